// Stands in for AMap's AMapNavi (old navigation SDK), the navigation engine. It keeps the listener it is given.
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {
	private static AMapNavi instance;
	private AMapNaviListener listener;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) instance = new AMapNavi();
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}
}
