/*
 * Splash screen that starts a location lookup, loads the saved user, and fetches search tags and
 * venue categories into the application object. It then sets up sharing and the navigator's voice
 * listener, starts a background download service, and after 1.5 seconds opens either the first-run
 * screen or the main screen. The fetches and the location lookup report through callbacks, so the
 * timer does not wait for them. onResume and onPause report this page's lifetime to analytics.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;
import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.NaviRoute.TTSController;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.GaoDeLocationUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.SearchInfo;
import cn.vallebex.culturalPt.object.SearchListInfo;
import cn.vallebex.culturalPt.object.WindowInfo;
import cn.vallebex.culturalPt.service.DownloadAPKService;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢迎画面
 */
public class SplashActivity extends Activity {
	/**
	 * Assigned in onCreate, which runs before onResume, so the analytics calls always receive a
	 * context.
	 */
	private Context	mContext;
	private final String mPageName = "启动页";

	// 回到本页面时
	protected void onResume() {
		super.onResume();
		// 此处加入页面名称，方便统计页面
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		MyApplication.getInstance().addActivitys(this);
		// Must be set before getData, because getMyLocation passes mContext to the location
		// helper.
		mContext = this;
		getData();
		initShareSDK();
		start();
	}

	private void initShareSDK() {
		ShareSDK.initSDK(this);
		// 设置连接和读取超时
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		// 初始化导航
		TTSController ttsManager = TTSController.getInstance(this);// 初始化语音引擎
		ttsManager.init();
		// Registers the voice controller as the navigator's event listener.
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
	}

	private void getData() {
		// 获取用户当前位置
		getMyLocation();
		// 获取用户数据
		MyApplication.loginUserInfor = SharedPreManager.readUserInfor();
		Map<String, String> map = new HashMap<String, String>();
		// The same parameter map is sent with both requests below.
		map.put("activityArea", "1234");
		// 获取搜索列表数据
		MyHttpRequest.onStartHttpGET("http://www.culture-app.example:8084/tag/appActivityTagByType.do", map,
				new HttpRequestCallback() {
					public void onPostExecute(int statusCode, String resultStr) {

						// The time filter options are built here rather than read from the
						// response, then attached to the parsed list before it is stored.
						List<SearchInfo> timeList = new ArrayList<SearchInfo>();
						timeList.add(new SearchInfo("1", "今天"));
						timeList.add(new SearchInfo("2", "明天"));
						timeList.add(new SearchInfo("3", "本周末"));
						timeList.add(new SearchInfo("4", "时间预定"));

						// statusCode is not checked, so the result string is parsed whatever the
						// response status.
						SearchListInfo listInfo = JsonUtil.getSearchListInfo(resultStr);
						listInfo.setTimeList(timeList);
						MyApplication.getInstance().setSearchListInfo(listInfo);

					};
				});
		// 获取场馆分类列表数据
		MyHttpRequest.onStartHttpGET(
				"http://www.culture-app.example:8084/tag/appVenueTagByType.do",
				map, new HttpRequestCallback() {
					public void onPostExecute(int statusCode, String resultStr) {

						WindowInfo info = JsonUtil.getWindowList(resultStr, 1);
						MyApplication.getInstance().setVenueWindowList(info);

					};
				});

	}

	/**
	 * 获取用户位置
	 */
	private void getMyLocation() {

		GaoDeLocationUtil.startLocation(mContext);
		GaoDeLocationUtil.setLocationCycleType(false);
		// 设置回调函数
		GaoDeLocationUtil.setOnLocationListener(new GaoDeLocationUtil.OnLocationListener() {
			// Stores the fix in shared application state, where other screens can read it.
			public void onLocationSuccess(AMapLocation aMapLocation) {
				LatLng myLocationLatLng = new LatLng(aMapLocation.getLatitude(),
						aMapLocation.getLongitude());
				// 用户位置保存到application
				MyApplication.getInstance().MyLocation = myLocationLatLng;
			}

			@Override
			public void onLocationFailure(String errorMessage) {
				// On failure only a message is shown, and the stored location keeps its previous
				// value.
				ToastUtil.showToast(errorMessage);
			}
		});

	}

	private void start() {

		// 启动后台下载服务
		startService(new Intent(SplashActivity.this, DownloadAPKService.class));
		// The Handler is created on the main thread, so the routing below runs there after 1500
		// ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 第一次启动进入LoadActivity,之后直接进入主页
				Intent intent = null;
				// The flag is false on first launch, which leads to LoadActivity and sets the
				// flag, so every later launch goes straight to MainFragmentActivity.
				if (SharedPreManager.readMain("save_name_key")) {
					intent = new Intent(SplashActivity.this,
							MainFragmentActivity.class);
				} else {
					intent = new Intent(SplashActivity.this,
							LoadActivity.class);
					SharedPreManager.saveMain(
							"save_name_key", true);
				}
				startActivity(intent);
				// Finishing removes the splash from the back stack, so pressing back does not
				// return to it.
				finish();
			}
		}, 1500);
	}

}
