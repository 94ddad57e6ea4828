/*
 * Binds the user's QQ, Sina Weibo and WeChat accounts. onCreate tags each row with its platform
 * name and shows bound or unbound from the SDK's stored authorization. A row click starts that
 * platform's authorization with this activity as the listener. On success, onComplete sends the
 * user id, the platform's user id and the platform name to the bind URL, and on status 0 marks the
 * row bound. SDK callbacks are moved onto the UI thread before they touch views or toasts.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.thirdparty.ShareName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方帐号绑定：QQ、新浪微博、微信授权后绑定到当前用户
 */
public class ThirdBindActivity extends Activity implements View.OnClickListener, PlatformActionListener {
	/**
	 * These three arrays are parallel: index i links a row, its state label and its platform name,
	 * so they must keep the same order and length.
	 */
	private static final int[] ROWS = { R.id.user_bind_qq, R.id.user_bind_weibo, R.id.user_bind_weixin };
	private static final int[] STATES = { R.id.bind_qq_whether, R.id.bind_weibo_whether, R.id.bind_weixin_whether };
	private static final String[] NAMES = { ShareName.QQ, ShareName.SinaWeibo, ShareName.Wechat };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_thirdbind_layout);
		MyApplication.getInstance().addActivitys(this);
		BaseFragmentActivity.initTitle(this, getString(R.string.user_bind_third_text));
		ShareSDK.initSDK(this);
		for (int i = 0; i < ROWS.length; i++) {
			findViewById(ROWS[i]).setOnClickListener(this);
			// The tag carries the platform name, so onClick needs no switch.
			findViewById(ROWS[i]).setTag(NAMES[i]);
			((TextView) findViewById(STATES[i])).setText(
					ShareSDK.getPlatform(this, NAMES[i]).isValid() ? R.string.bind_yes : R.string.bind_no);
		}
	}

	@Override
	public void onClick(View v) {
		Platform platform = ShareSDK.getPlatform(this, (String) v.getTag());
		platform.setPlatformActionListener(this);
		platform.authorize();
	}

	/** 授权成功：把第三方帐号绑定到当前用户 */
	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		// The params are built here in the callback, and the request itself is started on the UI
		// thread below.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("openId", platform.getDb().getUserId());
		params.put("type", platform.getName());
		// The authorization callback may run off the main thread, so the request and the view
		// update are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyHttpRequest.onStartHttpGET(HttpUrlList.UserUrl.USER_THIRD_BIND, params, new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// On success the state label is found by the platform's index in NAMES;
						// for example, Wechat at index 2 maps to bind_weixin_whether.
						if (statusCode != 1) {
							ToastUtil.showToast(resultStr);
						} else if (JsonUtil.getJsonStatus(resultStr) == 0) {
							((TextView) findViewById(STATES[Arrays.asList(NAMES).indexOf(platform.getName())])).setText(R.string.bind_yes);
							ToastUtil.showToast("绑定成功");
						} else {
							ToastUtil.showToast(JsonUtil.JsonMSG);
						}
					}
				});
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toast("授权失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		toast("取消授权");
	}

	/**
	 * Toasts from SDK callbacks go through runOnUiThread for the same thread reason.
	 */
	private void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(msg);
			}
		});
	}
}
