// Part of the stand-in for the portal server: collect / uncollect and the user's collected lists.
// State: table "collects" rows {userId, type, id}, type "activity" | "venue" | "team".
// Params (Util/CollectUtil): userId plus activityId / venueId / teamUserId.
package stub.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectRoutes {
	static void register() {
		// Each call registers one type's add and cancel paths. param is the request field carrying
		// the id, table and idField say where that id must exist, and what is the noun used in the
		// messages.
		on("activity", "activityId", "events", "eventId", "/userCollect/appCollectActivity.do", "/userCollect/appDelCollectActivity.do", "活动");
		on("venue", "venueId", "venues", "venueId", "/userCollect/appCollectVenue.do", "/userCollect/appDelCollectVenue.do", "场馆");
		on("team", "teamUserId", "teams", "tuserId", "/userCollect/appCollectTeam.do", "/userCollect/appDelCollectTeam.do", "团体");
		// The list paths pass the same type, table and id field as the matching on() call, so each
		// collect joins back to its area row.
		PortalServer.on("/userCollect/userAppCollectAct.do", r -> list(r, "activity", "events", "eventId"));
		PortalServer.on("/userCollect/userAppCollectVen.do", r -> list(r, "venue", "venues", "venueId"));
		PortalServer.on("/userCollect/userAppCollectTeam.do", r -> list(r, "team", "teams", "tuserId"));
	}

	public static boolean isCollected(String userId, String type, Object id) {
		return find(userId, type, id) != null;
	}

	/**
	 * Ids compare as String.valueOf on both sides, so a stored 7 and a requested "7" match; the
	 * first matching row is returned, and null when there is none.
	 */
	static Map<String, Object> find(String userId, String type, Object id) {
		for (Map<String, Object> c : Data.where("collects", "userId", userId))
			if (type.equals(c.get("type")) && String.valueOf(id).equals(String.valueOf(c.get("id")))) return c;
		return null;
	}

	static void on(String type, String param, String table, String idField, String add, String cancel, String what) {
		PortalServer.on(add, r -> {
			String user = r.get("userId", ""), id = r.get(param, "");
			if (user.isEmpty()) return Reply.fail("请先登录");
			if (Data.find(table, idField, id) == null) return Reply.fail(what + "不存在");
			// Refusing a repeat means this path never adds a second row for the same user, type
			// and id.
			if (isCollected(user, type, id)) return Reply.fail("已经收藏过了");
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("userId", user);
			c.put("type", type);
			c.put("id", id);
			Data.table("collects").add(c);
			return Reply.ok(c);
		});
		PortalServer.on(cancel, r -> {
			Map<String, Object> c = find(r.get("userId", ""), type, r.get(param, ""));
			if (c == null) return Reply.fail("没有收藏该" + what);
			// Removal is by identity (==), so only the row find() returned goes, even if another
			// row has equal contents.
			for (Iterator<Map<String, Object>> it = Data.table("collects").iterator(); it.hasNext();)
				if (it.next() == c) it.remove();
			return Reply.ok(c);
		});
	}

	// The user's collected rows, newest first, in the shape of the area's own list.
	static Object list(Req r, String type, String table, String idField) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : Data.where("collects", "userId", r.get("userId", ""))) {
			// Collects whose item is gone from the area's table are skipped. Inserting at 0
			// reverses the append order of collects, so the newest comes first.
			Map<String, Object> row = type.equals(c.get("type")) ? Data.find(table, idField, c.get("id")) : null;
			if (row != null) rows.add(0, row);
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> row : Reply.page(rows, r))
			out.add(type.equals("activity") ? EventsRoutes.row(row, r) : type.equals("venue") ? VenuesRoutes.out(row, r) : GroupsRoutes.out(row, r.get("userId"), null));
		// The total is counted before paging, so it covers all the user's live collects of this
		// type, not just the page length.
		return Reply.ok(out, rows.size());
	}
}
