/*
 * Holds the current filter choices as nine strings. Implementing Serializable lets it travel in an
 * Intent extra, and clear() makes one instance reusable between filter sessions.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 筛选条件，作为 "screenInfo" 传给列表页
 */
public class ScreenInfo implements Serializable {
	/**
	 * Every field starts as "", so an untouched or cleared instance means no filter, and getters
	 * stay non-null as long as setters get non-null values.
	 */
	private String type = "", tabType = "", serach = "", nature = "", crowd = "", adress = "",
			location = "", systemText = "", time = "";

	public void clear() {
		// The chained assignment resets all nine fields to "" in one statement. A field added
		// later must be added here too, or its value survives a clear.
		type = tabType = serach = nature = crowd = adress = location = systemText = time = "";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public String getSerach() {
		return serach;
	}

	public void setSerach(String serach) {
		this.serach = serach;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getCrowd() {
		return crowd;
	}

	public void setCrowd(String crowd) {
		this.crowd = crowd;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSystemText() {
		return systemText;
	}

	public void setSystemText(String systemText) {
		this.systemText = systemText;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
