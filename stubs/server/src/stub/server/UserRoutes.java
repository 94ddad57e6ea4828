// Part of the stand-in for the portal server: the paths of the user area (see stubs/server/README.md).
//
// Tables of data/user.json:
// - "users": userId, userPwd, userNickName, userHeadImgUrl, userMobileNo, userBirth ("80后"), userType
//   ("1" member, "2" group manager), userSex (1 男, 2 女, 0 未知), userAge, userGroupPictrueUrl; bound
//   third-party accounts are kept as bind<Platform> = openId. Replies never carry userPwd.
// - "smsCodes": userMobileNo, code — the last code sent to a number (no SMS is sent: the code is
//   logged to stdout and carried in the reply's data).
// - "messages": messageId, userId, messageType, messageContent, messageTime.
// - "roomOrders": orderId, userId, venueId, roomId, orderDate (yyyy-MM-dd), orderTime, orderState ("1" booked,
//   "0" cancelled) — activity-room bookings, joined with "venues" and "venueRooms".
// - "feedbacks": feedId, userId, feedContent, createTime.
// My events are the events area's "reservations" joined with "events" (today or later = current).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class UserRoutes {
	static void register() {
		PortalServer.on("/login/doLogin.do", r -> {
			Map<String, Object> u = Data.find("users", "userMobileNo", r.get("userMobileNo", "-"));
			if (u == null) return Reply.fail("帐号不存在");
			return u.get("userPwd").equals(r.get("userPwd")) ? Reply.ok(out(u)) : Reply.fail("密码错误");
		});
		PortalServer.on("/login/userCode.do", r -> Data.find("users", "userMobileNo", r.get("userMobileNo")) != null
				? Reply.fail("该手机号码已注册") : sendCode(r));
		PortalServer.on("/login/doRegister.do", r -> {
			String mobile = r.get("userMobileNo", ""), name = r.get("userName", ""), pwd = r.get("userPwd", "");
			if (mobile.isEmpty() || name.isEmpty() || pwd.isEmpty()) return Reply.fail("请填写完整的注册信息");
			if (Data.find("users", "userMobileNo", mobile) != null) return Reply.fail("该手机号码已注册");
			if (!checkCode(r)) return Reply.fail("验证码错误");
			Map<String, Object> u = new LinkedHashMap<>();
			u.put("userId", Data.nextId("users", "userId"));
			u.put("userPwd", pwd);
			u.put("userNickName", name);
			u.put("userHeadImgUrl", "");
			u.put("userMobileNo", mobile);
			u.put("userBirth", "");
			u.put("userType", "1");
			u.put("userSex", 0);
			u.put("userAge", 0);
			Data.table("users").add(u);
			return Reply.ok(out(u));
		});
		PortalServer.on("/user/queryTerminalUserById.do", r -> {
			Map<String, Object> u = user(r);
			return u == null ? Reply.fail("用户不存在") : Reply.ok(out(u));
		});
		PortalServer.on("/user/editTerminalUser.do", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return Reply.fail("请先登录");
			if (r.params.containsKey("userNickName") && r.get("userNickName", "").trim().isEmpty()) return Reply.fail("昵称不能为空");
			if (r.params.containsKey("userSex") && !r.get("userSex").matches("[012]")) return Reply.fail("性别不正确");
			for (String k : new String[] { "userNickName", "userBirth", "userHeadImgUrl" })
				if (r.params.containsKey(k)) u.put(k, r.get(k).trim());
			if (r.params.containsKey("userSex")) u.put("userSex", Integer.parseInt(r.get("userSex")));
			return Reply.ok(out(u));
		});
		PortalServer.on("/user/appValidatePwd.do", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return Reply.fail("请先登录");
			if (!u.get("userPwd").equals(r.get("oldPwd"))) return Reply.fail("原密码错误");
			if (r.get("userPwd", "").isEmpty()) return Reply.fail("请输入新密码");
			u.put("userPwd", r.get("userPwd"));
			return Reply.ok(out(u));
		});
		PortalServer.on("/user/appSendCode.do", r -> {
			Map<String, Object> other = Data.find("users", "userMobileNo", r.get("userMobileNo"));
			return other != null && !other.get("userId").equals(r.get("userId")) ? Reply.fail("该手机号码已被绑定") : sendCode(r);
		});
		PortalServer.on("/user/appValidateCode.do", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return Reply.fail("请先登录");
			if (!checkCode(r)) return Reply.fail("验证码错误");
			u.put("userMobileNo", r.get("userMobileNo"));
			return Reply.ok(out(u));
		});
		PortalServer.on("/user/BindingAccount.do", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return Reply.fail("请先登录");
			if (r.get("openId", "").isEmpty()) return Reply.fail("授权信息为空");
			u.put("bind" + r.get("type", ""), r.get("openId"));
			return Reply.ok(out(u));
		});
		PortalServer.on("/userActivity/userAppNowActivity.do", r -> events(r, true));
		PortalServer.on("/userActivity/userAppOldActivity.do", r -> events(r, false));
		PortalServer.on("/userActivity/removeAppActivity.do", r -> {
			Map<String, Object> o = order("reservations", r.get("activityOrderId"), r);
			if (o == null) return Reply.fail("订单不存在或已取消");
			o.put("orderState", "0");
			Map<String, Object> e = Data.find("events", "eventId", o.get("activityId"));
			if (e != null) e.put("activityAbleCount", EventsRoutes.num(e.get("activityAbleCount")) + EventsRoutes.num(o.get("orderCount")));
			return Reply.ok(o);
		});
		PortalServer.on("/userVenue/userAppNowVenue.do", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> o : Data.where("roomOrders", "userId", r.get("userId", "-")))
				if ("1".equals(o.get("orderState")) && today().compareTo(String.valueOf(o.get("orderDate"))) <= 0) {
					Map<String, Object> v = Data.find("venues", "venueId", o.get("venueId"));
					Map<String, Object> room = Data.find("venueRooms", "roomId", o.get("roomId"));
					l.add(row(o, v.get("venueName") + " " + room.get("roomName"), v.get("venueAddress"), v.get("venueIconUrl"), ""));
				}
			return Reply.ok(Reply.page(l, r), l.size());
		});
		PortalServer.on("/userVenue/removeAppRoomOrder.do", r -> {
			Map<String, Object> o = order("roomOrders", r.get("roomOrderId"), r);
			if (o == null) return Reply.fail("订单不存在或已取消");
			o.put("orderState", "0");
			return Reply.ok(o);
		});
		PortalServer.on("/userMessage/userAppMessage.do", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : Data.where("messages", "userId", r.get("userId", "-"))) l.add(0, m);
			return Reply.ok(Reply.page(l, r), l.size());
		});
		PortalServer.on("/userMessage/delAppMessage.do", r -> {
			for (Iterator<Map<String, Object>> it = Data.table("messages").iterator(); it.hasNext();) {
				Map<String, Object> m = it.next();
				if (String.valueOf(m.get("messageId")).equals(r.get("messageId")) && String.valueOf(m.get("userId")).equals(r.get("userId"))) {
					it.remove();
					return Reply.ok(m);
				}
			}
			return Reply.fail("消息不存在");
		});
		PortalServer.on("/user/appFeedInformation.do", r -> {
			if (r.get("feedContent", "").trim().isEmpty()) return Reply.fail("反馈内容不能为空");
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("feedId", Data.nextId("feedbacks", "feedId"));
			f.put("userId", r.get("userId", ""));
			f.put("feedContent", r.get("feedContent").trim());
			f.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			Data.table("feedbacks").add(f);
			return Reply.ok(f);
		});
	}

	static Map<String, Object> user(Req r) {
		return Data.find("users", "userId", r.get("userId", "-"));
	}

	static Map<String, Object> out(Map<String, Object> u) {
		Map<String, Object> m = new LinkedHashMap<>(u);
		m.remove("userPwd");
		return m;
	}

	static Object sendCode(Req r) {
		String mobile = r.get("userMobileNo", "");
		if (!mobile.matches("1\\d{10}")) return Reply.fail("手机号码格式不正确");
		Map<String, Object> c = Data.find("smsCodes", "userMobileNo", mobile);
		if (c == null) Data.table("smsCodes").add(c = new LinkedHashMap<>());
		c.put("userMobileNo", mobile);
		c.put("code", String.valueOf(100000 + new Random().nextInt(900000)));
		System.out.println("SMS code " + c.get("code") + " to " + mobile);
		return Reply.ok(c);
	}

	static boolean checkCode(Req r) {
		Map<String, Object> c = Data.find("smsCodes", "userMobileNo", r.get("userMobileNo", "-"));
		return c != null && c.get("code").equals(r.get("code"));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** A booked, not yet past order of the user, or null. */
	static Map<String, Object> order(String table, String orderId, Req r) {
		Map<String, Object> o = Data.find(table, "orderId", orderId);
		return o == null || !String.valueOf(o.get("userId")).equals(r.get("userId")) || !"1".equals(o.get("orderState"))
				|| today().compareTo(String.valueOf(o.get("orderDate"))) > 0 ? null : o;
	}

	/** The user's booked event orders: current (today or later) or past. */
	static Object events(Req r, boolean current) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : Data.where("reservations", "userId", r.get("userId", "-"))) {
			Map<String, Object> e = Data.find("events", "eventId", o.get("activityId"));
			if (e != null && "1".equals(o.get("orderState")) && current == today().compareTo(String.valueOf(o.get("orderDate"))) <= 0) {
				String seats = "";
				for (String s : String.valueOf(o.get("orderSeats")).split(","))
					if (s.contains("_")) seats += s.replace("_", "排") + "座 ";
				l.add(row(o, e.get("eventName"), e.get("eventAddress"), e.get("eventIconUrl"), seats.isEmpty() ? o.get("orderCount") + "人" : seats.trim()));
			}
		}
		return Reply.ok(Reply.page(l, r), l.size());
	}

	/** One row of the app's order lists (object.MyPastObjectInfo). */
	static Map<String, Object> row(Map<String, Object> o, Object title, Object location, Object img, String seat) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("orderId", o.get("orderId"));
		m.put("title", title);
		m.put("location", location);
		m.put("time", o.get("orderDate") + " " + o.get("orderTime"));
		m.put("imgUrl", img);
		m.put("code", "订单号 " + o.get("orderId"));
		m.put("seat", seat);
		return m;
	}
}
