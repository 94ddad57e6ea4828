/*
 * Holds seven activity filter values as plain strings with getters and setters. Implementing
 * Serializable lets an instance be put into an Intent extra.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 活动筛选条件，作为 "activityInfo" 传给 EventListActivity。空串表示不限。
 * theme 为活动类型标签 id；timeType 1 今天 2 明天 3 本周末 4 按起止日期（yyyy-MM-dd）。
 */
public class ActivityConditionInfo implements Serializable {
	/**
	 * Every field starts as "" rather than null, so a fresh instance filters nothing. Getters
	 * return null only if a setter was given null. Start and end dates are read as a pair when
	 * timeType is "4".
	 */
	private String activityTheme = "", activityName = "", activityMood = "", activityCrowd = "", timeType = "",
			activityStartTime = "", activityEndTime = "";

	public String getActivityTheme() { return activityTheme; }
	public void setActivityTheme(String activityTheme) { this.activityTheme = activityTheme; }
	public String getActivityName() { return activityName; }
	public void setActivityName(String activityName) { this.activityName = activityName; }
	public String getActivityMood() { return activityMood; }
	public void setActivityMood(String activityMood) { this.activityMood = activityMood; }
	public String getActivityCrowd() { return activityCrowd; }
	public void setActivityCrowd(String activityCrowd) { this.activityCrowd = activityCrowd; }
	public String getTimeType() { return timeType; }
	public void setTimeType(String timeType) { this.timeType = timeType; }
	public String getActivityStartTime() { return activityStartTime; }
	public void setActivityStartTime(String activityStartTime) { this.activityStartTime = activityStartTime; }
	public String getActivityEndTime() { return activityEndTime; }
	public void setActivityEndTime(String activityEndTime) { this.activityEndTime = activityEndTime; }
}
