/*
 * Adds or removes a favorite for an activity, venue or group by sending a GET request with the
 * current user's id and the item id, then reports success through CollectCallback. The six public
 * methods differ only in the URL and the id parameter name they hand to send.
 */
package cn.vallebex.culturalPt.Util;

/*
 * 收藏 / 取消收藏（GET，HttpUrlList.Collect 的路径），参数：
 *   userId     = MyApplication.loginUserInfor.getUserId()
 *   activityId = 活动 id（addActivity / cancelActivity）
 *   venueId    = 场馆 id（addVenue / cancelVenue）
 *   teamUserId = 团体 id（addGroup / cancelGroup）
 * 返回 status 为 0 即成功。
 */

import android.content.Context;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.callback.CollectCallback;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class CollectUtil {
	public static void addActivity(Context context, String activityId, CollectCallback callback) {
		send(HttpUrlList.Collect.ADD_EVENT_URL, "activityId", activityId, callback);
	}

	public static void cancelActivity(Context context, String activityId, CollectCallback callback) {
		send(HttpUrlList.Collect.CANCEL_EVENT_URL, "activityId", activityId, callback);
	}

	public static void addVenue(Context context, String venueId, CollectCallback callback) {
		send(HttpUrlList.Collect.ADD_VENUE_URL, "venueId", venueId, callback);
	}

	public static void cancelVenue(Context context, String venueId, CollectCallback callback) {
		send(HttpUrlList.Collect.CANCEL_VENUE_URL, "venueId", venueId, callback);
	}

	public static void addGroup(Context context, String groupId, CollectCallback callback) {
		send(HttpUrlList.Collect.ADD_GROUP_URL, "teamUserId", groupId, callback);
	}

	public static void cancelGroup(Context context, String groupId, CollectCallback callback) {
		send(HttpUrlList.Collect.CANCEL_GROUP_URL, "teamUserId", groupId, callback);
	}

	private static void send(String url, String idKey, String id, final CollectCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Read from the global user at call time, so a guest sends whatever id loginUserInfor
		// holds.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put(idKey, id);
		MyHttpRequest.onStartHttpGET(url, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int resultCode, String result) {
				// Success needs both resultCode 1 from the request layer and a response status of
				// 0; any other code, a non-JSON body or a missing status gives false. Parsing here
				// also overwrites JsonUtil's shared status, JsonMSG and count.
				callback.onPostExecute(resultCode == 1 && JsonUtil.getJsonStatus(result) == 0);
			}
		});
	}
}
