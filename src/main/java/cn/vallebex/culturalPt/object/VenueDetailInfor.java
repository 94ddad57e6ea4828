/*
 * One venue as parsed from JSON, Serializable so it can go into an Intent extra. Most values are
 * strings, and only distance, the collect flag and the two local fields can be changed.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 场馆。公有字段名即服务器 JSON 的键，由 fastjson 填充；distance 为离当前位置的公里数。
 */
public class VenueDetailInfor implements Serializable {
	/**
	 * Coordinates, times, price and the metro and bus values are strings, to be parsed by the
	 * reader. distance has a setter so a locally computed value can replace it.
	 */
	public String venueId, venueName, venueAddress, venueMobile, venueIconUrl, venueMemo, venueLat, venueLon;
	public String venueOpenTime, venueEndTime, venuePrice, venueHasMetro, venueHasBus, venueComment, venuePersonName, distance;
	/**
	 * These three flags are real booleans, unlike the string venueHasMetro and venueHasBus.
	 */
	public boolean venueIsCollect, venueHasAntique, venueHasRoom;
	public int collectNum;
	/**
	 * venueRating is a float, and it, like collectNum, stays 0 when absent.
	 */
	public float venueRating;
	/**
	 * These are private and reached only through their getters and setters, defaulting to false
	 * and 0.
	 */
	private boolean isGroup;
	private int tagId;

	public String getVenueId() { return venueId; }
	public String getVenueName() { return venueName; }
	public String getVenueAddress() { return venueAddress; }
	public String getVenueMobile() { return venueMobile; }
	public String getVenueIconUrl() { return venueIconUrl; }
	public String getVenueMemo() { return venueMemo; }
	public String getVenueLat() { return venueLat; }
	public String getVenueLon() { return venueLon; }
	public String getVenueOpenTime() { return venueOpenTime; }
	/**
	 * The only accessor for venueEndTime; there is no getVenueEndTime.
	 */
	public String getVenuEndTime() { return venueEndTime; }
	public String getVenuePrice() { return venuePrice; }
	public String getVenueHasMetro() { return venueHasMetro; }
	public String getVenueHasBus() { return venueHasBus; }
	public String getVenueComment() { return venueComment; }
	public String getVenuePersonName() { return venuePersonName; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public boolean getVenueIsCollect() { return venueIsCollect; }
	public void setVenueIsCollect(boolean venueIsCollect) { this.venueIsCollect = venueIsCollect; }
	public boolean getVenueHasAntique() { return venueHasAntique; }
	public boolean getVenueHasRoom() { return venueHasRoom; }
	public int getCollectNum() { return collectNum; }
	public float getVenueRating() { return venueRating; }
	public boolean getIsGroup() { return isGroup; }
	public void setIsGroup(boolean isGroup) { this.isGroup = isGroup; }
	public int getTagId() { return tagId; }
	public void setTagId(int tagId) { this.tagId = tagId; }
}
