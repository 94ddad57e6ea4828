/*
 * Shows the detail page of one venue whose id comes from the launching intent's "venueId" extra.
 * onCreate builds the pull-to-zoom layout and the map in initView, then initValue starts a chain
 * of GET requests. The detail response fills the page through setdata. Only when that succeeds is
 * the comment list requested, and only when that succeeds is the activity list requested. Collect
 * state is kept in isChoice and the loaded VenueDetailInfor; each successful toggle goes through
 * CollectUtil and broadcasts the updated object. The embedded MapView receives the activity's
 * lifecycle calls, and the loading handler's refresh rebuilds the views and restarts the chain.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.CollectUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.ViewUtil;
import cn.vallebex.culturalPt.adapter.VenueProfileItemAdapter;
import cn.vallebex.culturalPt.callback.CollectCallback;
import cn.vallebex.culturalPt.dialog.MessageDialog;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.CommentInfor;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.ScrollViewListView;
import cn.vallebex.culturalPt.view.pulltozoomscrollview.PullToZoomScrollViewEx;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the map's location source through the empty activate and deactivate methods, and as the
 * loading overlay's refresh listener through onLoadingRefresh.
 */
public class VenueProfileActivity extends Activity implements View.OnClickListener,
		LocationSource,LoadingHandler.RefreshListenter {
	private String TAG = "VenueProfileActivity";
	private TextView mTitle_tv, mTellphone_tv; // 标题
	private View contentView;
	private PullToZoomScrollViewEx scrollView;
	private Context mContext;
	private MapView venue_map;
	private AMap aMap;
	private LocationManagerProxy mLocationManager;
	private TextView mVenueMapLabel;
	private WebView mVenueProfileDetails; // 展览介绍

	private List<CommentInfor> Commentlist;
	private VenueDetailInfor mVenueDetailInfor;
	private TextView mTimeMakershow; // 展览时间节点
	private RelativeLayout mTimeMakerLayout, mCollectionMore, mActivityMore;
	private View mTimeLine;// 时间装载的View
	private RelativeLayout mProfile_reserve; // 展览预定
	private LinearLayout mProfile_exhibition; // 查看全部展览
	/**
	 * True while the current user has collected this venue. setdata sets it from the detail
	 * response, each successful add or cancel flips it, and onCollect reads it to pick the
	 * request.
	 */
	private boolean isChoice = false;
	private ImageView headerzoomView, mVenueLoveIv;
	private TextView mVenueLoveHiddenTv;
	private ImageButton detailMore;

	private TextView mOpenTime; // 开放时间的时间
	private TextView mMoneyValue; // 价格
	private ScrollViewListView mVenueLvExhibition; // 插入listview

	/**
	 * venueType is sent as "type" in the comment request and passed to the write-comment and
	 * more-comments screens.
	 */
	private String venueId, venueType = "1";
	/**
	 * False means the description WebView is collapsed to a fixed 200 px height; true means it
	 * wraps its content.
	 */
	private Boolean isUp = false;
	private List<EventInfo> mVenueItem;
	private VenueProfileItemAdapter mVenueProfileItemAdapter;
	/**
	 * Built in setdata and reused in the share text; it stays empty until the detail has loaded.
	 */
	private String venueOpenTime = "";

	private final String mPageName = "VenueProfileActivity";
	private LoadingHandler mLoadingHandler;
	/**
	 * Kept so that onLoadingRefresh can hand the same bundle to initView and the map's onCreate
	 * again.
	 */
	private Bundle msavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msavedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_venue_profile);
		MyApplication.getInstance().addActivitys(this);
		mContext = this;
		// initView must run first, because initValue writes to mVenueMapLabel and the request
		// callbacks use views and mLoadingHandler created there.
		initView(msavedInstanceState);
		initValue();

	}

	private void initValue() {
		getResources()
				.getString(R.string.venue_profile_exhibition_content);

		// Fills mVenueItem with four local entries; getActiviryListData later replaces this list
		// with the server's activities.
		mVenueItem = new ArrayList<EventInfo>();
		for (int i = 0; i < 4; i++) {
			EventInfo ef = new EventInfo();
			ef.setEventName("郁金香花展");
			ef.setEventEndTime("12-12");
			ef.setEventPrice(0);
			ef.setActivityStartTime("12-12");
			mVenueItem.add(ef);
		}
		// Fixed address text, overwritten by setdata once the detail arrives.
		mVenueMapLabel.setText("地址： 南京西路23号人民公园7号门内");

	((TextView) findViewById(R.id.event_text_ordinary_consume)).setText("50");
 ((TextView) findViewById(R.id.event_text_student_consume)).setText("25");

		// The request starts last, after every view it will update has been bound.
		getData();
	}

	/**
	 * Takes longitude first, but LatLng takes latitude first, so the arguments are swapped when
	 * building it. For example, setVenueAddress(121.47, 31.23) places the point at lat 31.23, lon
	 * 121.47. The camera is centred on the point, then zoomed to level 15, and a marker with hue
	 * 120 is added there.
	 */
	private void setVenueAddress(double lon, double lat) {

		LatLng latLng = new LatLng(lat, lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.addMarker(new MarkerOptions().position(latLng)
				.title("我的位置").icon(BitmapDescriptorFactory.defaultMarker(120))
				.draggable(true));
	}

	// 请求获取数据
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// The user id comes from the application's login info and the venue id from the intent.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("venueId", venueId);
		MyHttpRequest.onStartHttpGET(
				"http://www.culture-app.example:8084/venue/venueAppDetail.do", params,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d(TAG, resultStr);
						// Only status 1 counts as success; for any other status the response text
						// is shown as the loading overlay's error.
						if (1 == statusCode) {
							mVenueDetailInfor = JsonUtil
									.getVenueDetailInfor(resultStr);
							// setdata stores nothing itself, but mVenueDetailInfor is already
							// assigned here, which getcommtentLst needs; it returns silently while
							// the field is null.
							setdata();
							getcommtentLst();

						} else {
							mLoadingHandler.showErrorText(resultStr);
						}
					}
				});
	}

	/**
	 * A null detail only shows the "数据为空" error on the overlay; nothing else on the page changes.
	 */
	private void setdata() {
		if (mVenueDetailInfor != null) {
			if (mVenueDetailInfor.getVenueIsCollect()) {
				mVenueLoveIv
						.setImageResource(R.drawable.sh_icon_collect_after);
				isChoice = true;
			} else {
				mVenueLoveIv
						.setImageResource(R.drawable.sh_icon_collect_befor);
				isChoice = false;
			}
			mVenueMapLabel.setText("地址："
					+ mVenueDetailInfor.getVenueAddress());
			mTitle_tv.setText(mVenueDetailInfor.getVenueName());
			mTellphone_tv.setText(mVenueDetailInfor.getVenueMobile());
			// Coordinates arrive as strings; parseDouble throws if either is null or not numeric,
			// and then the rest of setdata, including stopping the loading overlay, does not run.
			double lat = Double.parseDouble(mVenueDetailInfor.getVenueLat());
			double lon = Double.parseDouble(mVenueDetailInfor.getVenueLon());
			setVenueAddress(lon, lat);
			// The base URL is null, so the HTML that ViewUtil.initContent builds from the memo is
			// loaded as utf-8 text/html content.
			mVenueProfileDetails.loadDataWithBaseURL(null,
					ViewUtil.initContent(mVenueDetailInfor.getVenueMemo(),mContext), "text/html",
					"utf-8", null);
			// The collection entry is shown only when the venue reports antiques.
			if (mVenueDetailInfor.getVenueHasAntique()) {
				mCollectionMore.setVisibility(View.VISIBLE);
			} else {
				mCollectionMore.setVisibility(View.GONE);
			}
			// A single room flag controls both the reserve button and the activity entry; both of
			// them open ActivityRoomActivity.
			if (mVenueDetailInfor.getVenueHasRoom()) {
				mProfile_reserve.setVisibility(View.VISIBLE);
				mActivityMore.setVisibility(View.VISIBLE);
			} else {
				mProfile_reserve.setVisibility(View.GONE);
				mActivityMore.setVisibility(View.GONE);
			}

			// For example, an open time of "09:00" and an end time of "17:00" give "工作日
			// 09:00至17:00".
			venueOpenTime = "工作日" + "  "
					+ mVenueDetailInfor.getVenueOpenTime() + "至"
					+ mVenueDetailInfor.getVenuEndTime();
			mOpenTime.setText(venueOpenTime);
			mMoneyValue.setText(mVenueDetailInfor.getVenuePrice());
			// The loading overlay is stopped only on this non-null path.
			mLoadingHandler.stopLoading();
			// This count is the base that addCollect later shows plus one.
			mVenueLoveHiddenTv.setText(String.valueOf(mVenueDetailInfor
					.getCollectNum())); // 收藏数
			MyApplication.getInstance().getImageLoader()
					.displayImage(mVenueDetailInfor.getVenueIconUrl(),
							headerzoomView, Options.getListOptions());
		} else {
			mLoadingHandler.showErrorText("数据为空");
		}
	}

	/**
	 * The same id, collect_activity, is looked up twice from contentView; the lint suppression
	 * covers that repeated lookup.
	 */
	@SuppressLint("CutPasteId")
	private void initView(Bundle savedInstanceState) {
		
		RelativeLayout loadingLayout=(RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler=new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		// Loading starts before any request so the overlay covers the page while the chain runs.
		mLoadingHandler.startLoading();
		if (getIntent() != null) {
			// getExtras() is used without a null check, so the intent must carry extras containing
			// "venueId".
			venueId = getIntent().getExtras().getString("venueId");
			scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

			// 加载顶部栏的视图
			View headView = LayoutInflater.from(this).inflate(
					R.layout.event_detail_collectlayout, null, false);
			// 加载头部视图
			headerzoomView = (ImageView) LayoutInflater.from(this).inflate(
					R.layout.scrollview_profile_zoom_view, null, false);

			// Most fields below are found inside contentView rather than the activity layout; only
			// the title bar and the reserve button come from the activity's own layout.
			contentView = LayoutInflater.from(this).inflate(
					R.layout.venuedateil_scrollcontent_layout, null, false);

			// The scroll view receives the header bar, the zooming image and the scrolling
			// content; setdata later loads the venue icon into headerzoomView.
			scrollView.setHeaderView(headView);
			scrollView.setZoomView(headerzoomView);
			scrollView.setScrollContentView(contentView);

			// 标题栏
			RelativeLayout mVenueTitle = (RelativeLayout) findViewById(R.id.venue_title);
			mTitle_tv = (TextView) mVenueTitle
					.findViewById(R.id.title_content); // 标题栏
			// This placeholder title is replaced by the venue name in setdata, and a map tap
			// forwards whatever title is shown at that moment.
			mTitle_tv.setText("场馆详情");
			ImageButton titleLeft = (ImageButton) mVenueTitle
					.findViewById(R.id.title_left);
			ImageButton titleRight = (ImageButton) mVenueTitle
					.findViewById(R.id.title_right); // 标题栏的按钮

			mTitle_tv.setVisibility(View.VISIBLE);

			titleLeft.setOnClickListener(this);
			titleRight.setOnClickListener(this);
			titleRight.setImageResource(R.drawable.sh_icon_title_share);

			// 展览时间的视图
			mTimeMakerLayout = (RelativeLayout) contentView
					.findViewById(R.id.venue_profile_timemakert);
			mTimeLine = contentView
					.findViewById(R.id.venue_profile_timemakert_line);

			// 未启用
			mTimeMakerLayout.setVisibility(View.GONE);
			mTimeLine.setVisibility(View.GONE);
			mTimeMakershow = (TextView) contentView
					.findViewById(R.id.venue_profile_data_text_show);

			// 展览地图
			venue_map = (MapView) contentView.findViewById(R.id.venue_map);
			mVenueMapLabel = (TextView) contentView
					.findViewById(R.id.venue_map_label);
			// 加载webView
			mVenueProfileDetails = (WebView) contentView
					.findViewById(R.id.venue_profile_details);

			// 爱心
			mVenueLoveHiddenTv = (TextView) headView
					.findViewById(R.id.event_collect_big);
			mVenueLoveIv = (ImageView) headView.findViewById(R.id.event_collect);

			mVenueLvExhibition = (ScrollViewListView) contentView
					.findViewById(R.id.venue_profile_lv_exhibition); // listView
																	// 列表
			ViewUtil.setWebViewSettings(mVenueProfileDetails, mContext);

			mProfile_reserve = (RelativeLayout) findViewById(R.id.venue_profile_reserve);
			mProfile_reserve.setOnClickListener(this);

			mProfile_exhibition = (LinearLayout) contentView
					.findViewById(R.id.venue_profile_exhibition);
			mProfile_exhibition.setOnClickListener(this);

			mCollectionMore = (RelativeLayout) contentView
					.findViewById(R.id.collect_activity);
			mOpenTime = (TextView) contentView
					.findViewById(R.id.venue_profile_data_text);
			mMoneyValue = (TextView) contentView
					.findViewById(R.id.event_text_money);
			detailMore = (ImageButton) contentView
					.findViewById(R.id.venue_profile_details_more);
			detailMore.setOnClickListener(this);

			mCollectionMore.setOnClickListener(this);
			mActivityMore = (RelativeLayout) contentView
					.findViewById(R.id.venue_profile_activity);
			mActivityMore.setOnClickListener(this);

			mTellphone_tv = (TextView) contentView
					.findViewById(R.id.venue_profile_telephone_text);
			contentView.findViewById(R.id.venue_profile_telephone)
					.setOnClickListener(this);

			contentView.findViewById(R.id.collect_activity).setOnClickListener(
					this);

			contentView.findViewById(R.id.venue_profile_parking)
					.setOnClickListener(this);

			// A row tap opens EventDetailsActivity with the event id at that position in
			// mVenueItem, which is the list most recently set by the activity response.
			mVenueLvExhibition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,
							EventDetailsActivity.class);
					intent.putExtra("eventId", mVenueItem.get(position)
							.getEventId()); // 这里获取的是活动id
					startActivity(intent);

				}
			});
			mVenueLoveIv.setOnClickListener(this);

			// Starts the adapter on an empty list; the activity response later passes its own list
			// through setData.
			mVenueItem = new ArrayList<EventInfo>();
			mVenueProfileItemAdapter = new VenueProfileItemAdapter(this,
					mVenueItem);
			mVenueLvExhibition.setAdapter(mVenueProfileItemAdapter);
			// The map view's onCreate gets the saved state before getMap is called on it.
			if (venue_map != null) {
				venue_map.onCreate(savedInstanceState);
			}
			if (aMap == null) {
				aMap = venue_map.getMap();
			}
			// A tap opens the large map with intent_type "2", the shown title, the coordinates and
			// the address. It reads mVenueDetailInfor, which is null until the detail response has
			// arrived.
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng arg0) {
					Intent intent = new Intent(mContext,
							BigMapViewActivity.class);

					intent.putExtra("intent_type", "2");
					intent.putExtra("titleContent", mTitle_tv.getText()
							.toString());
					intent.putExtra("lat", mVenueDetailInfor.getVenueLat());
					intent.putExtra("lon", mVenueDetailInfor.getVenueLon());
					intent.putExtra("address", mVenueDetailInfor.getVenueAddress());
					startActivity(intent);
					// Build.VERSION.SDK is the API level as a string; the custom transition is
					// applied only above level 10.
					if (Integer.valueOf(Build.VERSION.SDK) > 10) {
						overridePendingTransition(
								R.anim.getinto_animation, // 下面的
								R.anim.exit_animation); // 上面的:
					}

				}
			});
			isUp = false;
			UiSettings usMap = aMap.getUiSettings();
			usMap.setZoomControlsEnabled(false);
			// With empty activate and deactivate, this source never hands locations to the map.
			aMap.setLocationSource(this);// 设置定位监听
			mLocationManager = LocationManagerProxy.getInstance(this);
			// Runs once with Commentlist still unset, so the empty-comment text shows until the
			// comment response calls setcommtent again.
			setcommtent();

		} else {
			mLoadingHandler.showErrorText("数据加载失败！");
		}

	}

	// 获取活动
	private void getActiviryListData() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("venueId", venueId);
		// Requests page 0 with four activities per page.
		mParams.put("pageIndex", "0");
		mParams.put("pageNum", "4"); // 默认： 4 条
		MyHttpRequest.onStartHttpGET(
				"http://www.culture-app.example:8084/venue/venueAppActivity.do", mParams,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						if (1 == statusCode) {
							mVenueItem = JsonUtil.getAtivityList(resultStr);
							mVenueProfileItemAdapter.setData(mVenueItem);
							// The "view all" entry is hidden when fewer than three activities come
							// back. For example, two activities hide it, while three or four show
							// it.
							if (mVenueItem.size() < 3) {
								mProfile_exhibition.setVisibility(View.GONE);
							} else {
								mProfile_exhibition.setVisibility(View.VISIBLE);
							}

						} else {
							ToastUtil.showToast(resultStr);
						}
					}
				});
	}

	// 获取评论列表
	private void getcommtentLst() {
		if (mVenueDetailInfor != null) {
			Map<String, String> params = new HashMap<String, String>();
			// The venue id taken from the detail response is sent under the "activityId" key,
			// together with venueType, asking for page 0 with two comments.
			params.put("activityId", mVenueDetailInfor.getVenueId());
			params.put("type", venueType);
			params.put("pageIndex", "0");
			params.put("pageNum", "2");

			MyHttpRequest.onStartHttpGET(
					"http://www.culture-app.example:8084/activity/activityAppComment.do", params,
					new HttpRequestCallback() {

						@Override
						public void onPostExecute(int statusCode,
								String resultStr) {
							if (1 == statusCode) {
								Commentlist = JsonUtil
										.getCommentInforFromString(resultStr);
								setcommtent();
								// The activity list is requested only after the comments succeed,
								// so a failed comment request leaves the list on its previous
								// contents.
								getActiviryListData();

							} else {
								ToastUtil.showToast(resultStr);
							}
						}
					});
		}
	}

	/**
	 * Each call rebinds the write-comment button. With at least one comment it hides the empty
	 * text and shows the "more comments" button; otherwise it shows the empty text and hides that
	 * button.
	 */
	private void setcommtent() {
		LinearLayout commentLayout = (LinearLayout) contentView
				.findViewById(R.id.venue_profile_commentlayout);
		TextView nullcomment = (TextView) commentLayout
				.findViewById(R.id.dateils_comment_null);
		ImageButton comment_next = (ImageButton) contentView
				.findViewById(R.id.venue_profile_comment_next);

		commentLayout.findViewById(R.id.commit_comment).setOnClickListener(
				this);

		if (Commentlist != null && Commentlist.size() > 0) {
			nullcomment.setVisibility(View.GONE);
			Commentlist.get(0);
			if (Commentlist.size() > 1) {
				Commentlist.get(1);
			}
			comment_next.setVisibility(View.VISIBLE);
			comment_next.setOnClickListener(this);
		} else {
			nullcomment.setVisibility(View.VISIBLE);
			comment_next.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the share branch checks mVenueDetailInfor for null. The reserve, phone, activity,
	 * parking, collection and tap branches read it directly, so they assume the detail has loaded.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent = new Intent(mContext, UserDialogActivity.class);
			// FastBlur.getScreen is called with this activity just before each dialog-style
			// activity is started.
			FastBlur.getScreen((Activity) mContext);
			ShareInfo info = new ShareInfo();
			// Without a loaded detail the share tap does nothing, because the intent is started
			// only inside this check.
			if (mVenueDetailInfor != null) {
				info.setTitle(mVenueDetailInfor.getVenueName());
				info.setImageUrl(mVenueDetailInfor.getVenueIconUrl());
				info.setContent("开放时间:" + venueOpenTime + " 地址："
						+ mVenueDetailInfor.getVenueAddress());
				intent.putExtra("shareInfo", info);
				intent.putExtra("DialogType", 30);
				startActivity(intent);
			}
			break;
		case R.id.venue_profile_reserve: // 展览预定
			intent = new Intent(mContext,
					ActivityRoomActivity.class);
			intent.putExtra("venueId", venueId);
			intent.putExtra("venueName", mVenueDetailInfor.getVenueName());
			startActivity(intent);
			break;
		case R.id.commit_comment: // 写评论
			// A logged-in user gets the write-comment screen with the venue id and type; anyone
			// else gets a toast and the login dialog. Both paths reach the shared startActivity
			// call below.
			if (MyApplication.UserIsLogin) {
				intent = new Intent(mContext, WriteCommentActivity.class);
				intent.putExtra("Id", venueId);
				intent.putExtra("type", venueType);
			} else {
				ToastUtil.showToast("请先登录！");
				intent = new Intent(mContext, UserDialogActivity.class);
				FastBlur.getScreen((Activity) mContext);
				intent.putExtra("DialogType", 22);
			}
			startActivity(intent);
			break;

		case R.id.event_collect: // 收藏
			onCollect();
			break;

		case R.id.venue_profile_details_more: // 详情更多按钮
			// Collapsing fixes the height at 200 px, while expanding switches to MATCH_PARENT
			// width with WRAP_CONTENT height. The flag is flipped after either branch.
			if (isUp) {
				ViewGroup.LayoutParams lp = mVenueProfileDetails
						.getLayoutParams();
				lp.height = 200; // 这里定义你想要的高度,px
				mVenueProfileDetails.setLayoutParams(lp);
				detailMore.setImageResource(R.drawable.sh_icon_venue_profile_down);
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				mVenueProfileDetails.setLayoutParams(lp);
				detailMore.setImageResource(R.drawable.sh_icon_venue_profile_up);
			}
			isUp = !isUp;
			break;
		case R.id.venue_profile_telephone:
			intent = new Intent(mContext, MessageDialog.class);
			FastBlur.getScreen((Activity) mContext);
			intent.putExtra("DialogType", 10); // 打电话
			intent.putExtra("DialogContent", mVenueDetailInfor.getVenueMobile());
			startActivity(intent);
			break;

		case R.id.venue_profile_activity:
			intent = new Intent(mContext,
					ActivityRoomActivity.class);
			intent.putExtra("venueId", venueId);
			intent.putExtra("venueName", mVenueDetailInfor.getVenueName());
			startActivity(intent);
			break;
		case R.id.venue_profile_parking:
			// This branch needs the application's current location; the venue's own coordinates
			// and intent_type "3" are passed to the large map.
			if (MyApplication.getInstance().MyLocation != null) {
				intent = new Intent(mContext, BigMapViewActivity.class);

				intent.putExtra("titleContent", "附近停车场");

				intent.putExtra("lat", mVenueDetailInfor.getVenueLat());
				intent.putExtra("lon", mVenueDetailInfor.getVenueLon());
				intent.putExtra("intent_type", "3");
				startActivity(intent);
			} else {
				ToastUtil.showToast("没有找到您的位置");
			}
			break;

		case R.id.collect_activity: // 珍藏品列表
			intent = new Intent(mContext, CollectionListActivity.class);
			intent.putExtra("Id", venueId);
			intent.putExtra("title", mVenueDetailInfor.getVenueName());
			startActivity(intent);
			break;

		case R.id.venue_profile_exhibition: // 查看全部展览
			intent = new Intent(mContext, ExhiBitionActivity.class);
			intent.putExtra("Id", venueId);
			startActivity(intent);
			break;

		case R.id.venue_profile_comment_next: // 更多评论
			intent = new Intent(mContext, MoreCommentActivity.class);
			intent.putExtra("Id", venueId);
			intent.putExtra("type", venueType);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 初始化webView高度
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each time the window gains focus while collapsed, the 200 px height is applied again; an
		// expanded description keeps its height.
		if (hasFocus && !isUp) {
			ViewGroup.LayoutParams lp = mVenueProfileDetails.getLayoutParams();
			lp.height = 200; // 这里定义你想要的高度,px
			mVenueProfileDetails.setLayoutParams(lp);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-start and resume calls here pair with the page-end and pause calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
		// The map view is told of each lifecycle step here, in onPause, onSaveInstanceState and
		// onDestroy.
		if (venue_map != null) {
			venue_map.onResume();
		}
		if (detailMore != null) {
			detailMore.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 友盟页面统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
		if (venue_map != null) {
			venue_map.onPause();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (venue_map != null) {
			venue_map.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (venue_map != null) {
			venue_map.onDestroy();
		}
		// mLocationManager is obtained at the end of initView's intent branch.
		mLocationManager.destory();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {

	}

	@Override
	public void deactivate() {

	}

	private void onCollect() {
		// Nothing to collect until the venue has loaded.
		if (mVenueDetailInfor == null) {
			return;
		}
		// Only one request is sent per tap, chosen by the current isChoice value.
		if (isChoice) {
			cancelCollect();
		} else {
			addCollect();
		}
	}

	private void addCollect() {
		CollectUtil.addVenue(mContext, venueId, new CollectCallback() {
			@Override
			public void onPostExecute(boolean isOK) {
				if (isOK) {
					// The raised count shows only once the venue is really collected.
					if (MyApplication.UserIsLogin) {
						addAnimation();
					}
					// The displayed number is the loaded count plus one, while the stored count
					// stays unchanged. For example, a count of 12 shows as 13, and it shows 13
					// again after a cancel followed by a new add.
					mVenueLoveHiddenTv
					.setText(String.valueOf(mVenueDetailInfor.getCollectNum() + 1));
					mVenueLoveIv.setImageResource(R.drawable.sh_icon_collect_after);
					ToastUtil.showToast("收藏成功");
					mVenueDetailInfor.setVenueIsCollect(true);
					sendmyBroadcast();
					// This flips false to true; cancelCollect flips it back.
					isChoice = isChoice ? false : true;
				} else {
					ToastUtil.showToast("收藏失败");
				}
			}
		});
	}

	private void cancelCollect() {
		CollectUtil.cancelVenue(mContext, venueId, new CollectCallback() {

			@Override
			public void onPostExecute(boolean isOK) {
				if (isOK) {
					// A cancel changes the icon, the stored flag and isChoice, but leaves the
					// count text as it was.
					mVenueLoveIv.setImageResource(R.drawable.sh_icon_collect_befor);
					ToastUtil.showToast("取消收藏");
					mVenueDetailInfor.setVenueIsCollect(false);
					sendmyBroadcast();
					isChoice = isChoice ? false : true;
				} else {
					ToastUtil.showToast("操作失败");
				}

			}
		});
	}

	/**
	 * Sends the updated detail object under the venue collect action, so any receiver registered
	 * for that action gets the new collect state.
	 */
	private void sendmyBroadcast() {
		Intent intent = new Intent();
		intent.putExtra(MyApplication.COLLECT_ACTION_OBJECT, mVenueDetailInfor);
		intent.setAction(MyApplication.COLLECT_ACTION_FLAG_VENUE);
		sendBroadcast(intent);
	}

	/**
	 * Makes the count visible and fades it in over 500 ms; when that ends, addGoneAnimation fades
	 * it out again.
	 */
	private void addAnimation() {
		mVenueLoveHiddenTv.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(500);
		set.addAnimation(alphaAnimation);

		set.addAnimation(alphaAnimation);

		mVenueLoveHiddenTv.startAnimation(set);

		// The listener is attached right after start, which is still before the 500 ms fade-in can
		// end.
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				addGoneAnimation();
			}
		});
	}

	/**
	 * Fades the count from opaque to transparent over 500 ms, then sets it to GONE so it takes no
	 * space.
	 */
	private void addGoneAnimation() {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(500);
		set.addAnimation(alphaAnimation);

		mVenueLoveHiddenTv.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mVenueLoveHiddenTv.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Consumes every move event; any other action goes to the activity's onTouchEvent.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void onLoadingRefresh() {
		// initView inflates a new map view, so the old one is released first.
		if (venue_map != null) {
			venue_map.onDestroy();
		}
		// Rebuilding with the same saved bundle and calling initValue again restarts the whole
		// request chain.
		initView(msavedInstanceState);
		initValue();
		
	}
}
