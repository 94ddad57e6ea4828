/*
 * Describes either a group member or a join request, using the same seven string fields with
 * getters and setters. Fields a given response does not carry stay null.
 */
package cn.vallebex.culturalPt.object;

/**
 * 团体的成员或入团申请（peopleId 为申请记录的 id）
 */
public class MyGroupPeopleInfor {
	/**
	 * Phone, time and tuserLimit are all kept as strings, with no parsing or checking in this
	 * class.
	 */
	private String peopleId, peopleName, peoplePhone, peopleimgUrl, peopleTime, peopleApplyInfo, tuserLimit;

	public String getPeopleId() { return peopleId; }
	public void setPeopleId(String peopleId) { this.peopleId = peopleId; }
	public String getPeopleName() { return peopleName; }
	public void setPeopleName(String peopleName) { this.peopleName = peopleName; }
	public String getPeoplePhone() { return peoplePhone; }
	public void setPeoplePhone(String peoplePhone) { this.peoplePhone = peoplePhone; }
	public String getPeopleimgUrl() { return peopleimgUrl; }
	public void setPeopleimgUrl(String peopleimgUrl) { this.peopleimgUrl = peopleimgUrl; }
	public String getPeopleTime() { return peopleTime; }
	public void setPeopleTime(String peopleTime) { this.peopleTime = peopleTime; }
	public String getPeopleApplyInfo() { return peopleApplyInfo; }
	public void setPeopleApplyInfo(String peopleApplyInfo) { this.peopleApplyInfo = peopleApplyInfo; }
	public String getTuserLimit() { return tuserLimit; }
	public void setTuserLimit(String tuserLimit) { this.tuserLimit = tuserLimit; }
}
