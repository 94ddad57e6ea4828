/*
 * Holds seven tag lists for filter pop-ups. All seven start null, so a getter returns null for any
 * list that was never set.
 */
package cn.vallebex.culturalPt.object;

import java.util.List;

/**
 * 筛选窗口的标签列表：场馆(类型、人群、区域)、社团(人群、属性、地点、位置)、非遗(体系、类别、年代、位置)
 */
public class WindowInfo {
	/**
	 * Lists are stored and returned by reference. A selection flag changed on a SearchInfo taken
	 * from one of them is seen by every holder of that list.
	 */
	private List<SearchInfo> crowdList, natureList, adressList, locationList, systemList, typeList, timeList;

	public List<SearchInfo> getCrowdList() {
		return crowdList;
	}

	public void setCrowdList(List<SearchInfo> crowdList) {
		this.crowdList = crowdList;
	}

	public List<SearchInfo> getNatureList() {
		return natureList;
	}

	public void setNatureList(List<SearchInfo> natureList) {
		this.natureList = natureList;
	}

	public List<SearchInfo> getAdressList() {
		return adressList;
	}

	public void setAdressList(List<SearchInfo> adressList) {
		this.adressList = adressList;
	}

	public List<SearchInfo> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<SearchInfo> locationList) {
		this.locationList = locationList;
	}

	public List<SearchInfo> getSystemList() {
		return systemList;
	}

	public void setSystemList(List<SearchInfo> systemList) {
		this.systemList = systemList;
	}

	public List<SearchInfo> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<SearchInfo> typeList) {
		this.typeList = typeList;
	}

	public List<SearchInfo> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<SearchInfo> timeList) {
		this.timeList = timeList;
	}
}
