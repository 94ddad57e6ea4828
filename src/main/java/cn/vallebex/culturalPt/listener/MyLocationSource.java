/*
 * Feeds AMap's my-location layer. activate builds a GdAMapLocationListener around the map's
 * callback and registers it with a LocationManagerProxy for updates. deactivate unregisters that
 * listener and destroys the manager. The manager field decides whether a new registration happens.
 */
package cn.vallebex.culturalPt.listener;

import android.content.Context;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

/**
 * 定位接口回调
 */
public class MyLocationSource implements LocationSource {
	private Context mContext;
	private LocationManagerProxy mAMapLocationManager;
	private GdAMapLocationListener aMapLocationListener;
	private AMap aMap;

	public MyLocationSource(Context context, AMap map) {
		this.mContext = context;
		this.aMap = map;
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// A new listener is made on every activation. It is only registered when no manager exists
		// yet, so deactivate must run between activations for the new one to receive updates.
		aMapLocationListener = new GdAMapLocationListener(listener, aMap);
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
			/*
			 * 参数依次为：定位provider，时间间隔，距离间隔（米），定位监听者
			 */
			mAMapLocationManager.requestLocationData(
					"lbs", -1, 10, aMapLocationListener);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			// Unregisters the listener before destroying the manager.
			mAMapLocationManager.removeUpdates(aMapLocationListener);
			mAMapLocationManager.destroy();
		}
		// Clearing both fields lets the next activate obtain a fresh manager and register again.
		aMapLocationListener = null;
		mAMapLocationManager = null;
	}

}
