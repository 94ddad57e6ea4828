/*
 * One home grid cell. tagName can only be written here and the two flags can only be read, both
 * defaulting to false.
 */
package cn.vallebex.culturalPt.object;

/**
 * 首页宫格的一格：类型名，以及附近有无活动、有无新活动。
 */
public class MainGridInfo {
	private String tagName;
	private boolean activityNearByExist, activityIsExist;

	public void setTagName(String tagName) { this.tagName = tagName; }
	public boolean isActivityNearByExist() { return activityNearByExist; }
	public boolean isActivityIsExist() { return activityIsExist; }
}
