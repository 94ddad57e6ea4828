// Stands in for AMap's UiSettings: which on-map controls show, held only.
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControls = true, myLocationButton;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButton;
	}
}
