/*
 * A plain holder for one category tag, with string id, display name and image address, each with a
 * getter and setter.
 */
package cn.vallebex.culturalPt.object;

/**
 * 首页活动/场馆分类标签
 */
public class IndexTagsInfo {
	/**
	 * tagId is a string here but an int in EventInfo and VenueDetailInfor, so values crossing
	 * between them need converting.
	 */
	private String tagId;
	private String tagName;
	private String tagImageUrl;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagImageUrl() {
		return tagImageUrl;
	}

	public void setTagImageUrl(String tagImageUrl) {
		this.tagImageUrl = tagImageUrl;
	}
}
