// Stands in for ShareSDK's ShareSDK (v2.x framework): sharing and third-party sign-in. The stand-in
// has no platform service: setup calls only keep their values, and platforms are never signed in.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static int connTimeout, readTimeout;

	public static void initSDK(Context context) {
	}

	public static void setConnTimeout(int ms) {
		connTimeout = ms;
	}

	public static void setReadTimeout(int ms) {
		readTimeout = ms;
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
