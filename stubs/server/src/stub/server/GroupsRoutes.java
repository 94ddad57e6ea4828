// Part of the stand-in for the portal server: the paths of the groups area (see stubs/server/README.md).
// Tables (data/groups.json): "teams" (a group, managed by managerId), "teamApplies" (a user's application
// to a group; applyCheckState 1 pending, 2 refused, 3 member, 4 quit), "teamTags" (tagType location, crowd,
// site or property; a team holds its crowd/site/property tag ids as "id,id,").
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupsRoutes {
	static void register() {
		PortalServer.on("/teamUser/teamUserAppIndex.do", r -> list(r, teams(r, "5")));
		PortalServer.on("/teamUser/appTeamUserListIndex.do", r -> list(r, teams(r, r.get("appType", "5"))));
		PortalServer.on("/teamUser/appTeamUserTagByType.do", r -> {
			Map<String, Object> d = new LinkedHashMap<>();
			for (String t : new String[] { "location", "crowd", "site", "property" }) d.put(t, Data.where("teamTags", "tagType", t));
			return Reply.ok(d);
		});
		PortalServer.on("/teamUser/appTeamUserDetail.do", r -> {
			Map<String, Object> t = Data.find("teams", "tuserId", r.get("teamUserId"));
			return t == null ? Reply.fail("该团体不存在") : Reply.ok(out(t, r.get("userId", ""), null));
		});
		PortalServer.on("/teamUser/appTeamUserAdd.do", GroupsRoutes::apply);
		PortalServer.on("/teamUser/appMateTeamUserTag.do", r -> {
			Map<String, Object> t = Data.find("teams", "tuserId", r.get("teamUserId"));
			if (t == null) return Reply.fail("该团体不存在");
			Map<String, Object> d = new LinkedHashMap<>();
			for (String f : new String[] { "tuserSite", "tuserCrowd", "tuserProperty" }) {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> g : Data.where("teamTags", "tagType", f.substring(5).toLowerCase())) {
					Map<String, Object> m = new LinkedHashMap<>(g);
					m.put("isCheck", ids(t.get(f)).contains(String.valueOf(g.get("tagId"))));
					l.add(m);
				}
				d.put(f, l);
			}
			return Reply.ok(d);
		});
		PortalServer.on("/userTeam/editTeamUser.do", r -> {
			Map<String, Object> t = managed(r);
			if (t == null) return Reply.fail("您不是该团体的管理员");
			for (String f : new String[] { "tuserCrowd", "tuserProperty", "tuserSite", "tuserTeamRemark" })
				if (r.get(f) != null) t.put(f, r.get(f));
			return Reply.ok(null);
		});
		PortalServer.on("/userTeam/userAppGroupAuditing.do", r -> people(r, 1));
		PortalServer.on("/teamUser/appGroupManager.do", r -> people(r, 3));
		PortalServer.on("/userTeam/userAppApplyJoinTeamPass.do", r -> {
			Map<String, Object> a = pending(r), t = Data.find("teams", "tuserId", r.get("teamUserId"));
			if (a == null || t == null) return Reply.fail("该申请不存在或已处理");
			int limit = r.num("tuserLimit", ((Number) t.get("tuserLimit")).intValue());
			if (members(t.get("tuserId")).size() >= limit) return Reply.fail("团体人数已满");
			a.put("applyCheckState", 3);
			return Reply.ok(null);
		});
		PortalServer.on("/userTeam/userAppApplyJoinTeamRefuse.do", r -> {
			Map<String, Object> a = pending(r);
			if (managed(r) == null || a == null) return Reply.fail("该申请不存在或已处理");
			a.put("applyCheckState", 2);
			return Reply.ok(null);
		});
		PortalServer.on("/userTeam/userAppNowTeam.do", r -> mine(r, 3));
		PortalServer.on("/userTeam/userAppHistoryTeam.do", r -> mine(r, 0));
		PortalServer.on("/userTeam/userAppQuitTeam.do", r -> {
			Map<String, Object> a = Data.find("teamApplies", "applyId", r.get("applyId"));
			if (a == null || !String.valueOf(a.get("userId")).equals(r.get("userId")) || state(a) != 3) return Reply.fail("您不是该团体的成员");
			a.put("applyCheckState", 4);
			return Reply.ok(null);
		});
		PortalServer.on("/userTeam/userAppGroupTeam.do", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> t : Data.where("teams", "managerId", r.get("userId", "-"))) l.add(out(t, r.get("userId"), null));
			return Reply.ok(Reply.page(l, r), l.size());
		});
	}

	static Object apply(Req r) {
		// the applicant's personal data comes as a form body, never in the URL
		if (!"POST".equals(r.method)) return Reply.fail("请用表单提交");
		Map<String, Object> t = Data.find("teams", "tuserId", r.get("teamUserId"));
		String u = r.get("userId", "");
		if (t == null) return Reply.fail("该团体不存在");
		if (u.isEmpty()) return Reply.fail("请先登录");
		if (joined(t, u)) return Reply.fail("您已申请或已加入该团体");
		for (String f : new String[] { "userNickName", "userSex", "userAge", "userMobileNo", "applyReason" })
			if (r.get(f, "").trim().isEmpty()) return Reply.fail("申请信息不完整");
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("applyId", Data.nextId("teamApplies", "applyId"));
		a.put("tuserId", t.get("tuserId"));
		a.put("userId", u);
		for (String f : new String[] { "userNickName", "userSex", "userAge", "userMobileNo", "applyReason" }) a.put(f, r.get(f));
		a.put("applyCheckState", 1);
		a.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Data.table("teamApplies").add(a);
		return Reply.ok(null);
	}

	/** Teams matching the filter params: tuserCounty (location), tuserCrowd, tuserProperty, tuserSite, tuserName; appType 3 = hot first, else newest first. */
	static List<Map<String, Object>> teams(Req r, String appType) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : Data.table("teams")) {
			String county = r.get("tuserCounty", ""), name = r.get("tuserName", "");
			if (!county.isEmpty() && !county.equals(String.valueOf(t.get("tuserCounty")))) continue;
			if (!name.isEmpty() && !String.valueOf(t.get("tuserName")).contains(name)) continue;
			boolean ok = true;
			for (String f : new String[] { "tuserCrowd", "tuserProperty", "tuserSite" })
				ok &= r.get(f, "").isEmpty() || ids(t.get(f)).contains(r.get(f));
			if (ok) l.add(t);
		}
		l.sort((a, b) -> "3".equals(appType) ? Double.compare(((Number) b.get("hot")).doubleValue(), ((Number) a.get("hot")).doubleValue())
				: String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
		return l;
	}

	static Object list(Req r, List<Map<String, Object>> l) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : Reply.page(l, r)) out.add(out(t, r.get("userId", ""), null));
		return Reply.ok(out, l.size());
	}

	/** The user's applications (state 0 = any), newest first, each as its team with applyId and applyCheckState. */
	static Object mine(Req r, int state) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : Data.where("teamApplies", "userId", r.get("userId", "-")))
			if (state == 0 || state(a) == state) l.add(a);
		l.sort((a, b) -> String.valueOf(b.get("applyTime")).compareTo(String.valueOf(a.get("applyTime"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : Reply.page(l, r)) out.add(out(Data.find("teams", "tuserId", a.get("tuserId")), r.get("userId"), a));
		return Reply.ok(out, l.size());
	}

	/** The applications of a team the user manages, in one state (1 pending, 3 members). */
	static Object people(Req r, int state) {
		Map<String, Object> t = managed(r);
		if (t == null) return Reply.fail("您不是该团体的管理员");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : Data.where("teamApplies", "tuserId", t.get("tuserId")))
			if (state(a) == state) {
				Map<String, Object> m = new LinkedHashMap<>(a);
				Map<String, Object> u = Data.find("users", "userId", a.get("userId"));
				m.put("userHeadImgUrl", u == null ? "" : u.get("userHeadImgUrl"));
				m.put("tuserLimit", t.get("tuserLimit"));
				l.add(m);
			}
		return Reply.ok(Reply.page(l, r), l.size());
	}

	static Map<String, Object> out(Map<String, Object> t, String userId, Map<String, Object> apply) {
		Map<String, Object> m = new LinkedHashMap<>(t);
		int n = 0;
		for (Map<String, Object> c : Data.where("collects", "type", "team")) if (String.valueOf(t.get("tuserId")).equals(String.valueOf(c.get("id")))) n++;
		m.put("collectNum", n);
		m.put("isCollect", CollectRoutes.isCollected(userId, "team", t.get("tuserId")));
		m.put("isUserJoin", joined(t, userId));
		if (apply != null) {
			m.put("applyId", apply.get("applyId"));
			m.put("applyCheckState", apply.get("applyCheckState"));
		}
		return m;
	}

	/** Whether the user manages the team or has an application to it that is pending or accepted. */
	static boolean joined(Map<String, Object> t, String userId) {
		if (String.valueOf(t.get("managerId")).equals(userId)) return true;
		for (Map<String, Object> a : Data.where("teamApplies", "tuserId", t.get("tuserId")))
			if (String.valueOf(a.get("userId")).equals(userId) && (state(a) == 1 || state(a) == 3)) return true;
		return false;
	}

	static List<Map<String, Object>> members(Object teamId) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : Data.where("teamApplies", "tuserId", teamId)) if (state(a) == 3) l.add(a);
		return l;
	}

	static Map<String, Object> managed(Req r) {
		Map<String, Object> t = Data.find("teams", "tuserId", r.get("teamUserId"));
		return t != null && String.valueOf(t.get("managerId")).equals(r.get("userId")) ? t : null;
	}

	static Map<String, Object> pending(Req r) {
		Map<String, Object> a = Data.find("teamApplies", "applyId", r.get("applyId"));
		return a != null && String.valueOf(a.get("tuserId")).equals(r.get("teamUserId")) && state(a) == 1 ? a : null;
	}

	static int state(Map<String, Object> a) {
		return Integer.parseInt(String.valueOf(a.get("applyCheckState")));
	}

	static List<String> ids(Object s) {
		return Arrays.asList(String.valueOf(s).split(","));
	}
}
