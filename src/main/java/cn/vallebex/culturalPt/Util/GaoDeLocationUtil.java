/*
 * Wraps AMap location into static calls. startLocation replaces any running request with a new
 * network request. Results go through one shared AMapLocationListener to the registered
 * OnLocationListener, and in single-shot mode the first callback stops updates. The listener and
 * cycle flag are read at callback time, so both can be set any time before a result arrives.
 */
package cn.vallebex.culturalPt.Util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 高德定位：startLocation 后由 OnLocationListener 收到结果；单次定位时收到第一个结果即停止
 */
public class GaoDeLocationUtil {
	private static LocationManagerProxy mLocationManagerProxy;
	/**
	 * Read on each callback, so switching to false during a running request stops it at the next
	 * result.
	 */
	private static boolean mCycle = true;
	private static OnLocationListener mOnLocationListener;

	public interface OnLocationListener {
		void onLocationSuccess(AMapLocation aMapLocation);

		void onLocationFailure(String msg);
	}

	private static AMapLocationListener mListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Stopping comes before dispatch, so in single-shot mode even a failed first result
			// ends the request, and it ends even when no listener is set.
			if (!mCycle) {
				stopLocation();
			}
			if (mOnLocationListener == null) {
				return;
			}
			// Error code 0 is success; any other code is passed on as failure text that contains
			// the code.
			if (location.getAMapException().getErrorCode() == 0) {
				mOnLocationListener.onLocationSuccess(location);
			} else {
				mOnLocationListener.onLocationFailure("定位失败（" + location.getAMapException().getErrorCode() + "）");
			}
		}
	};

	public static void startLocation(Context context) {
		// Ensures only one proxy and request are active at a time.
		stopLocation();
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		// "lbs" 即网络定位 LocationProviderProxy.AMapNetwork，2 秒一次
		mLocationManagerProxy.requestLocationData("lbs", 2000, 10, mListener);
	}

	/** false 为单次定位 */
	public static void setLocationCycleType(boolean cycle) {
		mCycle = cycle;
	}

	public static void setOnLocationListener(OnLocationListener listener) {
		mOnLocationListener = listener;
	}

	private static void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(mListener);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
	}
}
