/*
 * One row of the user's bookings. Only title and location have getters; the other five public
 * fields are read directly.
 */
package cn.vallebex.culturalPt.object;

/**
 * 我的活动 / 我的场馆预订的一行
 */
public class MyPastObjectInfo {
	public String orderId;
	public String title;
	public String location;
	public String time;
	public String imgUrl;
	public String code;
	public String seat;

	public String getTitle() {
		return title;
	}

	public String getLocation() {
		return location;
	}
}
