/*
 * Home screen that lists events below a slideshow header, fetched page by page over HTTP with the
 * user's coordinates. onCreate loads the stored user, registers mHandler with the application,
 * resolves the location, builds the views, and then requests the first page. Each tap on the
 * footer raises mPage by 20 and appends the next response to mList. The list, adapter and NowIndex
 * are static, so setListCollection can change the collect flag of the row last opened without an
 * instance. Pressing back twice within 2.5 seconds exits the app.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.GaoDeLocationUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.Utils;
import cn.vallebex.culturalPt.adapter.MainGridAdapter;
import cn.vallebex.culturalPt.adapter.MainListAdapter;
import cn.vallebex.culturalPt.fragment.EventFragment;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.ActivityConditionInfo;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.SlideShowView;
import cn.vallebex.culturalPt.windows.EventWindows;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class MainActivity extends Activity implements View.OnClickListener { 

	// -----------------------------------调试常量-----------------------------------
	private String TAG = "MainActivity";
	// -----------------------------------------------------------------------------

	private Context mContext;

	/*************************************** 主体 ***************************************/
	private LoadingHandler mLoadingHandler;
	private RelativeLayout loadingLayout;

	/*************************************** 标题 ***************************************/
	private View mLine;
	private ImageView mPersonal;
	private TextView mTitleName;
	private RelativeLayout mTitle;

	/*************************************** 中体 ***************************************/
	private View header;
	private SlideShowView mSlideShowView;
	private ListView mListView;
	/**
	 * Set to null in onDestroy, so setListCollection does nothing once this screen is gone.
	 */
	private static MainListAdapter mListAdapter;
	private MainGridAdapter mGridAdapter;

	private View foot;
	private TextView mFootText;

	// 再按一次退出的标记
	private volatile boolean mToExit = false;

	/**
	 * Query parameters shared by every page request. They are built once in initListData, and
	 * pageIndex is overwritten on each call.
	 */
	private Map<String, String> mParams;

	private ActivityConditionInfo activityInfo;
	/**
	 * Static so the static setListCollection can update a row and refresh the adapter without an
	 * activity reference. NowIndex is the row last opened from the list.
	 */
	private static List<EventInfo> mList;
	private List<EventInfo> mAddList;
	private static int NowIndex = -1;

	private String lat; // 纬度
	private String lon; // 经度
	/**
	 * Offset of the first row to fetch. It moves in steps of 20, matching pageNum: 0, 20, 40.
	 */
	private int mPage = 0;// 当前加载页码数

	// -----------------------------------友盟统计-----------------------------------
	private final String mPageName = "MainActivity";
	// -----------------------------------------------------------------------------

	// -----------------------------------生命周期-----------------------------------

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	// -----------------------------------------------------------------------------
	// -----------------------------------系统回调-----------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This must run before setTitle, which reads the head image URL from loginUserInfor.
		MyApplication.loginUserInfor = SharedPreManager.readUserInfor();
		mContext = this;
		MyApplication.getInstance().addActivitys(MainActivity.this);
		// 将MainHandler放入全局的存储器中
		MyApplication.getInstance().setmMainHandler(mHandler);

		// setLocation runs before initListData so that lat and lon can be filled before mParams is
		// built.
		setLocation();
		initView();
		initListData();
	}

	/**
	 * Returns the static list, which is null until the first onCreate has run initListData.
	 */
	public static List<EventInfo> getMainListData() {
		return mList;
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		// 开始加载
		mLoadingHandler.startLoading();

		// 推荐活动头布局
		header = getLayoutInflater().inflate(R.layout.mainlistview_headerlayout,
				null);

		// 底部Foot布局，显示列表断头提醒
		foot = getLayoutInflater().inflate(R.layout.list_foot, null);

		mFootText = (TextView) foot.findViewById(R.id.list_foot_text);
		mFootText.setOnClickListener(this);

		mSlideShowView = (SlideShowView) header
				.findViewById(R.id.slideshowView);
		mSlideShowView.setContainOnEvent(header);

		header.findViewById(R.id.main_morechoose).setOnClickListener(this);

		// 活动列表
		mListView = (ListView) findViewById(R.id.main_list);
		// The header is added before initListData sets the adapter. It takes list position 0,
		// which onItemClick subtracts.
		mListView.addHeaderView(header);
		mListView.addFooterView(foot);

		// 设置标题
		setTitle();

	}

	/**
	 * 设置地理位置信息
	 */
	private void setLocation() {
		// 判断有无位置信息，无则再获取一次
		if (MyApplication.getInstance().MyLocation.latitude == 31.279744599250385
				&& MyApplication.getInstance().MyLocation.longitude == 121.43439199015056) {
			// If the app-wide location still equals the fixed pair that initListData also uses as
			// its fallback, a new fix is requested. lat and lon stay empty until it arrives, so
			// the first request falls back to that pair.
			getMyLocation();
		} else {
			lat = MyApplication.getInstance().MyLocation.latitude + "";
			lon = MyApplication.getInstance().MyLocation.longitude + "";
		}
	}

	/**
	 * 获得我的位置信息（经纬度）
	 */
	private void getMyLocation() {
		GaoDeLocationUtil.startLocation(mContext);
		GaoDeLocationUtil.setLocationCycleType(false);
		// The callback arrives later and updates lat, lon and the app-wide location. mParams is
		// not rewritten here, so later page requests keep the coordinates put in it at build time.
		GaoDeLocationUtil
				.setOnLocationListener(new GaoDeLocationUtil.OnLocationListener() {
					@Override
					public void onLocationSuccess(AMapLocation aMapLocation) {
						lat = aMapLocation.getLatitude() + "";
						lon = aMapLocation.getLongitude() + "";
						LatLng latLng = new LatLng(
								aMapLocation.getLatitude(),
								aMapLocation.getLongitude());
						MyApplication.getInstance().MyLocation = latLng;
					}

					@Override
					public void onLocationFailure(String failReason) {
						ToastUtil.showToast(failReason);
					}
				});
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		mTitle = (RelativeLayout) findViewById(R.id.title);
		mPersonal = (ImageView) findViewById(R.id.title_left);
		mTitleName = (TextView) findViewById(R.id.title_content);
		mLine = findViewById(R.id.line);
		mTitleName.setOnClickListener(this);
		// 个人头像布局
		findViewById(R.id.title_left_layout).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this); // 筛选

		MyApplication.getInstance()
				.getImageLoader()
				.displayImage(MyApplication.loginUserInfor.getUserHeadImgUrl(),
						mPersonal,
						Options.getListOptions(R.drawable.sh_icon_user_title));
	}

	/**
	 * 设置活动是否收藏的状态
	 * 
	 * @param type 1为已收藏，其他为未收藏
	 */
	public static void setListCollection(int type) {
		// NowIndex -1 means no row has been opened. The range check skips an index that no longer
		// fits the current list.
		if (NowIndex != -1 && mList != null && mList.size() > 0
				&& mListAdapter != null && NowIndex >= 0
				&& NowIndex < mList.size()) {
			if (type == 1) {
				mList.get(NowIndex).setEventIsCollect("1");
			} else {
				mList.get(NowIndex).setEventIsCollect("0");
			}
			mListAdapter.setList(mList);
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * ListView 数据适配器
	 */
	private void initListData() {
		mList = new ArrayList<EventInfo>();
		mAddList = new ArrayList<EventInfo>();

		mListAdapter = new MainListAdapter(mContext, mList, true);
		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表第0项为头布局
				if (position >= 1 && (position - 1) < mList.size()) {
					NowIndex = position - 1;
					EventInfo eventInfo = mList.get(NowIndex);
					Intent intent = new Intent(mContext,
							EventDetailsActivity.class);
					intent.putExtra("eventId", eventInfo.getEventId());
					startActivity(intent);
				}
			}
		});

		mParams = new HashMap<String, String>();

		// Without a fix, the request uses the same fixed coordinates that setLocation compares
		// against.
		if (TextUtils.isEmpty(lat)) {
			lat = "31.279744599250385";
		}

		if (TextUtils.isEmpty(lon)) {
			lon = "121.43439199015056";
		}

		mParams.put("Lat", lat);
		mParams.put("Lon", lon);
		mParams.put("applyType", "5");
		mParams.put("pageNum", "20");
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());

		getListData(mPage);

	}

	/**
	 * 获取列表数据
	 * 
	 * @param page 起始下标
	 */
	private void getListData(final int page) {
		// The offset is written into the shared map, so each request carries its own pageIndex.
		mParams.put("pageIndex", String.valueOf(page));
		MyHttpRequest.onStartHttpGET("http://api.example:8084/activity/appActivityIndex.do",
				mParams, new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String result) {
						// The spinner stops for both success and failure.
						mLoadingHandler.stopLoading();
						// A status of 1 is treated as success. Otherwise result is shown as the
						// error text.
						if (1 == statusCode) {
							try {
								mAddList.clear();
								// Parsed rows are appended to mList, so earlier pages stay
								// visible. An empty page switches the footer to the end-of-list
								// text.
								mAddList = JsonUtil.getEventList(result);
								if (mAddList.size() > 0) {
									for (int i = 0; i < mAddList.size(); i++) {
										mList.add(mAddList.get(i));
									}
									mListAdapter.setList(mList);
									mListAdapter.notifyDataSetChanged();
									mFootText.setText(getResources().getString(
											R.string.list_foot_more));
								} else {
									mFootText.setText(getResources().getString(
											R.string.list_foot));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast("数据解析失败");
							}
						} else {
							mLoadingHandler.showErrorText(result);
						}
					}
				});
	}

	// 控制点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_left_layout: // 个人头像
			if (!MyApplication.UserIsLogin) {
				// 到登录注册界面
				Intent intent = new Intent(mContext, UserDialogActivity.class);
				intent.putExtra("DialogType", 22);
				FastBlur.getScreen((Activity) mContext);
				startActivity(intent);
			} else {
				FastBlur.getScreen((Activity) mContext);
				startActivity(new Intent(mContext, PersonalCenterActivity.class));
			}
			break;

		case R.id.title_right: // 筛选地点
			if (EventFragment.getMainListData() != null && EventFragment.getMainListData().size() > 0) {
				// FromType and ListType are static fields set before the launch; the screen opens
				// only when the list it shows (the main screen's EventFragment list, for FromType 1) has rows.
				SearchNearbyActivity.FromType = 1;
				SearchNearbyActivity.ListType = 1;
				startActivity(new Intent(mContext, SearchNearbyActivity.class));
			} else {
				ToastUtil.showToast("没有推荐活动。");
			}
			break;

		case R.id.title_content:
			EventWindows.getInstance(mContext).showSearch(mTitle, true);
			break;

		case R.id.view_image: // 推荐活动详细
			Intent intent = new Intent(mContext, EventDetailsActivity.class);
			startActivity(intent);
			break;

		case R.id.list_foot_text:
			// Advances to the next block of 20 before requesting it. Example: 0 becomes 20, then
			// 40.
			mPage += 20;
			getListData(mPage);
			break;

		case R.id.main_morechoose:
			// The search window opens only when Utils.isFastClick returns false.
			if (!Utils.isFastClick()) {
				EventWindows.getInstance(mContext).showSearch(mTitle, true);
			}
			break;

		}
	}

	/**
	 * Handler，回调
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Message 101 reloads the avatar from the current loginUserInfor.
			if (msg.what == 101) {
				// 登录成功后刷新头像
				MyApplication
						.getInstance()
						.getImageLoader()
						.displayImage(
								MyApplication.loginUserInfor.getUserHeadImgUrl(),
								mPersonal,
								Options.getListOptions(R.drawable.sh_icon_user_title));
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Only the down action of back is consumed, and each such press goes to startExit. All
		// other keys take the normal path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			startExit();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private void startExit() {
		// The first press sets the flag and shows a toast, and a Timer clears the flag after 2500
		// ms. A second press inside that window exits the app. mToExit is volatile because the
		// Timer thread writes it.
		if (!mToExit) {
			mToExit = true;
			ToastUtil.showToast(getString(R.string.app_exit));

			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					mToExit = false; // 取消退出
				}
			}, 2500);
		} else {
			MyApplication.getInstance().exit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static adapter stops setListCollection from touching views of the destroyed
		// screen.
		mListAdapter = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
