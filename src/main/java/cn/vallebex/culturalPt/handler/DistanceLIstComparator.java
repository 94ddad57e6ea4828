/*
 * Compares events by their distance string parsed as a double, smallest first.
 */
package cn.vallebex.culturalPt.handler;

import cn.vallebex.culturalPt.object.EventInfo;

import java.util.Comparator;

/**
 * 活动按距离由近到远排序；没有距离的排在最后。
 */
public class DistanceLIstComparator implements Comparator<EventInfo> {

	@Override
	public int compare(EventInfo obj1, EventInfo obj2) {
		return Double.compare(distance(obj1), distance(obj2));
	}

	private double distance(EventInfo info) {
		try {
			return Double.parseDouble(info.getDistance());
		} catch (Exception e) {
			// A null or non-numeric distance becomes MAX_VALUE, so it sorts last, and two such
			// events compare equal.
			return Double.MAX_VALUE;
		}
	}
}
