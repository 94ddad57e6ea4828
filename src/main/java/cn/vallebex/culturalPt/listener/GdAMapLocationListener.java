/*
 * Forwards location fixes from the AMap location service to the map's location layer through the
 * listener given at construction. Null listener, null location and any fix whose error code is not
 * 0 are dropped silently.
 */
package cn.vallebex.culturalPt.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

/**
 * 把定位结果交给地图的定位图层；定位失败时不交。
 */
public class GdAMapLocationListener implements AMapLocationListener {
	private LocationSource.OnLocationChangedListener mListener;

	public GdAMapLocationListener(LocationSource.OnLocationChangedListener listener, AMap map) {
		mListener = listener;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The null checks on mListener and location come first, so getAMapException() is only
		// called on a non-null fix.
		if (mListener != null && location != null && location.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(location);
		}
	}
}
