/*
 * Carries one activity as parsed from server JSON. Implementing Serializable lets it travel in an
 * Intent extra. Most values, including numbers and flags, are kept as strings, and only a few have
 * setters for local changes.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 活动。公有字段名即服务器 JSON 的键，由 fastjson 填充。
 * 日期为 yyyy-MM-dd，timeQuantum 为以逗号分隔的时段（如 "09:00-11:00,14:00-16:00"）。
 */
public class EventInfo implements Serializable {
	/**
	 * Coordinates, counts and flags in these three lines are strings, so readers must parse
	 * eventLat, eventLon or activityAbleCount themselves. Keys missing from the JSON leave null.
	 */
	public String eventId, eventName, eventAddress, eventTel, eventContent, eventIconUrl, eventDetailsIconUrl, shareUrl;
	public String eventLat, eventLon, eventIsCollect, activityStartTime, eventEndTime, timeQuantum, activityDateNums;
	public String activityAbleCount, activityTimeDes, activityIsReservation, activityRecommend, distance;
	/**
	 * eventPrice is the one numeric JSON field and stays 0 when absent.
	 */
	public int eventPrice;
	/**
	 * These are private, reached only through getIsGroup/setIsGroup and getTagId/setTagId, and
	 * default to false and 0.
	 */
	private boolean isGroup;
	private int tagId;

	public String getEventId() { return eventId; }
	public String getEventName() { return eventName; }
	public void setEventName(String eventName) { this.eventName = eventName; }
	public String getEventAddress() { return eventAddress; }
	public String getEventTel() { return eventTel; }
	public String getEventContent() { return eventContent; }
	public String getEventIconUrl() { return eventIconUrl; }
	public String getEventDetailsIconUrl() { return eventDetailsIconUrl; }
	public String getShareUrl() { return shareUrl; }
	public String getEventLat() { return eventLat; }
	public String getEventLon() { return eventLon; }
	public String getEventIsCollect() { return eventIsCollect; }
	public void setEventIsCollect(String eventIsCollect) { this.eventIsCollect = eventIsCollect; }
	public String getActivityStartTime() { return activityStartTime; }
	public void setActivityStartTime(String activityStartTime) { this.activityStartTime = activityStartTime; }
	public String getEventEndTime() { return eventEndTime; }
	public void setEventEndTime(String eventEndTime) { this.eventEndTime = eventEndTime; }
	/**
	 * The time slots come back raw. For example, splitting "09:00-11:00,14:00-16:00" on "," gives
	 * two slots, the first "09:00-11:00".
	 */
	public String getTimeQuantum() { return timeQuantum; }
	public String getActivityDateNums() { return activityDateNums; }
	public String getActivityAbleCount() { return activityAbleCount; }
	public String getActivityTimeDes() { return activityTimeDes; }
	public String getActivityIsReservation() { return activityIsReservation; }
	public String getActivityRecommend() { return activityRecommend; }
	public int getEventPrice() { return eventPrice; }
	public void setEventPrice(int eventPrice) { this.eventPrice = eventPrice; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public boolean getIsGroup() { return isGroup; }
	public void setIsGroup(boolean isGroup) { this.isGroup = isGroup; }
	public int getTagId() { return tagId; }
	public void setTagId(int tagId) { this.tagId = tagId; }
}
