// Part of the stand-in for the portal server: the paths of the culture area (see stubs/server/README.md).
// Tables in data/culture.json:
//  "cultures" (非遗): cultureId, cultureName, acultureImgUrl, cultureArea and dictName (texts shown), cultureDes
//    (HTML), collectNum, createTime, and the tag ids filtered on: areaTag, typeTag, yearsTag, systemTag.
//  "cultureTags": tagId, tagName, tagType (cultureArea, cultureType, cultureYears or cultureSystem).
//  "artSources" (艺术长廊): sourceId, sourceType (2 = 丛书, 1 = the rest by sourceCate 1 演出, 2 讲座, 3 记录),
//    sourceTitle, sourceContent, sourceIconUrl, createTime.
//  "volunteers", "famous" (文化人才); the 文艺团体 are the groups area's "teams" rows.
//  "sysDict": dictCode, dictId, dictName (CLUB_TYPE = club categories); "clubs": clubId, clubName, clubType,
//    clubIntro, clubLogo, createTime.
//  "brands": activityId, cultureBrand (1-4), activityName, activityMemo, activityIconUrl, activityContent (HTML).
// The Retrofit paths (frontCulture/*App*.do) answer bare JSON arrays, a page (from 1) of rows (default 20);
// the detail paths the web views open answer an HTML page.
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CultureRoutes {
	static void register() {
		PortalServer.on("/frontCulture/sourceListApp.do", r ->
				byPage(filter(filter(Data.table("artSources"), "sourceType", r.get("sourceType")), "sourceCate", r.get("sourceCate")), r));
		PortalServer.on("/frontCulture/cultureVolunteerAppApi.do", r -> byPage(Data.table("volunteers"), r));
		PortalServer.on("/frontCulture/cultureHumansApp.do", r -> byPage(Data.table("famous"), r));
		PortalServer.on("/frontCulture/cultureTeamApp.do", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> t : byPage(Data.table("teams"), r)) {
				Map<String, Object> m = new LinkedHashMap<>();
				for (String k : new String[] { "tuserId", "tuserName" }) m.put(k, t.get(k));
				m.put("tuserPicture", String.valueOf(t.get("tuserPicture")).replaceFirst("^https?://[^/]+/", "")); // a path, as this API sends it
				l.add(m);
			}
			return l;
		});
		page("/frontCulture/sourceDetailApp.do", "artSources", "sourceId", "sourceId", "sourceTitle", "sourceContent");
		page("/frontCulture/cultureVolunteerDetailApp.do", "volunteers", "volunteerId", "userVolunteerId", "volunteerName", "volunteerMemo");
		page("/frontCulture/cultureTeamDetailApp.do", "teams", "tuserId", "tuserId", "tuserName", "tuserTeamRemark");
		page("/frontCulture/cultureHumansDetailApp.do", "famous", "famousId", "famousId", "famousName", "famousMemo");
		page("/cultureBrand/detail.do", "brands", "activityId", "activityId", "activityName", "activityContent");

		PortalServer.on("/culture/cultureAppIndex.do", r -> Reply.ok(Reply.page(Data.table("cultures"), r), Data.table("cultures").size()));
		PortalServer.on("/culture/appCultureListIndex.do", r -> {
			List<Map<String, Object>> l = filter(filter(filter(filter(Data.table("cultures"), "areaTag", r.get("cultureArea")),
					"typeTag", r.get("cultureType")), "yearsTag", r.get("cultureYears")), "systemTag", r.get("cultureSystem"));
			String name = r.get("cultureName", "");
			l.removeIf(m -> !String.valueOf(m.get("cultureName")).contains(name));
			// appType "2" (热门) = most collected first; otherwise (最新) newest first
			if ("2".equals(r.get("appType"))) l.sort(Comparator.comparingLong(m -> -((Number) m.get("collectNum")).longValue()));
			else l.sort(Comparator.comparing(m -> String.valueOf(m.get("createTime")), Comparator.reverseOrder()));
			return Reply.ok(Reply.page(l, r), l.size());
		});
		PortalServer.on("/culture/cultureAppDetail.do", r -> {
			Map<String, Object> c = Data.find("cultures", "cultureId", r.get("cultureId"));
			return c == null ? Reply.fail("非遗项目不存在") : Reply.ok(c);
		});
		PortalServer.on("/culture/appCultureTagByType.do", r -> {
			Map<String, Object> d = new LinkedHashMap<>();
			for (String t : new String[] { "cultureArea", "cultureType", "cultureYears", "cultureSystem" }) d.put(t, Data.where("cultureTags", "tagType", t));
			return Reply.ok(d);
		});

		PortalServer.on("/clubFrontIndex/queryChildSysDictByDictCode.do", r -> Reply.ok(Data.where("sysDict", "dictCode", r.get("dictCode"))));
		PortalServer.on("/clubFrontIndex/queryClubList.do", r -> {
			List<Map<String, Object>> l = filter(Data.table("clubs"), "clubType", r.get("clubType"));
			return Reply.ok(byPage(l, r), l.size());
		});
		PortalServer.on("/cultureBrand/listBybrand.do", r -> {
			List<Map<String, Object>> l = filter(Data.table("brands"), "cultureBrand", r.get("cultureBrand"));
			return Reply.ok(Reply.page(l, r), l.size());
		});
	}

	// a copy of the rows whose field equals v; all rows when v is empty
	static List<Map<String, Object>> filter(List<Map<String, Object>> l, String field, String v) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : l)
			if (v == null || v.isEmpty() || v.equals(String.valueOf(m.get(field)))) out.add(m);
		return out;
	}

	// page (from 1) of rows (default 20)
	static List<Map<String, Object>> byPage(List<Map<String, Object>> l, Req r) {
		int n = Math.max(1, r.num("rows", 20)), from = Math.max(0, (r.num("page", 1) - 1) * n);
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
	}

	// an HTML page for the row of table whose field equals the parameter param
	static void page(String path, String table, String param, String field, String title, String body) {
		PortalServer.on(path, r -> {
			Map<String, Object> m = Data.find(table, field, r.get(param));
			return "<html><head><meta charset=\"utf-8\"></head><body>"
					+ (m == null ? "<p>没有找到</p>" : "<h3>" + m.get(title) + "</h3>" + m.get(body)) + "</body></html>";
		});
	}
}
