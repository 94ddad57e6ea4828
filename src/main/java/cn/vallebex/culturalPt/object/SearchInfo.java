/*
 * One selectable filter tag. Its id and name are fixed at construction, and only the seleced flag
 * changes, starting as false.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 筛选标签
 */
public class SearchInfo implements Serializable {
	private String tagId;
	private String tagName;
	private boolean seleced;

	public SearchInfo(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}

	public String getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public boolean isSeleced() {
		return seleced;
	}

	public void setSeleced(boolean seleced) {
		this.seleced = seleced;
	}
}
