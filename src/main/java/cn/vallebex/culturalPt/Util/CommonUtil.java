/*
 * Builds the 42-cell grid for a calendar month, tagging each day as previous, current or next
 * month and whether it lies before today.
 */
package cn.vallebex.culturalPt.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.vallebex.culturalPt.object.MyDay;

public class CommonUtil {
	/**
	 * 日历格子：从 month（0 起）1 日所在周的星期日起，共 42 天（6 周 x 7 天）。
	 */
	public static List<MyDay> calculateDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		int today = dayKey(c);
		c.clear();
		c.set(year, month, 1);
		// Steps back to the Sunday that starts the week: if the first falls on a Wednesday
		// (DAY_OF_WEEK 4), the offset is 1 - 4 = -3 days.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		List<MyDay> days = new ArrayList<MyDay>();
		for (int i = 0; i < 42; i++) {
			MyDay day = new MyDay(c.get(Calendar.DATE), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
			// Month distance from the requested month; a December cell in a January grid gives
			// -1*12 + 11 - 0 = -1, so PREMONTH.
			int diff = (day.year - year) * 12 + c.get(Calendar.MONTH) - month;
			day.monthStates = diff < 0 ? MyDay.PREMONTH : diff > 0 ? MyDay.NEXTMONTH : MyDay.CURRENTMONTH;
			day.isPastDate = dayKey(c) < today;
			days.add(day);
			c.add(Calendar.DATE, 1);
		}
		return days;
	}

	private static int dayKey(Calendar c) {
		// Month 0–11 and a date of at most 31 keep the low part below 10000, so keys compare in
		// date order.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DATE);
	}
}
