/*
 * Groups activity filter tags into four lists that all start empty, not null. Type, crowd and mood
 * can only be filled by adding to the lists their getters return.
 */
package cn.vallebex.culturalPt.object;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动筛选标签：类型、人群、心情、时间
 */
public class SearchListInfo {
	/**
	 * Getters hand out the live lists, so additions made through them stay in this object.
	 */
	private List<SearchInfo> typeList = new ArrayList<SearchInfo>();
	private List<SearchInfo> crowdList = new ArrayList<SearchInfo>();
	private List<SearchInfo> moodList = new ArrayList<SearchInfo>();
	private List<SearchInfo> timeList = new ArrayList<SearchInfo>();

	public List<SearchInfo> getTypeList() {
		return typeList;
	}

	public List<SearchInfo> getCrowdList() {
		return crowdList;
	}

	public List<SearchInfo> getMoodList() {
		return moodList;
	}

	public List<SearchInfo> getTimeList() {
		return timeList;
	}

	/**
	 * Only the time list can be swapped out, and the new list is stored by reference.
	 */
	public void setTimeList(List<SearchInfo> timeList) {
		this.timeList = timeList;
	}
}
