/*
 * One bean shared by several group views, with private fields behind getters and setters. Any
 * field that a given response or screen does not fill stays null, false or 0.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 团体信息（列表、详情、我的团体与申请记录共用）
 */
public class GroupDeatilInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * groupMaxPople is a string, not a number, so any comparison against a member count needs
	 * parsing first.
	 */
	private String groupId, groupName, groupImgUrl, groupType, groupArea, groupAdmin, groupMaxPople, groupDetail, applyId;
	/**
	 * The joined and collected flags default to false until set.
	 */
	private boolean isUserJion, isCollect;
	/**
	 * applyCheckState is 0 until set, which matches none of the four codes listed on its getter.
	 */
	private int collectNum, applyCheckState;

	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public String getGroupImgUrl() { return groupImgUrl; }
	public void setGroupImgUrl(String groupImgUrl) { this.groupImgUrl = groupImgUrl; }
	public String getGroupType() { return groupType; }
	public void setGroupType(String groupType) { this.groupType = groupType; }
	public String getGroupArea() { return groupArea; }
	public void setGroupArea(String groupArea) { this.groupArea = groupArea; }
	public String getGroupAdmin() { return groupAdmin; }
	public void setGroupAdmin(String groupAdmin) { this.groupAdmin = groupAdmin; }
	public String getGroupMaxPople() { return groupMaxPople; }
	public void setGroupMaxPople(String groupMaxPople) { this.groupMaxPople = groupMaxPople; }
	public String getGroupDetail() { return groupDetail; }
	public void setGroupDetail(String groupDetail) { this.groupDetail = groupDetail; }
	public String getApplyId() { return applyId; }
	public void setApplyId(String applyId) { this.applyId = applyId; }
	public boolean getIsUserJion() { return isUserJion; }
	public void setIsUserJion(boolean isUserJion) { this.isUserJion = isUserJion; }
	public boolean getIsCollect() { return isCollect; }
	public void setIsCollect(boolean isCollect) { this.isCollect = isCollect; }
	public int getCollectNum() { return collectNum; }
	public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
	/** 1 审核中, 2 未通过, 3 已通过, 4 已退出 */
	public int getApplyCheckState() { return applyCheckState; }
	public void setApplyCheckState(int applyCheckState) { this.applyCheckState = applyCheckState; }
}
