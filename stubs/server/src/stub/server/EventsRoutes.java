// Part of the stand-in for the portal server: the paths of the events area (see stubs/server/README.md).
//
// Tables of data/events.json, for other areas that read them:
// - "events": eventId, eventName, eventAddress, eventTel, eventContent (HTML), eventIconUrl, eventDetailsIconUrl,
//   shareUrl, eventLat, eventLon (strings), eventPrice (number, 0 = free), activityStartTime, eventEndTime (yyyy-MM-dd),
//   timeQuantum ("09:00-11:00,14:00-16:00"), activityDateNums, activityAbleCount (number, places left),
//   activityTimeDes, activityIsReservation ("2" = can be reserved, "1" = not), activityRecommend ("Y"/"N"),
//   activityType (theme tag id: 1 展览 2 演出 3 讲座 4 电影), activityMood (1-4), activityCrowd (1-5),
//   activityArea ("1234"), venueId, seatRows/seatCols (0 = no seat map), createTime.
//   Rows sent to the app add eventIsCollect ("1"/"0") and distance (km, "1.23") from Lat/Lon: use row(e, r).
// - "comments": commentId, commentType ("1" venue, "2" activity), commentRkId (the venue or event id),
//   commentUserId, commentUserName, commentUserHeadUrl, commentRemark, commentImgUrl (";"-joined), commentTime.
// - "reservations": orderId, userId, activityId, orderDate, orderTime, orderSeats ("row_col,row_col"),
//   orderCount, orderPhone, orderPrice, orderState ("1" booked), createTime.
// - "uploads": id, userId, size; an upload's bytes answer at http://img.portal.example/upload/<id>.jpg (Images).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventsRoutes {
	static void register() {
		// Both list paths share one handler, so they take the same filters and answer in the same
		// shape.
		PortalServer.on("/activity/appActivityListIndex.do", EventsRoutes::list);
		PortalServer.on("/activity/appActivityIndex.do", EventsRoutes::list);
		PortalServer.on("/activity/activityAppDetail.do", r -> {
			Map<String, Object> e = Data.find("events", "eventId", r.get("activityId"));
			return e == null ? Reply.fail("活动不存在") : Reply.ok(row(e, r));
		});
		PortalServer.on("/activity/activityAppComment.do", r -> {
			// moldId wins over activityId. type defaults to "2", the activity comments, and add(0)
			// puts later-appended comments first.
			String id = r.get("moldId", r.get("activityId", "")), type = r.get("type", "2");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : Data.table("comments"))
				if (id.equals(String.valueOf(c.get("commentRkId"))) && type.equals(c.get("commentType"))) l.add(0, c);
			return Reply.ok(Reply.page(l, r), l.size());
		});
		PortalServer.on("/activity/addComment.do", EventsRoutes::addComment);
		PortalServer.on("/user/uploadAppFiles.do", r -> {
			// Only the first uploaded file's bytes are kept, both for the size and for the image
			// served back.
			if (r.files.isEmpty()) return Reply.fail("没有上传文件");
			String id = Data.nextId("uploads", "id");
			Map<String, Object> u = new LinkedHashMap<>();
			u.put("id", id);
			u.put("userId", r.get("userId"));
			u.put("size", r.files.values().iterator().next().length);
			Data.table("uploads").add(u);
			Images.uploads.put("/upload/" + id + ".jpg", r.files.values().iterator().next());
			// One upload can also become a group icon when teamUserId names a team, and the user's
			// avatar when uploadType is "2".
			Map<String, Object> team = Data.find("teams", "tuserId", r.get("teamUserId")); // group icon (UserDialogActivity type 295)
			if (team != null) team.put("tuserPicture", "http://img.portal.example/upload/" + id + ".jpg");
			Map<String, Object> user = "2".equals(r.get("uploadType")) ? Data.find("users", "userId", r.get("userId")) : null; // avatar (type 27)
			if (user != null) user.put("userHeadImgUrl", "http://img.portal.example/upload/" + id + ".jpg");
			// The image URL is sent in the reply's msg field.
			Map<String, Object> m = Reply.ok(null);
			m.put("msg", "http://img.portal.example/upload/" + id + ".jpg");
			return m;
		});
		PortalServer.on("/activity/appActivityBook.do", r -> {
			Map<String, Object> e = Data.find("events", "eventId", r.get("activityId"));
			if (e == null) return Reply.fail("活动不存在");
			List<String> sold = sold(e, r.get("activityEventime", ""), r.get("times", ""));
			List<Map<String, Object>> l = new ArrayList<>();
			// The seat grid is seatRows by seatCols: a 2 by 3 event gives six entries, and 0 rows
			// gives an empty list.
			for (int i = 1; i <= num(e.get("seatRows")); i++)
				for (int j = 1; j <= num(e.get("seatCols")); j++) {
					Map<String, Object> s = new LinkedHashMap<>();
					s.put("seatRow", i);
					s.put("seatColumn", j);
					// Status 2 marks a seat booked for the chosen date and time, and 1 marks a
					// free one.
					s.put("seatStatus", sold.contains(i + "_" + j) ? 2 : 1);
					l.add(s);
				}
			return Reply.ok(l);
		});
		PortalServer.on("/activity/appActivityOrder.do", EventsRoutes::order);
	}

	static Object list(Req r) {
		String theme = r.get("activityType", ""), name = r.get("activityName", ""), mood = r.get("activityMood", "");
		String crowd = r.get("activityCrowd", ""), area = r.get("activityArea", ""), time = r.get("timeType", "");
		String[] span = span(time, r.get("activityStartTime", ""), r.get("activityEndTime", ""));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> e : Data.table("events")) {
			// The recommend filter applies only when the request asks for "Y".
			if ("Y".equals(r.get("activityIsRecommend")) && !"Y".equals(e.get("activityRecommend"))) continue;
			// The theme, mood, crowd and area filters apply only when non-empty and use equals
			// against the stored value, so a field that is not a String never matches; name
			// matches as a substring of eventName.
			if (!theme.isEmpty() && !theme.equals(e.get("activityType")) || !mood.isEmpty() && !mood.equals(e.get("activityMood"))
					|| !crowd.isEmpty() && !crowd.equals(e.get("activityCrowd")) || !area.isEmpty() && !area.equals(e.get("activityArea"))
					|| !name.isEmpty() && !String.valueOf(e.get("eventName")).contains(name))
				continue;
			// An event is kept when its dates overlap the span: it starts no later than the span's
			// end and ends no earlier than its start. The yyyy-MM-dd strings compare in date
			// order.
			if (span != null && (String.valueOf(e.get("activityStartTime")).compareTo(span[1]) > 0
					|| String.valueOf(e.get("eventEndTime")).compareTo(span[0]) < 0))
				continue;
			l.add(e);
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> e : Reply.page(l, r)) out.add(row(e, r));
		// The total is the count of all matches before paging.
		return Reply.ok(out, l.size());
	}

	/** The [from, to] dates (yyyy-MM-dd) that a timeType asks for, or null for any date. */
	static String[] span(String timeType, String from, String to) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Today comes from the server's default time zone and calendar.
		Calendar c = Calendar.getInstance();
		switch (timeType) {
		case "1":
			return new String[] { f.format(c.getTime()), f.format(c.getTime()) };
		case "2":
			c.add(Calendar.DATE, 1);
			return new String[] { f.format(c.getTime()), f.format(c.getTime()) };
		case "3":
			while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) c.add(Calendar.DATE, 1);
			String sat = f.format(c.getTime());
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) c.add(Calendar.DATE, 1);
			return new String[] { sat, f.format(c.getTime()) };
		case "4":
			// Open ends become "0000" and "9999", which sort before and after any yyyy-MM-dd, so a
			// blank bound filters nothing.
			return new String[] { from.isEmpty() ? "0000" : from, to.isEmpty() ? "9999" : to };
		default:
			// Any other timeType, the empty one included, means no date filter.
			return null;
		}
	}

	/** A copy of an event row with the asking user's collect state and the distance from Lat/Lon. */
	public static Map<String, Object> row(Map<String, Object> e, Req r) {
		// Copying keeps the added fields out of the stored row.
		Map<String, Object> m = new LinkedHashMap<>(e);
		m.put("eventIsCollect", CollectRoutes.isCollected(r.get("userId", ""), "activity", e.get("eventId")) ? "1" : "0");
		try {
			double la = Double.parseDouble(r.get("Lat")), lo = Double.parseDouble(r.get("Lon"));
			double la2 = Double.parseDouble(String.valueOf(e.get("eventLat"))), lo2 = Double.parseDouble(String.valueOf(e.get("eventLon")));
			// This is the haversine distance, where 12742 is twice an Earth radius of 6371 km.
			// Points one degree of latitude apart give "111.19".
			double a = Math.pow(Math.sin(Math.toRadians(la2 - la) / 2), 2)
					+ Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo) / 2), 2);
			m.put("distance", String.format(Locale.US, "%.2f", 12742 * Math.asin(Math.sqrt(a))));
		} catch (Exception ex) {
			// A missing or non-numeric Lat, Lon or event coordinate gives "0.00" instead of
			// failing the request.
			m.put("distance", "0.00");
		}
		return m;
	}

	static Object addComment(Req r) {
		String user = r.get("commentUserId", ""), id = r.get("commentRkId", ""), type = r.get("commentType", "");
		if (user.isEmpty()) return Reply.fail("请先登录");
		if (r.get("commentRemark", "").trim().isEmpty()) return Reply.fail("评论内容不能为空");
		if (id.isEmpty() || type.isEmpty()) return Reply.fail("缺少评论对象");
		// The limit counts this user's comments on the same target and type. With five already,
		// the sixth is refused with status 10107.
		int n = 0;
		for (Map<String, Object> c : Data.where("comments", "commentUserId", user))
			if (id.equals(String.valueOf(c.get("commentRkId"))) && type.equals(c.get("commentType"))) n++;
		if (n >= 5) {
			Map<String, Object> m = Reply.fail("您已经评论超过五次");
			m.put("status", 10107);
			return m;
		}
		Map<String, Object> u = Data.find("users", "userId", user);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("commentId", Data.nextId("comments", "commentId"));
		c.put("commentType", type);
		c.put("commentRkId", id);
		c.put("commentUserId", user);
		// Without a users row, the name falls back to the user id and the head URL to empty.
		c.put("commentUserName", u == null ? user : u.get("userNickName"));
		c.put("commentUserHeadUrl", u == null ? "" : u.get("userHeadImgUrl"));
		c.put("commentRemark", r.get("commentRemark").trim());
		c.put("commentImgUrl", r.get("commentImgUrl", ""));
		c.put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		Data.table("comments").add(c);
		return Reply.ok(c);
	}

	static Object order(Req r) {
		Map<String, Object> e = Data.find("events", "eventId", r.get("activityId"));
		String user = r.get("userId", ""), date = r.get("orderDate", ""), time = r.get("orderTime", ""), seats = r.get("orderSeats", "");
		int count = r.num("orderCount", 0), left = e == null ? 0 : num(e.get("activityAbleCount"));
		if (user.isEmpty()) return Reply.fail("请先登录");
		// Only events whose activityIsReservation is "2" take orders, and a missing event gets the
		// same answer.
		if (e == null || !"2".equals(e.get("activityIsReservation"))) return Reply.fail("该活动不可预订");
		if (r.get("orderPhone", "").isEmpty()) return Reply.fail("请填写手机号码");
		if (date.isEmpty() || time.isEmpty()) return Reply.fail("请选择场次");
		// The date must fall within the event's dates, and the time must be one whole slot of
		// timeQuantum. The wrapping commas stop "11:00" from matching inside
		// "09:00-11:00,14:00-16:00".
		if (date.compareTo(String.valueOf(e.get("activityStartTime"))) < 0 || date.compareTo(String.valueOf(e.get("eventEndTime"))) > 0
				|| !("," + e.get("timeQuantum") + ",").contains("," + time + ","))
			return Reply.fail("场次不存在");
		// With a seat map, each "row_col" must lie inside the grid and be unsold for this date and
		// time.
		if (num(e.get("seatRows")) > 0) {
			if (seats.isEmpty()) return Reply.fail("请选择座位");
			List<String> sold = sold(e, date, time);
			for (String s : seats.split(",")) {
				String[] rc = s.split("_");
				if (rc.length != 2 || num(rc[0]) < 1 || num(rc[0]) > num(e.get("seatRows")) || num(rc[1]) < 1 || num(rc[1]) > num(e.get("seatCols")))
					return Reply.fail("座位不存在");
				if (sold.contains(s)) return Reply.fail(rc[0] + "排" + rc[1] + "座已被预订");
			}
			// When seats are used, they set the count and override orderCount.
			count = seats.split(",").length;
		}
		// This is checked after seats, so the 1 to 5 limit and the places left apply to seats too.
		// Without a seat map, a missing orderCount is 0 and fails here.
		if (count < 1 || count > 5) return Reply.fail("每次可预订1至5个名额");
		if (count > left) return Reply.fail("余票不足");
		// The places left drop in the stored event row before the order is written.
		e.put("activityAbleCount", left - count);
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("orderId", Data.nextId("reservations", "orderId"));
		o.put("userId", user);
		o.put("activityId", e.get("eventId"));
		o.put("orderDate", date);
		o.put("orderTime", time);
		o.put("orderSeats", seats);
		o.put("orderCount", count);
		o.put("orderPhone", r.get("orderPhone"));
		// The price is count times eventPrice truncated by num, so 3 places at 20 cost 60 and at
		// 12.5 cost 36.
		o.put("orderPrice", count * num(e.get("eventPrice")));
		o.put("orderState", "1");
		o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		Data.table("reservations").add(o);
		return Reply.ok(o);
	}

	/** Seats ("row_col") already booked for one date and time of an event. */
	static List<String> sold(Map<String, Object> e, String date, String time) {
		List<String> l = new ArrayList<>();
		// Only orders in state "1" hold seats, and each order's orderSeats is split on commas.
		for (Map<String, Object> o : Data.where("reservations", "activityId", e.get("eventId")))
			if (date.equals(o.get("orderDate")) && time.equals(o.get("orderTime")) && "1".equals(o.get("orderState")))
				for (String s : String.valueOf(o.get("orderSeats")).split(",")) l.add(s);
		return l;
	}

	static int num(Object o) {
		try {
			// Parsing as a double and then casting truncates, so "3.9" gives 3; null or
			// non-numeric text gives 0.
			return (int) Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
