/*
 * Sorts venues by distance, smallest first, comparing exact BigDecimal values. Venues whose
 * distance is null or not a number go after all the others, and two such venues compare as equal.
 */
package cn.vallebex.culturalPt.handler;

import cn.vallebex.culturalPt.object.VenueDetailInfor;

import java.math.BigDecimal;
import java.util.Comparator;

public class VenueDistanceLIstComparator implements Comparator<VenueDetailInfor> {

	@Override
	public int compare(VenueDetailInfor obj1, VenueDetailInfor obj2) {
		int result = 0;
		if (isDouble(obj1.getDistance()) && isDouble(obj2.getDistance())) {
			BigDecimal bg1 = new BigDecimal(obj1.getDistance());
			BigDecimal bg2 = new BigDecimal(obj2.getDistance());
			result = bg1.compareTo(bg2);
		} else if (isDouble(obj1.getDistance()) != isDouble(obj2.getDistance())) {
			// 没有距离的排在最后
			result = isDouble(obj1.getDistance()) ? -1 : 1;
		}
		return result;
	}

	// 整数和小数都算作距离值；空值和非数字不算
	private boolean isDouble(String str) {
		boolean flag = false;
		try {
			new BigDecimal(str);
			flag = true;
		} catch (NumberFormatException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
		return flag;
	}
}
