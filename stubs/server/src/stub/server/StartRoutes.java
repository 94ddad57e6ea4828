// Part of the stand-in for the portal server: the paths of the start area (see ../../../README.md).
// Tables in data/start.json:
//  "tags": tagId, tagName, tagType, tagImageUrl. tagType names the list (and the list request's parameter):
//    activityType (the events' theme ids), activityCrowd, activityMood; venueType, venueCrowd, venueArea (the venues' ids).
//  "banners": bannerId, eventId: the events shown in the home banner, in order.
//  "versions": versionCode (number), versionName, versionDes, apkUrl; the highest versionCode is the latest.
// The home page's recommended events and venues are the events and venues areas' list paths.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartRoutes {
	static void register() {
		PortalServer.on("/tag/appActivityTags.do", r -> tags("activityTags", "activityType", "venueTags", "venueType"));
		PortalServer.on("/tag/appActivityTagByType.do", r -> tags("activityType", "activityType", "activityCrowd", "activityCrowd",
				"activityMood", "activityMood"));
		PortalServer.on("/tag/appVenueTagByType.do", r -> tags("venueType", "venueType", "venueCrowd", "venueCrowd",
				"venueArea", "venueArea"));
		PortalServer.on("/activity/appActivityBanner.do", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> b : Data.table("banners")) {
				Map<String, Object> e = Data.find("events", "eventId", b.get("eventId"));
				if (e != null && l.size() < r.num("banNum", 5)) l.add(EventsRoutes.row(e, r));
			}
			return Reply.ok(l);
		});
		PortalServer.on("/login/appAndroidVersion.do", r -> Reply.ok(latest()));
		PortalServer.on("/download/apk.do", r -> {
			Map<String, Object> v = Data.find("versions", "versionCode", r.get("versionCode"));
			return v == null ? Reply.fail("没有这个版本") : "PK\u0003\u0004 culturalPt " + v.get("versionName");
		});
	}

	/** data: for each (key, tagType) pair, the tags of that type */
	static Map<String, Object> tags(String... keyAndType) {
		Map<String, Object> d = new LinkedHashMap<>();
		for (int i = 0; i < keyAndType.length; i += 2) d.put(keyAndType[i], Data.where("tags", "tagType", keyAndType[i + 1]));
		return Reply.ok(d);
	}

	static Map<String, Object> latest() {
		Map<String, Object> best = null;
		for (Map<String, Object> v : Data.table("versions"))
			if (best == null || ((Number) v.get("versionCode")).longValue() > ((Number) best.get("versionCode")).longValue()) best = v;
		return best;
	}
}
