/*
 * String helpers for activity dates and times, resized image URLs and a weibo-style length count.
 */
package cn.vallebex.culturalPt.Util;

import android.text.TextUtils;

public class TextUtil {
	/** 活动日期："开始 至 结束"，同一天或无结束日期时只显示开始 */
	public static String getDate(String startTime, String endTime) {
		if (TextUtils.isEmpty(endTime) || endTime.equals(startTime)) {
			return startTime;
		}
		return startTime + " 至 " + endTime;
	}

	/** 活动时段，多个时段以逗号分隔 */
	public static String getTime(String timeQuantum) {
		// Each comma becomes two spaces; a null argument throws NullPointerException.
		return timeQuantum.replace(",", "  ");
	}

	/** 小图地址：a/b.jpg → a/b_150_150.jpg */
	public static String getUrlSmall(String url) {
		return sizeUrl(url, "_150_150");
	}

	/** 中图地址：a/b.jpg → a/b_300_300.jpg */
	public static String getUrlMiddle(String url) {
		return sizeUrl(url, "_300_300");
	}

	private static String sizeUrl(String url, String size) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		int dot = url.lastIndexOf('.');
		// The dot must come after the last slash to count as an extension, so "a.b/c" becomes
		// "a.b/c_150_150".
		return dot > url.lastIndexOf('/') ? url.substring(0, dot) + size + url.substring(dot) : url + size;
	}

	/** 微博字数：汉字算 1，ASCII 字符算 0.5 */
	public static long calculateWeiboLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			// Characters 1–126 count 0.5 and all others 1: "ab" plus one Chinese character gives
			// 2, while "abc" gives 1.5, which Math.round turns into 2.
			len += c.charAt(i) > 0 && c.charAt(i) < 127 ? 0.5 : 1;
		}
		return Math.round(len);
	}
}
