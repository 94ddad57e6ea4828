/*
 * Asks the server for the latest version and compares its versionCode with the installed one; if
 * the server's is greater, a dialog offers to start DownloadAPKService with the apk URL. The
 * response arrives through MyHttpRequest on the main thread, where the dialog and toasts are
 * shown. The context must be able to host an AlertDialog, which normally means an Activity.
 */
package cn.vallebex.culturalPt.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.service.DownloadAPKService;

import org.json.JSONObject;

/**
 * 版本检查：服务器的版本号大于本应用的 versionCode 时询问是否下载新版本
 */
public class VersionUpdate {

	/** isShow 为 true 时，没有新版本或检查失败也给出提示 */
	public static void onVersionUpdate(final Context context, final boolean isShow) {
		// No query parameters are sent, so the URL is requested as it stands.
		MyHttpRequest.onStartHttpGET(HttpUrlList.Version.APP_VESIONUPDATER_URL, null, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// A failed request and a null from getVersionInfo both count as a failed check.
				JSONObject version = statusCode == 1 ? JsonUtil.getVersionInfo(resultStr) : null;
				// optInt reads a missing versionCode as 0, which never exceeds an installed
				// version; e.g. server 12 against installed 11 opens the dialog.
				if (version != null && version.optInt("versionCode") > versionCode(context)) {
					showUpdate(context, version);
				} else if (isShow) {
					ToastUtil.showToast(version == null ? "检查更新失败" : "已是最新版本");
				}
			}
		});
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to 0, so any positive server version then offers an update.
			return 0;
		}
	}

	private static void showUpdate(final Context context, final JSONObject version) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + version.optString("versionName"))
				.setMessage(version.optString("versionDes"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, DownloadAPKService.class);
						intent.putExtra(DownloadAPKService.APK_URL, version.optString("apkUrl"));
						context.startService(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
