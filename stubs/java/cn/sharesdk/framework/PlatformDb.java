// Stands in for ShareSDK's PlatformDb: a platform's stored sign-in; never signed in here, so no user id.
package cn.sharesdk.framework;

public class PlatformDb {
	public String getUserId() {
		return null;
	}
}
