/*
 * Debounces clicks by timing each one against the last accepted click.
 */
package cn.vallebex.culturalPt.Util;

public class ButtonUtil {
	private static long lastClickTime;

	/** 距上次有效点击超过 500ms 时返回 true（可以响应） */
	public static boolean IsDelayClick() {
		long time = System.currentTimeMillis();
		// Only accepted clicks move the timer, so clicks at 0, 300 and 600 ms give true, false,
		// true; since lastClickTime starts at 0, the first call is accepted.
		if (time - lastClickTime < 500) {
			return false;
		}
		lastClickTime = time;
		return true;
	}
}
