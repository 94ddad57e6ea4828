/*
 * Holds one user's profile. It is filled by SharedPreManager from saved JSON or passed between
 * screens as a Serializable extra. Apart from userId, strings start as null and ints as 0.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 用户信息。new UserInfor() 即游客（userId 为空串）。
 * 属性名即 JSON 字段名（服务器返回与本地保存相同）。
 */
public class UserInfor implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * userId starts as "" rather than null, so a user restored from JSON without this key still
	 * counts as a guest.
	 */
	private String userId = "";
	private String userNickName;
	private String userHeadImgUrl;
	private String userMobileNo;
	private String userBirth;
	private String userType;
	private String userGroupPictrueUrl;
	private int userSex;// 1 男，2 女，0 未知
	/**
	 * userAge and userBirth are stored separately, and nothing here derives one from the other.
	 */
	private int userAge;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserNickName() { return userNickName; }
	public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
	public String getUserHeadImgUrl() { return userHeadImgUrl; }
	public void setUserHeadImgUrl(String userHeadImgUrl) { this.userHeadImgUrl = userHeadImgUrl; }
	public String getUserMobileNo() { return userMobileNo; }
	public void setUserMobileNo(String userMobileNo) { this.userMobileNo = userMobileNo; }
	public String getUserBirth() { return userBirth; }
	public void setUserBirth(String userBirth) { this.userBirth = userBirth; }
	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getUserGroupPictrueUrl() { return userGroupPictrueUrl; }
	public void setUserGroupPictrueUrl(String userGroupPictrueUrl) { this.userGroupPictrueUrl = userGroupPictrueUrl; }
	public int getUserSex() { return userSex; }
	public void setUserSex(int userSex) { this.userSex = userSex; }
	public int getUserAge() { return userAge; }
	public void setUserAge(int userAge) { this.userAge = userAge; }
}
