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
		}
		return result;
	}

	// 只有带小数点的数字才算作距离值
	private boolean isDouble(String str) {
		boolean flag = false;
		try {
			Double.parseDouble(str);
			if (str.contains(".")) {
				flag = true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return flag;
	}
}
