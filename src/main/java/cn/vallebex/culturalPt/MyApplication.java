/*
 * Application subclass that holds process-wide state. onCreate publishes the instance, sets up the
 * image loader with default settings, and restores the saved user from SharedPreManager, setting
 * UserIsLogin from whether that user has an id. Other code reaches this state through getInstance
 * or the static fields. Screens register themselves so exit can finish them together, and they
 * park shared Handlers and filter data here to pass between each other. getInstance,
 * getWindowHeight and the restored user fields only hold real values once onCreate has run.
 */
package cn.vallebex.culturalPt;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.SearchListInfo;
import cn.vallebex.culturalPt.object.UserInfor;
import cn.vallebex.culturalPt.object.WindowInfo;

import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/** Intent extra：收藏状态改变的 EventInfo / VenueDetailInfor */
	public static final String COLLECT_ACTION_OBJECT = "collect_object";
	/** 广播：活动收藏状态改变 */
	public static final String COLLECT_ACTION_FLAG_ACTIVITY = "cn.vallebex.culturalPt.COLLECT_ACTIVITY";
	/** 广播：场馆收藏状态改变 */
	public static final String COLLECT_ACTION_FLAG_VENUE = "cn.vallebex.culturalPt.COLLECT_VENUE";
	/** 广播：登录成功 */
	public static final String LOGIN_ACTION_REFRESH = "cn.vallebex.culturalPt.LOGIN_REFRESH";
	public static final String BindPhoneShow = "请先绑定手机号码";
	/** 当前用户，未登录时为游客（userId 为空） */
	public static UserInfor loginUserInfor = new UserInfor();
	/**
	 * Mirrors whether loginUserInfor has a non-empty user id; code that replaces loginUserInfor
	 * must update this too, or the two disagree.
	 */
	public static boolean UserIsLogin;
	public static int systemTitleHeight;
	private static MyApplication instance;
	/** 用户位置；定位成功前为默认位置 */
	public LatLng MyLocation = new LatLng(31.279744599250385, 121.43439199015056);
	/**
	 * Activities registered through addActivitys; an entry stays until exit clears the list, so an
	 * activity finished on its own is still referenced here.
	 */
	private List<Activity> activitys = new ArrayList<Activity>();
	private Handler mMainHandler, mMainFragment, mUserHandler, mGroupListHandler, mNotInvoluntaryHandler;
	private SearchListInfo mSearchListInfo;
	private WindowInfo mVenueWindowList, mGroupWindowList, mNotInvoluntaryList;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getInstance and getWindowHeight already work for anything the
		// following lines call.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loginUserInfor = SharedPreManager.readUserInfor();
		// An empty or missing userId in the restored user means a guest, so UserIsLogin becomes
		// false.
		UserIsLogin = !TextUtils.isEmpty(loginUserInfor.getUserId());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static int getWindowHeight() {
		// Screen height in pixels from the current display metrics; calling it before onCreate
		// assigned instance throws NullPointerException.
		return instance.getResources().getDisplayMetrics().heightPixels;
	}

	public void addActivitys(Activity activity) {
		activitys.add(activity);
	}

	/** 退出：关闭所有页面 */
	public void exit() {
		// Activities already finishing are skipped so finish is not requested twice; the list is
		// cleared afterwards so a later exit starts empty.
		for (Activity activity : activitys) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activitys.clear();
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public void setmMainHandler(Handler handler) {
		mMainHandler = handler;
	}

	public Handler getmMainFragment() {
		return mMainFragment;
	}

	public void setmMainFragment(Handler handler) {
		mMainFragment = handler;
	}

	public void setmUserHandler(Handler handler) {
		mUserHandler = handler;
	}

	public Handler getGroupListHandler() {
		return mGroupListHandler;
	}

	public void setGroupListHandler(Handler handler) {
		mGroupListHandler = handler;
	}

	public Handler getNotInvoluntaryHandler() {
		return mNotInvoluntaryHandler;
	}

	public void setNotInvoluntaryHandler(Handler handler) {
		mNotInvoluntaryHandler = handler;
	}

	public SearchListInfo getSearchListInfo() {
		return mSearchListInfo;
	}

	public void setSearchListInfo(SearchListInfo info) {
		mSearchListInfo = info;
	}

	public WindowInfo getVenueWindowList() {
		return mVenueWindowList;
	}

	public void setVenueWindowList(WindowInfo info) {
		mVenueWindowList = info;
	}

	public WindowInfo getGroupWindowList() {
		return mGroupWindowList;
	}

	public void setGroupWindowList(WindowInfo info) {
		mGroupWindowList = info;
	}

	public WindowInfo getNotInvoluntaryList() {
		return mNotInvoluntaryList;
	}

	public void setNotInvoluntaryList(WindowInfo info) {
		mNotInvoluntaryList = info;
	}
}
