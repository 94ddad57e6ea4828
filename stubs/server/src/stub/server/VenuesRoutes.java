// Part of the stand-in for the portal server: the paths of the venues area (see ../../../README.md).
// Tables in data/venues.json:
//  "venues": venueId, venueName, venueType (venue tag id: 101 博物馆, 102 美术馆, 103 图书馆, 104 剧院),
//    venueArea (area tag id: 201 黄浦区, 202 徐汇区, 203 静安区), venueCrowd (crowd tag id: 301 亲子,
//    302 青年, 303 老年), venueAddress, venueMobile, venueIconUrl, venueMemo (HTML), venueLat, venueLon
//    (strings, "0" = not entered), venueOpenTime, venueEndTime, venuePrice (string), venueHasAntique,
//    venueHasRoom (booleans), venueHasMetro, venueHasBus ("1" = none), venueRating (number),
//    venueComment, venuePersonName, venueIsRecommend ("2" = recommended), collectNum (number: the collects from
//    before; replies add each row of "collects" for the venue).
//    Replies add distance (km from Lat/Lon, "%.2f") and venueIsCollect (collects type "venue").
//  "venueRooms": roomId, venueId, roomName, roomArea, roomCapacity, roomTag ("a,b"), roomPicUrl, sysNo (0 = bookable).
//  "antiques": antiqueId, venueId, antiqueName, antiqueImgUrl, antiqueTime.
//  "mapPlaces": mapId, mapType, mapTitle, mapAddress, mapLat, mapLon (numbers) — /map/mapIndexApp.do answers a bare array.
// A venue's events are the "events" rows whose venueId is the venue's (as the events area sends them).
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VenuesRoutes {
	static void register() {
		// venueArea is sent as a fixed city code by the index lists (1234, 51): not a district filter here.
		PortalServer.on("/venue/venueAppIndex.do", r -> list(r, match(r, "venueIsRecommend", "venueIsRecommend")));
		PortalServer.on("/venue/appVenueListIndex.do", r -> {
			List<Map<String, Object>> l = match(r, "venueType", "venueType");
			l.retainAll(match(r, "venueArea", "venueArea"));
			l.retainAll(match(r, "venueCrowd", "venueCrowd"));
			String name = r.get("venueName", "");
			for (int i = l.size() - 1; i >= 0; i--)
				if (!String.valueOf(l.get(i).get("venueName")).contains(name)) l.remove(i);
			return list(r, l);
		});
		PortalServer.on("/venue/venueAppDetail.do", r -> {
			Map<String, Object> v = Data.find("venues", "venueId", r.get("venueId"));
			return v == null ? Reply.fail("场馆不存在") : Reply.ok(out(v, r));
		});
		PortalServer.on("/venue/venueAppActivity.do", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> e : Data.where("events", "venueId", r.get("venueId"))) l.add(EventsRoutes.row(e, r));
			return paged(l, r);
		});
		PortalServer.on("/venue/activityAppRoom.do", r -> paged(Data.where("venueRooms", "venueId", r.get("venueId")), r));
		// the home page's room booking web page: the bookable rooms with their venues
		PortalServer.on("/frontBookRoom/bookRoomOnlineH5.do", r -> {
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>活动室预订</h3><ul>");
			for (Map<String, Object> room : Data.table("venueRooms")) {
				Map<String, Object> v = Data.find("venues", "venueId", room.get("venueId"));
				if ("0".equals(String.valueOf(room.get("sysNo"))) && v != null)
					b.append("<li>").append(v.get("venueName")).append(" · ").append(room.get("roomName"))
							.append("（").append(room.get("roomCapacity")).append("人）</li>");
			}
			return b.append("</ul></body></html>").toString();
		});
		PortalServer.on("/antique/antiqueAppIndex.do", r -> paged(Data.where("antiques", "venueId", r.get("venueId")), r));
		PortalServer.on("/map/mapIndexApp.do", r -> r.get("mapType") == null ? Data.table("mapPlaces") : Data.where("mapPlaces", "mapType", r.get("mapType")));
	}

	// rows of "venues" whose field equals the parameter; all rows when the parameter is empty
	static List<Map<String, Object>> match(Req r, String param, String field) {
		String v = r.get(param, "");
		return v.isEmpty() ? new ArrayList<>(Data.table("venues")) : Data.where("venues", field, v);
	}

	// appType (VenueWindows' tabs): "2" 热门 = most collected first, "3" 附近 = nearest first, otherwise table order
	static Object list(Req r, List<Map<String, Object>> l) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> v : l) out.add(out(v, r));
		if ("3".equals(r.get("appType")) && r.get("Lat") != null)
			Collections.sort(out, Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
		if ("2".equals(r.get("appType")))
			Collections.sort(out, Comparator.comparingLong(m -> -(Long) m.get("collectNum")));
		return Reply.ok(Reply.page(out, r), out.size());
	}

	static Object paged(List<Map<String, Object>> l, Req r) {
		return Reply.ok(Reply.page(l, r), l.size());
	}

	static Map<String, Object> out(Map<String, Object> v, Req r) {
		Map<String, Object> m = new LinkedHashMap<>(v);
		m.put("venueIsCollect", CollectRoutes.isCollected(r.get("userId", ""), "venue", v.get("venueId")));
		long n = ((Number) v.get("collectNum")).longValue(); // the collects from before, then every user's collects here
		for (Map<String, Object> c : Data.where("collects", "type", "venue")) if (String.valueOf(v.get("venueId")).equals(String.valueOf(c.get("id")))) n++;
		m.put("collectNum", n);
		if (r.get("Lat") != null && r.get("Lon") != null)
			m.put("distance", String.format(Locale.ROOT, "%.2f", km(num(r.get("Lat")), num(r.get("Lon")), num(v.get("venueLat")), num(v.get("venueLon")))));
		return m;
	}

	static double num(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
