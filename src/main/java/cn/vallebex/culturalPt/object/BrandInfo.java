/*
 * A read-only holder for one activity under a brand, made of its id, name, memo and icon address,
 * each a public string with a getter.
 */
package cn.vallebex.culturalPt.object;

/**
 * 文化品牌下的一项活动
 */
public class BrandInfo {
	public String activityId;
	public String activityName;
	public String activityMemo;
	public String activityIconUrl;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityMemo() {
		return activityMemo;
	}

	public String getActivityIconUrl() {
		return activityIconUrl;
	}
}
