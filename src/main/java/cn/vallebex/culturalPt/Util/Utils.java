/*
 * Debounces taps with one shared timestamp: each isFastClick call checks the gap since the
 * previous call, then stores the current time.
 */
package cn.vallebex.culturalPt.Util;

public class Utils {
	private static long lastClickTime;

	/** 距上次点击不足 500ms 时返回 true（应忽略） */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
