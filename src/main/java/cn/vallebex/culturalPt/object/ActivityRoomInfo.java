/*
 * A read-only holder for one room, with public fields for the JSON parser and plain getters that
 * return them unchanged.
 */
package cn.vallebex.culturalPt.object;

/**
 * 场馆的活动室。公有字段名即服务器 JSON 的键；sysNo 为 0 表示可预订。
 */
public class ActivityRoomInfo {
	public String roomName, roomArea, roomCapacity, roomTag, roomPicUrl;
	/**
	 * As an int, sysNo stays 0 when the key is absent, and 0 reads as bookable.
	 */
	public int sysNo;

	public String getRoomName() { return roomName; }
	public String getRoomArea() { return roomArea; }
	public String getRoomCapacity() { return roomCapacity; }
	public String getRoomTag() { return roomTag; }
	public String getRoomPicUrl() { return roomPicUrl; }
	public int getSysNo() { return sysNo; }
}
