/*
 * Serializable calendar cell holding a day, year, month, a past-date flag and which month it
 * belongs to.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class MyDay implements Serializable{
	private static final long serialVersionUID = 1L;
	public int day;// 哪一天,如:12
	public int year;// 哪一年，如:2012
	
	public int month;// 哪一个月
	public boolean isPastDate;// 是否是过去日期
	public int monthStates;// 月份状态
	
	/**
	 * The three values monthStates is meant to take.
	 */
	public static final int PREMONTH = 17; // 上个月
	public static final int NEXTMONTH = 18; // 下个月
	public static final int CURRENTMONTH = 19; // 当前月
	
	public MyDay(){
		monthStates = CURRENTMONTH;// 默认为当前月
	}
	
	/**
	 * Unlike the no-argument constructor, this one does not set monthStates. It stays 0, which
	 * matches none of the three constants.
	 */
	public MyDay(int day, int year, int month) {
		super();
		this.day = day;
		this.year = year;
		this.month = month;
	}
	
}
