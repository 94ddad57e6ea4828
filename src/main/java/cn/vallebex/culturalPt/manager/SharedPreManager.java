/*
 * Keeps the logged-in user as a JSON string, plus boolean flags, in one private preferences file
 * named "culturalPt", opened through the application instance on every call.
 */
package cn.vallebex.culturalPt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.object.UserInfor;

import com.alibaba.fastjson.JSON;

public class SharedPreManager {
	private static final String USER_KEY = "user_infor";

	private static SharedPreferences getPreferences() {
		return MyApplication.getInstance().getSharedPreferences("culturalPt", Context.MODE_PRIVATE);
	}

	/** 保存的登录用户；未登录时返回游客 */
	public static UserInfor readUserInfor() {
		String json = getPreferences().getString(USER_KEY, null);
		// With nothing saved, a fresh UserInfor comes back, so this method never returns null for
		// a missing record.
		return json == null ? new UserInfor() : JSON.parseObject(json, UserInfor.class);
	}

	public static void saveUserInfor(String json) {
		// commit writes synchronously and blocks until the write finishes; the same applies to the
		// remove and putBoolean calls below.
		getPreferences().edit().putString(USER_KEY, json).commit();
	}

	public static void clearUserInfor() {
		getPreferences().edit().remove(USER_KEY).commit();
	}

	public static boolean readMain(String key) {
		// A key that was never saved reads as false.
		return getPreferences().getBoolean(key, false);
	}

	public static void saveMain(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}
}
