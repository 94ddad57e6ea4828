// Stands in for AMap's map controller (com.amap.api.maps.AMap). It draws nothing: it keeps the markers,
// camera, listeners and location source it is given, so the app's state can be read back.
// As the real map does, it activates the location source while the my-location layer is on.
package com.amap.api.maps;

import android.location.Location;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(null, 10);
	private OnMapClickListener mapClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	// The my-location layer; nothing is drawn.
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
		}
	};

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target != null ? update.target : camera.target,
				Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options);
		markers.add(m);
		return m;
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	// What a tap on the map does.
	public void performMapClick(LatLng latLng) {
		if (mapClickListener != null) mapClickListener.onMapClick(latLng);
	}

	public void setLocationSource(LocationSource source) {
		if (locationSource != null && myLocationEnabled) locationSource.deactivate();
		locationSource = source;
		if (source != null && myLocationEnabled) source.activate(myLocationListener);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled != myLocationEnabled && locationSource != null) {
			if (enabled) locationSource.activate(myLocationListener);
			else locationSource.deactivate();
		}
		myLocationEnabled = enabled;
	}

	// The my-location layer's style; nothing is drawn.
	public void setMyLocationType(int type) {
	}
}
