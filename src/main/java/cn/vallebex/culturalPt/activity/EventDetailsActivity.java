/*
 * Shows one cultural event's details, loaded by the id passed in the starting intent. onCreate
 * builds the views, reads the id, then requests the event detail; a successful detail response
 * triggers the first page of comments, and both outcomes of that comment request call setData,
 * which fills every view and stops the loading overlay. The fields eventInfo, isCollect and isUp
 * are shared between the network callbacks and the click handlers: the collect button flips
 * isCollect after each confirmed server change, and isUp tracks whether the description WebView is
 * expanded. onLoadingRefresh re-runs the same three-step startup when the user retries after an
 * error.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.ButtonUtil;
import cn.vallebex.culturalPt.Util.CollectUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.ViewUtil;
import cn.vallebex.culturalPt.adapter.CommetnListAdapter;
import cn.vallebex.culturalPt.callback.CollectCallback;
import cn.vallebex.culturalPt.dialog.MessageDialog;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.CommentInfor;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.ScrollViewListView;
import cn.vallebex.culturalPt.view.pulltozoomscrollview.PullToZoomScrollViewEx;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every clickable view in one onClick switch, and is the retry listener for the loading
 * overlay.
 */
public class EventDetailsActivity extends Activity implements View.OnClickListener,LoadingHandler.RefreshListenter {
	private ImageView mCollect; 
	private ImageView mHeadIcon;
	private RelativeLayout mEventReserve;
	
	private EventInfo eventInfo;
	
	private WebView detailShow;
	
	private TextView mName,mLoaction,mPhone,mTime;
	private LinearLayout mRemarkLayout;
	private TextView mTimeQuantum;
	private TextView mmoney;
	private ImageView mmoney_iv;
	private String eventId = null;
	private ImageButton detailMore;
	private ImageButton mCommentNext;
	private Context mContext; 
	/**
	 * True while the description WebView is expanded to wrap its content; onWindowFocusChanged
	 * collapses it back to 200 only while this is false.
	 */
	private Boolean isUp = false;
	private int webHeight = 0;
	private LinearLayout mAbleLayout;
	private View mAbleLine;
	
	@Override
	public void onPause() {
		super.onPause();	
		// Page end is reported here and page start in onResume under the same mPageName, so each
		// visit is paired in the analytics.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext); 
	}

	private final String mPageName = "EventDetailsActivity";
	
	private TextView mAbleCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_dateils);
		mContext = this;
		MyApplication.getInstance().addActivitys(this);
		initView();
		initData();
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext); 
		// A button hidden with GONE stays hidden, while one left INVISIBLE is shown again on
		// return.
		if (detailMore != null) {
			if (detailMore.getVisibility() != View.GONE) {
				detailMore.setVisibility(View.VISIBLE);	
			}
		}
		// The user info is re-read on every resume, so a login or phone binding done on another
		// screen counts for the reserve and comment checks.
		MyApplication.loginUserInfor =   SharedPreManager.readUserInfor();
	}
	
	private TextView mTimeDes;

	private TextView mDataNum;
	
	private View contentView;
	
	private LoadingHandler mLoadingHandler;
	private PullToZoomScrollViewEx scrollView;
	
	/**
	 * Inflates the header, the zoomable image and the scrolling content separately and hands them
	 * to the pull-to-zoom scroll view, so later lookups must go through contentView or headView,
	 * not findViewById on the activity.
	 */
	private void initView() {
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		// The overlay stays up until setData calls stopLoading, or until an error text replaces
		// it.
		mLoadingHandler.startLoading();
		setTitle();
		
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		
		View headView = LayoutInflater.from(this).inflate(R.layout.event_detail_collectlayout, null, false);
		mHeadIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.scrollview_profile_zoom_view, null, false);
		contentView= LayoutInflater.from(this).inflate(R.layout.event_deteils_scrollvontent_layout, null, false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(mHeadIcon);
		scrollView.setScrollContentView(contentView);
		
		mCollect = (ImageView) headView.findViewById(R.id.event_collect);
		
		mName = (TextView) contentView.findViewById(R.id.event_name);
		
		mLoaction =  (TextView) contentView.findViewById(R.id.venue_item_location);
		mPhone =  (TextView) contentView.findViewById(R.id.venue_item_phone);
		mTime =  (TextView) contentView.findViewById(R.id.venue_time_time);
		mRemarkLayout = (LinearLayout) contentView.findViewById(R.id.event_detail_remark);
		mTimeQuantum =  (TextView) contentView.findViewById(R.id.venue_time_quantum);
		mmoney =  (TextView) contentView.findViewById(R.id.event_item_money);
		mmoney_iv = (ImageView) contentView.findViewById(R.id.event_item_money_iv);
		
		detailShow =  (WebView) contentView.findViewById(R.id.event_dateils);
		detailMore =  (ImageButton) contentView.findViewById(R.id.event_dateils_more);
		mCommentNext =  (ImageButton) contentView.findViewById(R.id.event_dateils_comment_next);
		
		mAbleLayout = (LinearLayout) contentView.findViewById(R.id.event_details_able);
		mAbleLine = contentView.findViewById(R.id.event_details_able_line);
		
		mCommentNext.setOnClickListener(this);
		contentView.findViewById(R.id.event_parking).setOnClickListener(this);
		
		mDataNum = (TextView) contentView.findViewById(R.id.evenut_data_num);
		mAbleCount = (TextView) contentView.findViewById(R.id.event_able_count);
		mTimeDes = (TextView) contentView.findViewById(R.id.event_time_des);
		
		mEventReserve = (RelativeLayout) findViewById(R.id.event_reserve);
		
		ViewUtil.setWebViewSettings(detailShow,mContext);
		
		isUp = false;
		
		// Setting a WebViewClient makes links clicked in the description open inside this WebView
		// and not in an external browser.
		detailShow.setWebViewClient(new WebViewClient());  
		
		mCommentNull =  (TextView) contentView.findViewById(R.id.dateils_comment_null);
	}
	
	private TextView mCommentNull;
	
	private void initData() {
		initcommtent();
		mCollect.setOnClickListener(this);
		mEventReserve.setOnClickListener(this);
		contentView.findViewById(R.id.venue_location).setOnClickListener(this);
		contentView.findViewById(R.id.venue_phone).setOnClickListener(this);
		contentView.findViewById(R.id.event_imagelayout_nums).setOnClickListener(this);
		detailMore.setOnClickListener(this);
		TextView imgs = (TextView) contentView.findViewById(R.id.event_image_nums);
		// Fixed text; it does not come from the event data.
		imgs.setText("5");
		imgs.setOnClickListener(this);
		
		eventInfo = new EventInfo();
		if (getIntent() != null) {
			eventId = getIntent().getStringExtra("eventId");
		}
		// Shows the error text but does not stop onCreate, which still goes on to getData.
		if (eventId == null) {
			mLoadingHandler.showErrorText("数据加载失败！");
		}
	}
	private ScrollViewListView commentListView;
	private List<CommentInfor> commentList;
	/**
	 * Sent as the comment type to the comment list request and to the write-comment and
	 * more-comment screens.
	 */
	private String activityType = "2";
	private CommetnListAdapter mCommentAdapter;
	
	/**
	 * Asks for page 0 with 2 comments, only enough for a preview; the full list is on
	 * MoreCommentActivity.
	 */
	private void getCommtentList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("moldId",eventInfo.getEventId());
		params.put("type", activityType);
		params.put("pageIndex", "0");
		params.put("pageNum", "2");
		MyHttpRequest.onStartHttpGET("http://app.example:8084/activity/activityAppComment.do", params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int code, String msg) {
				switch (code) {
				case 1:
					// Replaces the list object; setcomment later passes this new list to the
					// adapter.
					commentList = JsonUtil.getCommentInforFromString(msg);
					// With at least one comment the arrow to more comments is shown and the empty
					// text hidden; with none it is the other way round.
					if (commentList.size() > 0) {
						mCommentNext.setVisibility(View.VISIBLE);
						mCommentNull.setVisibility(View.GONE);
					} else {
						mCommentNext.setVisibility(View.GONE);
						mCommentNull.setVisibility(View.VISIBLE);
					}
					setData();
					break;
				default:
					ToastUtil.showToast(msg);
					// setData is still called on failure, so the event details appear and the
					// loading overlay ends even when comments cannot be loaded.
					setData();
					break;
				}
			}
		});
	}
	
	private void initcommtent() {
		LinearLayout commentLayout = (LinearLayout)contentView.findViewById(R.id.event_dateils_commentlayout);
		commentListView = (ScrollViewListView)commentLayout.findViewById(R.id.comment_listview);
		commentList = new ArrayList<CommentInfor>();
		
		mCommentAdapter = new CommetnListAdapter(mContext, commentList);
		commentListView.setAdapter(mCommentAdapter);
		
		commentLayout.findViewById(R.id.commit_comment).setOnClickListener(this);
	}
	
	private void setcomment() {
		mCommentAdapter.setList(commentList);
	}
	
	/**
	 * The response code 1 means the request went through; the JSON status inside must then be 0
	 * for the event to be parsed, and only then are comments fetched.
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId",eventId);
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		MyHttpRequest.onStartHttpGET("http://app.example:8084/activity/activityAppDetail.do", params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int code, String msg) {
				switch (code) {
				case 1:
					if(JsonUtil.getJsonStatus(msg)==0){
						eventInfo = JsonUtil.getEventInfo(msg);
						getCommtentList();
					}else{
						// A server-side failure shows the message JsonUtil kept from parsing the
						// status.
						mLoadingHandler.showErrorText(JsonUtil.JsonMSG);
					}
					break;
				default:
					mLoadingHandler.showErrorText(msg);
					break;
				}
			}
		});
	}
	/**
	 * Fills every view from eventInfo; it runs again each time getCommtentList completes,
	 * including after a new comment is posted.
	 */
	private void setData() {
		// Only the exact value "1" counts as collected; null or anything else shows the empty icon
		// and sets isCollect false.
		if (eventInfo.getEventIsCollect() != null && eventInfo.getEventIsCollect().equals("1")) {
			mCollect.setBackgroundResource(R.drawable.sh_icon_collect_after);
			isCollect = true;
		} else {
			mCollect.setBackgroundResource(R.drawable.sh_icon_collect_befor);
			isCollect = false;
		}
		
		mName.setText(eventInfo.getEventName());
		mLoaction.setText(eventInfo.getEventAddress());
		mPhone.setText(eventInfo.getEventTel());
		mDataNum.setText(eventInfo.getActivityDateNums());
		// A reservation flag of "1" hides the remaining-count row; any other value shows it with
		// the count.
		if("1".equals(eventInfo.getActivityIsReservation())) {
			mAbleLayout.setVisibility(View.GONE);
			mAbleLine.setVisibility(View.GONE);
		} else {
			mAbleLayout.setVisibility(View.VISIBLE);
			mAbleLine.setVisibility(View.VISIBLE);
			mAbleCount.setText(eventInfo.getActivityAbleCount());
		}
		// Null or empty time notes hide the remark row; "".equals(null) is false, so the null test
		// after it still catches null.
		if ("".equals(eventInfo.getActivityTimeDes()) || eventInfo.getActivityTimeDes() == null) {
			mRemarkLayout.setVisibility(View.GONE);
		} else {
			mRemarkLayout.setVisibility(View.VISIBLE);
			mTimeDes.setText(eventInfo.getActivityTimeDes());
		}
		if(eventInfo.getActivityStartTime()!= null) {
			mTime.setText(TextUtil.getDate(eventInfo.getActivityStartTime(),eventInfo.getEventEndTime()));
		}
		if (eventInfo.getTimeQuantum() != null && eventInfo.getTimeQuantum().length() > 0) {
			mTimeQuantum.setText(TextUtil.getTime(eventInfo.getTimeQuantum()));
		} else {
			mTimeQuantum.setText("没有时间");
		}
		detailShow.loadDataWithBaseURL(null, ViewUtil.initContent(eventInfo.getEventContent(), mContext),"text/html" , "utf-8",null);  

		// A price of zero or below is shown as free text and hides the price icon.
		if(eventInfo.getEventPrice() <= 0) {
			mmoney.setText("免费");
			mmoney_iv.setVisibility(View.GONE);
		}else {
			mmoney.setText(String.valueOf(eventInfo.getEventPrice()));
			mmoney_iv.setVisibility(View.VISIBLE);
		}
		
		// The reserve button is shown only when the reservation flag is "2".
		if("2".equals(eventInfo.getActivityIsReservation())) {
			mEventReserve.setVisibility(View.VISIBLE);
		} else {
			mEventReserve.setVisibility(View.GONE);
		}
        MyApplication.getInstance().getImageLoader().displayImage(TextUtil.getUrlMiddle(eventInfo.getEventDetailsIconUrl()), mHeadIcon, Options.getListOptions());
		// The share button was left INVISIBLE by setTitle and is shown only now, once eventInfo
		// holds the data the share needs.
		findViewById(R.id.title_right).setVisibility(View.VISIBLE);
		setcomment();
		mLoadingHandler.stopLoading();
	}
	
	/**
	 * Returns the content with link openings removed and, when boo is true, cut after a computed
	 * length plus "...". It also hides detailMore when no cut is needed.
	 */
	public String calculate(String content, boolean boo){
		Log.i("newHtmlContents", content);
		// Cut length used when the text has no multi-byte character.
		int startString = 120;
		// Removes every opening tag that starts with "<a" together with its attributes; closing
		// tags are left in place.
		String newContent =content.replaceAll("<a([^>]{0,})>", "").trim();  //去除链接 
		// cut 60 characters after the first multi-byte character
		for (int i = 0; i < newContent.length(); i++) {
			char c= newContent.charAt(i);
			if (isChineseChar(c)) {
				// Example: first multi-byte character at index 3 gives a cut at 63; if the text is
				// only 50 long the cut is clamped to 50.
				startString = i + 60;
				if (startString > newContent.length()) {
					startString  = newContent.length();
				}
				break;
			}
		}
		// With a cut at or past the end nothing is hidden, so the expand button is removed.
		if (startString >= newContent.length()) {
			detailMore.setVisibility(View.GONE);
		}
		if (newContent.length() > startString && boo) {
			return newContent.substring(0, startString) + "...";
		}
		return newContent;
	}
	
	/**
	 * Tests whether the character needs more than one byte in UTF-8, so any non-ASCII character,
	 * such as an accented letter, returns true, not only Chinese ones.
	 */
	public static boolean isChineseChar(char c) {
		try {
			return String.valueOf(c).getBytes("utf-8").length > 1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if the encoding is rejected; UTF-8 is always supported on Java, so this
		// path does not run in practice.
		return false;
	}
	
	private boolean isCollect;

	/**
	 * Acts only when ButtonUtil.IsDelayClick returns true; otherwise the tap is ignored.
	 */
	private void onCollect(){
		if (ButtonUtil.IsDelayClick()) {
			// isCollect picks the server call, so it must match the icon state set by setData or
			// by the last successful call.
			if (isCollect) {
				cancelCollect();
			} else {
				addCollect();
			}
		}
	}
	private void addCollect() {
		CollectUtil.addActivity(mContext, eventId, new CollectCallback() {
			@Override
			public void onPostExecute(boolean isOk) {
				if (isOk) {
					// Flags for the list screens: 1 after a collect here, 0 after a cancel below.
					EventListActivity.setListCollection(1);
					MainActivity.setListCollection(1);
					ToastUtil.showToast("收藏成功");
					mCollect.setBackgroundResource(R.drawable.sh_icon_collect_after);
					// The flag is updated before the broadcast, so receivers get the event object
					// with the new state.
					eventInfo.setEventIsCollect("1");
					sendmyBroadcast();
					// Flipped, not set, and only on success, so a failed request leaves the state
					// and the icon as they were.
					isCollect = !isCollect;
				} else {
					ToastUtil.showToast("收藏失败");
				}
			}
		});
	}
	/**发送广播  收藏状态*/
	private void sendmyBroadcast() {
		Intent intent = new Intent();
		// The whole eventInfo, including its current collect flag, is carried in the broadcast.
		intent.putExtra(MyApplication.COLLECT_ACTION_OBJECT, eventInfo);//收藏的对象
		intent.setAction(MyApplication.COLLECT_ACTION_FLAG_ACTIVITY);//广播的类型
		sendBroadcast(intent);
	}
	
	private void cancelCollect() { 
		CollectUtil.cancelActivity(mContext, eventId, new CollectCallback() {
			@Override
			public void onPostExecute(boolean isOk) {
				if (isOk) {
					EventListActivity.setListCollection(0);
					MainActivity.setListCollection(0);
					ToastUtil.showToast("取消收藏");
					mCollect.setBackgroundResource(R.drawable.sh_icon_collect_befor);
					eventInfo.setEventIsCollect("0");
					sendmyBroadcast();
					// Mirrors addCollect: on success isCollect goes from true back to false.
					isCollect = !isCollect;
				} else {
					ToastUtil.showToast("操作失败");
				}
			}
		});
	}
	
	private void setTitle() {
		RelativeLayout menu = (RelativeLayout) findViewById(R.id.title);
		menu.findViewById(R.id.title_left).setOnClickListener(this);
		ImageButton mTitleRight = (ImageButton) menu.findViewById(R.id.title_right);
		mTitleRight.setOnClickListener(this);
		mTitleRight.setImageResource(R.drawable.sh_icon_title_share);
		// INVISIBLE keeps the title layout's space while the share data is not yet loaded.
		mTitleRight.setVisibility(View.INVISIBLE);

		TextView mTitle = (TextView) menu.findViewById(R.id.title_content);
		mTitle.setText("活动详情");
		mTitle.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:{
			Intent intent = new Intent(mContext,UserDialogActivity.class);
			// Captures the current screen before the dialog activity opens; the same call comes
			// before the other dialog screens here.
			FastBlur.getScreen((Activity) mContext);
			ShareInfo info = new ShareInfo();
			info.setTitle(eventInfo.getEventName());
			info.setImageUrl(eventInfo.getEventDetailsIconUrl());
			info.setContentUrl(eventInfo.getShareUrl());
			// The HTML description is converted to plain text for the share content.
			info.setContent(ViewUtil.getTextFromHtml(eventInfo.getEventContent().toString()));
			intent.putExtra("shareInfo", info);
			intent.putExtra("DialogType", 30);
			startActivity(intent);
		}
			break;
		case R.id.event_collect:
			onCollect();
			break;
		case R.id.event_reserve:{
			if(MyApplication.UserIsLogin){
				// A logged-in user without a non-empty mobile number gets the bind-phone message
				// and is not sent to the reserve screen.
				if(MyApplication.loginUserInfor.getUserMobileNo() != null && MyApplication.loginUserInfor.getUserMobileNo().toString().length() > 0 ){
					Intent intent = new Intent(mContext,EventReserveActivity.class);
					intent.putExtra("EventInfo", eventInfo);
					startActivity(intent);
				}else{
					ToastUtil.showToast(MyApplication.BindPhoneShow);
				}
			}else{
				FastBlur.getScreen((Activity) mContext);
				Intent intent = new Intent(mContext,UserDialogActivity.class);
				intent.putExtra("DialogType", 22);
				startActivity(intent);
			}
			break;
		}
		case R.id.event_dateils_more:{
			// Collapsed means a fixed height of 200; expanded means wrap-content, so the whole
			// description shows.
			if (isUp) {
				ViewGroup.LayoutParams lp = detailShow.getLayoutParams();
				lp.height = 200;
				detailShow.setLayoutParams(lp);
				detailMore.setImageResource(R.drawable.sh_icon_venue_profile_down);
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				detailShow.setLayoutParams(lp);
				detailMore.setImageResource(R.drawable.sh_icon_venue_profile_up);
			}
			isUp = !isUp;
			break;
		}
		case R.id.commit_comment:{
			if (MyApplication.UserIsLogin) {
				Intent intent = new Intent(mContext,WriteCommentActivity.class);
				intent.putExtra("Id", eventInfo.getEventId());
				intent.putExtra("type", activityType);
				// Started with request code 101; onActivityResult reloads comments when the result
				// code is 101.
				startActivityForResult(intent, 101);
			} else {
				FastBlur.getScreen((Activity) mContext);
				Intent intent = new Intent(mContext,UserDialogActivity.class);
				intent.putExtra("DialogType", 22);
				startActivity(intent);
			}
			break;
		}
		case R.id.event_dateils_comment_next:{
			Intent intent = new Intent(mContext,MoreCommentActivity.class);
			intent.putExtra("Id", eventInfo.getEventId());
			intent.putExtra("type", activityType);
			startActivity(intent);
		}
			break;
		case R.id.venue_location:{
			// Coordinates that are null, empty or "0" count as missing, so the map is not opened.
			if (eventInfo.getEventLat() == null || eventInfo.getEventLat().length() <= 0 || eventInfo.getEventLat().equals("0") || eventInfo.getEventLon() == null || eventInfo.getEventLon().length() <= 0 || eventInfo.getEventLon().equals("0")) {
				ToastUtil.showToast("活动的坐标信息没有录入");
			} else {
				Intent intent = new Intent(mContext,BigMapViewActivity.class);
				intent.putExtra("intent_type", "2");
				intent.putExtra("titleContent",eventInfo.getEventName());
				intent.putExtra("lat", eventInfo.getEventLat());
				intent.putExtra("lon", eventInfo.getEventLon());
				intent.putExtra("address", eventInfo.getEventAddress());
				
				startActivity(intent);
			}
		}
			break;
		case R.id.venue_phone:{
			Intent intent = new Intent(mContext, MessageDialog.class);
			// The dialog shows the phone number as it is displayed in the view, not as it is read
			// from eventInfo.
			intent.putExtra("DialogContent", mPhone.getText());
			FastBlur.getScreen((Activity) mContext);
			intent.putExtra("DialogType", 10);
			startActivity(intent);
		}
			break;
		case R.id.event_parking:{
			// Needs the user's current location; the event's coordinates are passed as the centre
			// for the nearby parking search.
			if (MyApplication.getInstance().MyLocation != null) {
				Intent intent = new Intent(mContext,BigMapViewActivity.class);
				intent.putExtra("titleContent","附近停车场");
				intent.putExtra("lat", eventInfo.getEventLat());
				intent.putExtra("lon", eventInfo.getEventLon());
				intent.putExtra("intent_type", "3");
				startActivity(intent);
			} else {
				ToastUtil.showToast("没有找到您的位置");
			}
		}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; 101 reloads the comment preview, and
		// that reload runs setData again.
		switch (resultCode) {
		case 101:
			getCommtentList();
		default:
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs each time the window gains focus, for example after returning from a dialog, so a
		// collapsed description is set back to 200.
		if (hasFocus && !isUp) {
			// collapse the detail WebView to its default height, unless the user expanded it
			ViewGroup.LayoutParams lp = detailShow.getLayoutParams();
			lp.height = 200;
			detailShow.setLayoutParams(lp);
		}
	}

	@Override
	public void onLoadingRefresh(){
		initView();
		initData();
		getData();
	}
}
