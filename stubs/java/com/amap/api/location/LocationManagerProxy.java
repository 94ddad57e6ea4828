// Stands in for AMap's LocationManagerProxy (old location SDK), the location device. A request is answered
// once, on the main looper, with the position set by the system properties amap.lat and amap.lon;
// when they are unset there is no fix and the listener gets a location with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.location.core.AMapLocException;
import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) listener.onLocationChanged(fix());
			}
		});
	}

	static AMapLocation fix() {
		String lat = System.getProperty("amap.lat"), lon = System.getProperty("amap.lon");
		if (lat == null || lon == null)
			return new AMapLocation("lbs", new AMapLocException(12, "no location fix (amap.lat/amap.lon unset)"));
		AMapLocation l = new AMapLocation("lbs", new AMapLocException(0, "success"));
		l.setLatitude(Double.parseDouble(lat));
		l.setLongitude(Double.parseDouble(lon));
		l.setTime(System.currentTimeMillis());
		return l;
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	public void destory() {
		destroy();
	}
}
