/*
 * Turns server responses, shaped as an envelope with status, msg, count and data, into app
 * objects. Most readers go through envelope, which records status, JsonMSG and count in static
 * fields. dataObject, dataArray or dataList then pick out data only when status is 0, with
 * fastjson mapping keys to bean properties. The group readers instead parse by hand and rename
 * keys. The static fields hold only the latest parse, so callers read JsonMSG or count right after
 * the call that set them; any later parse replaces them.
 */
package cn.vallebex.culturalPt.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回内容的解析：{"status":0,"msg":"","count":N,"data":…}
 */
public class JsonUtil {
	// ==== shared (base) ====
	/** 最近一次解析的 status（0 = 成功）、msg 和 count */
	public static int status;
	/**
	 * Server message, or the fixed parse-failure text when the body is not JSON.
	 */
	public static String JsonMSG;
	/**
	 * Total count as text for list paging; left unchanged when the body is not JSON.
	 */
	public static String count;

	/** 解析外层并记下 status/JsonMSG/count；不是 JSON 时 status = -1，返回 null */
	private static JSONObject envelope(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// A missing status is taken as -1, so a body without one counts as failure.
			status = o.optInt("status", -1);
			JsonMSG = o.optString("msg");
			// Defaults to "0" when the response carries no count.
			count = o.optString("count", "0");
			return o;
		} catch (Exception e) {
			// count is not reset here and keeps the value from an earlier parse.
			status = -1;
			JsonMSG = "数据解析失败";
			return null;
		}
	}

	public static int getJsonStatus(String json) {
		// Called only for its effect on the shared fields.
		envelope(json);
		return status;
	}

	/** status 为 0 时的 data 数组，否则 null */
	static JSONArray dataArray(String json) {
		JSONObject o = envelope(json);
		// Also null when status is 0 but data is missing or is not an array.
		return o == null || status != 0 ? null : o.optJSONArray("data");
	}

	/** status 为 0 时的 data 对象，否则 null */
	static JSONObject dataObject(String json) {
		JSONObject o = envelope(json);
		// Likewise null when data is missing or is not an object.
		return o == null || status != 0 ? null : o.optJSONObject("data");
	}

	/** data 数组按 bean 的属性名由 fastjson 转成列表；失败时 null */
	static <T> java.util.List<T> dataList(String json, Class<T> c) {
		JSONArray a = dataArray(json);
		// fastjson reparses the array text into beans, so keys without a matching property are
		// ignored.
		return a == null ? null : com.alibaba.fastjson.JSON.parseArray(a.toString(), c);
	}

	// ==== start ====
	/** 活动筛选标签（类型、人群、心情）；失败时为空的 SearchListInfo */
	public static cn.vallebex.culturalPt.object.SearchListInfo getSearchListInfo(String json) {
		// Created first so a failed read still yields an empty, non-null info.
		cn.vallebex.culturalPt.object.SearchListInfo info = new cn.vallebex.culturalPt.object.SearchListInfo();
		JSONObject o = dataObject(json);
		if (o != null) {
			// Each category is appended in server order; a missing key adds nothing.
			info.getTypeList().addAll(searchTags(o, "activityType"));
			info.getCrowdList().addAll(searchTags(o, "activityCrowd"));
			info.getMoodList().addAll(searchTags(o, "activityMood"));
		}
		return info;
	}

	/** 筛选弹窗的标签：type 1 场馆、2 社团、3 非遗，data 中每类一个 [{tagId, tagName}] 数组；失败时为 null */
	public static cn.vallebex.culturalPt.object.WindowInfo getWindowList(String json, int type) {
		JSONObject o = dataObject(json);
		if (o == null) {
			return null;
		}
		cn.vallebex.culturalPt.object.WindowInfo info = new cn.vallebex.culturalPt.object.WindowInfo();
		// Any type other than 1 or 2 falls through to the intangible heritage keys.
		if (type == 1) {
			info.setTypeList(searchTags(o, "venueType"));
			info.setCrowdList(searchTags(o, "venueCrowd"));
			info.setLocationList(searchTags(o, "venueArea"));
		} else if (type == 2) {
			info.setCrowdList(searchTags(o, "crowd"));
			info.setNatureList(searchTags(o, "property"));
			info.setAdressList(searchTags(o, "site"));
			info.setLocationList(searchTags(o, "location"));
		} else {
			info.setSystemList(searchTags(o, "cultureSystem"));
			info.setTypeList(searchTags(o, "cultureType"));
			info.setTimeList(searchTags(o, "cultureYears"));
			info.setLocationList(searchTags(o, "cultureArea"));
		}
		return info;
	}

	/** data 中某键的标签数组 [{tagId, tagName}] */
	private static java.util.List<cn.vallebex.culturalPt.object.SearchInfo> searchTags(JSONObject o, String key) {
		java.util.List<cn.vallebex.culturalPt.object.SearchInfo> list = new java.util.ArrayList<cn.vallebex.culturalPt.object.SearchInfo>();
		JSONArray a = o.optJSONArray(key);
		// The null check in the loop condition turns a missing key into an empty list.
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject t = a.optJSONObject(i);
			// A missing tagId or tagName becomes an empty string through optString.
			list.add(new cn.vallebex.culturalPt.object.SearchInfo(t.optString("tagId"), t.optString("tagName")));
		}
		return list;
	}

	/** 首页分类标签：data 的 activityTags、venueTags 分别替换两个列表的内容 */
	public static void getIndexTags(String json, java.util.List<cn.vallebex.culturalPt.object.IndexTagsInfo> activityTags,
			java.util.List<cn.vallebex.culturalPt.object.IndexTagsInfo> venueTags) {
		JSONObject o = dataObject(json);
		if (o != null) {
			// Lists are cleared only after a successful envelope, so on failure callers keep their
			// old tags.
			activityTags.clear();
			// The "[]" default makes a missing key give an empty list rather than null.
			activityTags.addAll(com.alibaba.fastjson.JSON.parseArray(o.optString("activityTags", "[]"), cn.vallebex.culturalPt.object.IndexTagsInfo.class));
			venueTags.clear();
			venueTags.addAll(com.alibaba.fastjson.JSON.parseArray(o.optString("venueTags", "[]"), cn.vallebex.culturalPt.object.IndexTagsInfo.class));
		}
	}

	/** 最新版本 {versionCode, versionName, versionDes, apkUrl}；失败时为 null */
	public static JSONObject getVersionInfo(String json) {
		return dataObject(json);
	}

	// ==== events ====
	/** 活动列表（并设置 count）；不是成功的列表时抛出 JSONException，其内容为服务器的提示 */
	public static java.util.List<cn.vallebex.culturalPt.object.EventInfo> getEventList(String json) throws JSONException {
		java.util.List<cn.vallebex.culturalPt.object.EventInfo> list = dataList(json, cn.vallebex.culturalPt.object.EventInfo.class);
		if (list == null) {
			// The exception message is JsonMSG: the server's message for a non-zero status, or the
			// parse-failure text.
			throw new JSONException(JsonMSG);
		}
		return list;
	}

	/** 活动详情；没有数据时为 null */
	public static cn.vallebex.culturalPt.object.EventInfo getEventInfo(String json) {
		JSONObject o = dataObject(json);
		return o == null ? null : com.alibaba.fastjson.JSON.parseObject(o.toString(), cn.vallebex.culturalPt.object.EventInfo.class);
	}

	/** 点评列表；出错时为空列表 */
	public static java.util.List<cn.vallebex.culturalPt.object.CommentInfor> getCommentInforFromString(String json) {
		java.util.List<cn.vallebex.culturalPt.object.CommentInfor> list = dataList(json, cn.vallebex.culturalPt.object.CommentInfor.class);
		// Callers never see null, so a failure looks the same as an empty list.
		return list == null ? new java.util.ArrayList<cn.vallebex.culturalPt.object.CommentInfor>() : list;
	}

	/** 某场次的座位；出错时为 null */
	public static java.util.List<cn.vallebex.culturalPt.object.SeatInfo> getOnlineSeatInfoList(String json) {
		return dataList(json, cn.vallebex.culturalPt.object.SeatInfo.class);
	}

	// ==== venues ====
	/** 场馆列表；出错时为 null，并设置 count（总条数） */
	public static java.util.List<cn.vallebex.culturalPt.object.VenueDetailInfor> getVenueListInfoList(String str) {
		return dataList(str, cn.vallebex.culturalPt.object.VenueDetailInfor.class);
	}

	/** 场馆详情；没有数据时为 null */
	public static cn.vallebex.culturalPt.object.VenueDetailInfor getVenueDetailInfor(String str) {
		JSONObject o = dataObject(str);
		return o == null ? null : com.alibaba.fastjson.JSON.parseObject(o.toString(), cn.vallebex.culturalPt.object.VenueDetailInfor.class);
	}

	/** 场馆的活动；出错时为空列表 */
	public static java.util.List<cn.vallebex.culturalPt.object.EventInfo> getAtivityList(String str) {
		java.util.List<cn.vallebex.culturalPt.object.EventInfo> l = dataList(str, cn.vallebex.culturalPt.object.EventInfo.class);
		return l == null ? new java.util.ArrayList<cn.vallebex.culturalPt.object.EventInfo>() : l;
	}

	/** 场馆的活动室；出错时为 null */
	public static java.util.List<cn.vallebex.culturalPt.object.ActivityRoomInfo> getActivityRoomList(String str) {
		return dataList(str, cn.vallebex.culturalPt.object.ActivityRoomInfo.class);
	}

	/** 场馆的藏品，每件为 键 → 文本；出错时为 null */
	public static java.util.List<java.util.Map<String, String>> getAntiqueList(String str) {
		// Null when status is non-zero or data is not an array.
		JSONArray a = dataArray(str);
		if (a == null) return null;
		java.util.List<java.util.Map<String, String>> l = new java.util.ArrayList<java.util.Map<String, String>>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			java.util.Map<String, String> m = new java.util.HashMap<String, String>();
			for (java.util.Iterator<String> k = o.keys(); k.hasNext();) {
				String n = k.next();
				// Every value becomes text through optString, with nested objects and arrays as
				// their JSON text.
				m.put(n, o.optString(n));
			}
			l.add(m);
		}
		return l;
	}

	// ==== groups ====
	private static cn.vallebex.culturalPt.object.GroupDeatilInfo getGroup(JSONObject o) {
		cn.vallebex.culturalPt.object.GroupDeatilInfo g = new cn.vallebex.culturalPt.object.GroupDeatilInfo();
		// Server keys use the tuser prefix; missing keys give "", false or 0.
		g.setGroupId(o.optString("tuserId"));
		g.setGroupName(o.optString("tuserName"));
		g.setGroupImgUrl(o.optString("tuserPicture"));
		g.setGroupType(o.optString("tuserTeamType"));
		g.setGroupArea(o.optString("tuserArea"));
		g.setGroupAdmin(o.optString("tuserAdmin"));
		g.setGroupMaxPople(o.optString("tuserLimit"));
		g.setGroupDetail(o.optString("tuserTeamRemark"));
		g.setIsUserJion(o.optBoolean("isUserJoin"));
		g.setIsCollect(o.optBoolean("isCollect"));
		g.setCollectNum(o.optInt("collectNum"));
		g.setApplyId(o.optString("applyId"));
		g.setApplyCheckState(o.optInt("applyCheckState"));
		return g;
	}

	/** 团体列表；出错时为 null，并设置 count（总条数） */
	public static java.util.List<cn.vallebex.culturalPt.object.GroupDeatilInfo> getGroupListInfoList(String str) {
		try {
			JSONObject o = new JSONObject(str);
			// Parsed separately: a missing status counts as failure here, and the shared status
			// and JsonMSG are not updated; only count is, and only on success.
			if (o.optInt("status", 1) != 0) return null;
			count = o.optString("count", "0");
			// getJSONArray throws when data is missing or not an array, which lands in the catch
			// and returns null.
			JSONArray a = o.getJSONArray("data");
			java.util.List<cn.vallebex.culturalPt.object.GroupDeatilInfo> list = new java.util.ArrayList<cn.vallebex.culturalPt.object.GroupDeatilInfo>();
			// A non-object element makes getJSONObject throw, which discards the whole list.
			for (int i = 0; i < a.length(); i++) list.add(getGroup(a.getJSONObject(i)));
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 团体详情；没有数据时为 null */
	public static cn.vallebex.culturalPt.object.GroupDeatilInfo getGroupDetailInfoList(String str) {
		try {
			JSONObject o = new JSONObject(str);
			// Missing or non-object data throws into the catch and gives null.
			return o.optInt("status", 1) == 0 ? getGroup(o.getJSONObject("data")) : null;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 入团申请或团体成员；设置 status（及 JsonMSG） */
	public static java.util.List<cn.vallebex.culturalPt.object.MyGroupPeopleInfor> getGroupMessage(String str) {
		java.util.List<cn.vallebex.culturalPt.object.MyGroupPeopleInfor> list = new java.util.ArrayList<cn.vallebex.culturalPt.object.MyGroupPeopleInfor>();
		// getJsonStatus sets status and JsonMSG; a non-zero status returns the empty list.
		status = getJsonStatus(str);
		if (status != 0) return list;
		try {
			// The body is parsed a second time to reach the data array.
			JSONArray a = new JSONObject(str).getJSONArray("data");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				cn.vallebex.culturalPt.object.MyGroupPeopleInfor p = new cn.vallebex.culturalPt.object.MyGroupPeopleInfor();
				p.setPeopleId(o.optString("applyId"));
				p.setPeopleName(o.optString("userNickName"));
				p.setPeoplePhone(o.optString("userMobileNo"));
				p.setPeopleimgUrl(o.optString("userHeadImgUrl"));
				p.setPeopleTime(o.optString("applyTime"));
				p.setPeopleApplyInfo(o.optString("applyReason"));
				p.setTuserLimit(o.optString("tuserLimit"));
				list.add(p);
			}
		} catch (JSONException e) {
			// A malformed entry sets status to 1, but entries read before it stay in the returned
			// list.
			status = 1;
		}
		return list;
	}

	/** 团体的地点、人群、属性标签，isCheck 为该团体已选 */
	public static void getGroupLabelList(java.util.List<cn.vallebex.culturalPt.activity.GroupEditActivity.LabelObject> site,
			java.util.List<cn.vallebex.culturalPt.activity.GroupEditActivity.LabelObject> crowd,
			java.util.List<cn.vallebex.culturalPt.activity.GroupEditActivity.LabelObject> property, String str) {
		try {
			// Labels are appended to the caller's lists, which are not cleared; a parse error
			// stops midway and keeps what was already added.
			JSONObject d = new JSONObject(str).getJSONObject("data");
			addLabels(site, d.optJSONArray("tuserSite"));
			addLabels(crowd, d.optJSONArray("tuserCrowd"));
			addLabels(property, d.optJSONArray("tuserProperty"));
		} catch (JSONException e) {
		}
	}

	private static void addLabels(java.util.List<cn.vallebex.culturalPt.activity.GroupEditActivity.LabelObject> list, JSONArray a) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			// Arguments go in the order name, id, checked.
			list.add(new cn.vallebex.culturalPt.activity.GroupEditActivity.LabelObject(o.optString("tagName"), o.optString("tagId"), o.optBoolean("isCheck")));
		}
	}

	// ==== culture ====
	/** 非遗列表；出错时为 null，并设置 count（总条数） */
	public static java.util.List<cn.vallebex.culturalPt.object.NotInvoluntaryInfo> getNotInvoluntaryInfoListInfo(String str) {
		return dataList(str, cn.vallebex.culturalPt.object.NotInvoluntaryInfo.class);
	}

	/** 非遗详情；没有数据时为 null */
	public static cn.vallebex.culturalPt.object.NotInvoluntaryInfo getNotInvoluntaryInfo(String str) {
		JSONObject o = dataObject(str);
		return o == null ? null : com.alibaba.fastjson.JSON.parseObject(o.toString(), cn.vallebex.culturalPt.object.NotInvoluntaryInfo.class);
	}

	/** 社团分类；出错时为 null */
	public static java.util.List<cn.vallebex.culturalPt.object.OrgnizationTagBean> getOrgnizationTagList(String str) {
		return dataList(str, cn.vallebex.culturalPt.object.OrgnizationTagBean.class);
	}

	public static java.util.List<cn.vallebex.culturalPt.object.OrgnizationInfo> getOrgnizationList(String str) throws JSONException {
		return cultureList(str, cn.vallebex.culturalPt.object.OrgnizationInfo.class);
	}

	public static java.util.List<cn.vallebex.culturalPt.object.BrandInfo> getBrandList(String str) throws JSONException {
		return cultureList(str, cn.vallebex.culturalPt.object.BrandInfo.class);
	}

	/** 不为 null 的列表；出错时抛出带服务器信息的 JSONException */
	private static <T> java.util.List<T> cultureList(String str, Class<T> c) throws JSONException {
		// Turns a failed read into an exception that carries JsonMSG, so callers can show the
		// server text.
		java.util.List<T> list = dataList(str, c);
		if (list == null) throw new JSONException(JsonMSG);
		return list;
	}


	// ==== user ====
	/** 用户信息（data 对象）；设置 status，失败时为 null */
	public static cn.vallebex.culturalPt.object.UserInfor getUserInforFromString(String str) {
		// fastjson maps data keys onto UserInfor properties; on failure, status and JsonMSG stay
		// set for the caller to inspect.
		JSONObject d = dataObject(str);
		return d == null ? null : com.alibaba.fastjson.JSON.parseObject(d.toString(), cn.vallebex.culturalPt.object.UserInfor.class);
	}

	/** 我的消息；失败时为空表 */
	public static java.util.List<cn.vallebex.culturalPt.object.MessageInfo> getMessageList(String str) {
		java.util.List<cn.vallebex.culturalPt.object.MessageInfo> l = dataList(str, cn.vallebex.culturalPt.object.MessageInfo.class);
		return l == null ? new java.util.ArrayList<cn.vallebex.culturalPt.object.MessageInfo>() : l;
	}

	/** 我的活动 / 场馆预订记录；失败时为空表 */
	public static java.util.List<cn.vallebex.culturalPt.object.MyPastObjectInfo> getMyOrderList(String str) {
		java.util.List<cn.vallebex.culturalPt.object.MyPastObjectInfo> l = dataList(str, cn.vallebex.culturalPt.object.MyPastObjectInfo.class);
		return l == null ? new java.util.ArrayList<cn.vallebex.culturalPt.object.MyPastObjectInfo>() : l;
	}

}
