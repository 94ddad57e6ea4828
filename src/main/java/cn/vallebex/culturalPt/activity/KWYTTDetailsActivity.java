/*
 * Shows a detail page for an item passed in the launching intent: a serialized KWYBo under "bo"
 * and an int "type" that is mapped to CutureType. onCreate reads both extras, then initView builds
 * a pull-to-zoom scroll view (header with the collect icon, zoomable image, scroll content) and
 * fills the title, HTML description and image from bo. initData then wires clicks, and getData
 * builds request parameters. Most clicks go through the id switch in onClick, while the reserve
 * row has its own listener. The description WebView switches between a fixed 200 px height and
 * wrap-content, tracked by isUp, which onWindowFocusChanged also checks.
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
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.ViewUtil;
import cn.vallebex.culturalPt.adapter.CommetnListAdapter;
import cn.vallebex.culturalPt.callback.CollectCallback;
import cn.vallebex.culturalPt.dialog.MessageDialog;
import cn.vallebex.culturalPt.fragment.CutureType;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.CommentInfor;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.KWYBo;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.ScrollViewListView;
import cn.vallebex.culturalPt.view.pulltozoomscrollview.PullToZoomScrollViewEx;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LoadingHandler.RefreshListenter so a retry from the loading overlay re-runs the same
 * three setup steps as onCreate.
 */
public class KWYTTDetailsActivity extends Activity implements View.OnClickListener,LoadingHandler.RefreshListenter {

	/**
	 * Source of the collect flag, contact data, coordinates and ids used by setData and by the
	 * comment, map, reservation and broadcast actions.
	 */
	private EventInfo eventInfo;
	/**
	 * Key passed to CollectUtil and put into the request map; it starts as null.
	 */
	private String eventId=null;
	private ImageView mHeadIcon;
	private TextView  mName,  mPhone, mLoaction;
	private ScrollViewListView commentListView;

	private Context mContext;
	
	/**
	 * Sent as the "type" extra to WriteCommentActivity and MoreCommentActivity.
	 */
	private String activityType="2";
	private ImageView mCollect;
	/**
	 * Decides in onCollect whether a tap cancels or adds; setData sets it and each successful
	 * collect callback flips it.
	 */
	private boolean isCollect;
	private CommetnListAdapter mCommentAdapter;
	private List<CommentInfor> commentList;
	private LoadingHandler mLoadingHandler;
	private View contentView,reserveLayout;
	private PullToZoomScrollViewEx scrollView;
	private int webHeight = 0;
	/**
	 * Read in onCreate before initView, which dereferences it for title, content and image; the
	 * share action also uses it.
	 */
	KWYBo bo;
	/**
	 * Chooses the title text and whether the reserve row shows; a missing "type" extra reads as 0.
	 */
	CutureType type;
	
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
	}
	
	 /**
	  * Shared page name so MobclickAgent.onPageStart in onResume pairs with onPageEnd here.
	  */
	 private final String mPageName = "KWYTTDetailsActivity";
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_wytt_dateils);
		// Both extras must be read before initView, because initView and setTitle use bo and type.
		bo=(KWYBo) getIntent().getSerializableExtra("bo");
		type = CutureType.valueOf(getIntent().getIntExtra("type", 0));
		// Set before initView, since ViewUtil.setWebViewSettings and ViewUtil.initContent receive
		// it.
		mContext = this;
		MyApplication.getInstance().addActivitys(this);
		initView();
		initData();
		getData();
	}

	
	/**
	 * True while the description is expanded to wrap-content; false means the 200 px collapsed
	 * height.
	 */
	private Boolean isUp=false;
	private WebView detailShow;
	private ImageButton detailMore;
	private void initView() {

		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		setTitle();
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		reserveLayout = findViewById(R.id.wytt_reserve);
		// The three views are inflated with no parent and handed to the scroll view, so the
		// lookups below must search inside headView or contentView, not the activity.
		View headView = LayoutInflater.from(this).inflate(R.layout.event_detail_collectlayout, null, false);
		mHeadIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.scrollview_profile_zoom_view, null, false);
		contentView = LayoutInflater.from(this).inflate(R.layout.k_wytt_deteils_scrollcontent, null, false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(mHeadIcon);
		scrollView.setScrollContentView(contentView);

		mCollect = (ImageView) headView.findViewById(R.id.event_collect);
		mName = (TextView) contentView.findViewById(R.id.wytt_name);
		mPhone = (TextView) contentView.findViewById(R.id.wytt_phone_text);
		
		detailShow= (WebView) contentView.findViewById(R.id.wytt_dateils);
		detailMore = (ImageButton) contentView.findViewById(R.id.wytt_dateils_more);
		
		ViewUtil.setWebViewSettings(detailShow, mContext);
		// Reset here so that re-running initView from onLoadingRefresh starts with the description
		// collapsed.
		isUp=false;
		// With a WebViewClient set, links tapped in the description load inside this WebView
		// instead of being handed to another app.
		detailShow.setWebViewClient(new WebViewClient());

		mName.setText(bo.title);
		// The content goes through ViewUtil.initContent and is loaded as UTF-8 HTML with no base
		// URL.
		detailShow.loadDataWithBaseURL(null, ViewUtil.initContent(bo.content, mContext), "text/html", "utf-8", null);
		MyApplication.getInstance().getImageLoader()
				.displayImage(bo.imgPath, mHeadIcon, Options.getListOptions());

		// The reserve row is shown only for the WYTT type; for every other type it takes no space.
		reserveLayout .setVisibility(type==CutureType.WYTT ? View.VISIBLE : View.GONE);
		reserveLayout .setOnClickListener(myClick);
	}
	/**
	 * Listener used only by the reserve row, and kept apart from the activity's id switch in
	 * onClick.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == reserveLayout) {
				Intent intent = new Intent(KWYTTDetailsActivity.this, KTtyyActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Must run after initView, because it uses mCollect, contentView and detailMore, which
	 * initView assigns.
	 */
	private void initData() {

		mCollect.setOnClickListener(this);
		contentView .findViewById(R.id.wytt_phone).setOnClickListener(this);
		detailMore .setOnClickListener(this);
	}

	private void setcomment() {
		mCommentAdapter.setList(commentList);
	}

	/**
	 * Collects the event id and the logged-in user's id; MyApplication.loginUserInfor must be
	 * non-null here.
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", eventId);
		params.put("userId", MyApplication.loginUserInfor.getUserId());
	}

	/**
	 * A collect flag of exactly "1" shows the collected icon; null or any other value shows the
	 * uncollected one. The image URL goes through TextUtil.getUrlMiddle, and the loading overlay
	 * is stopped last.
	 */
	private void setData() {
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
		detailShow.loadDataWithBaseURL(null,ViewUtil.initContent(eventInfo.getEventContent(),mContext),"text/html","utf-8",null);
		
		MyApplication.getInstance().getImageLoader()
				.displayImage(TextUtil.getUrlMiddle(eventInfo.getEventDetailsIconUrl()), mHeadIcon, Options.getListOptions());

		

		setcomment();
		mLoadingHandler.stopLoading();
	}

	/**
	 * Removes opening <a ...> tags (closing </a> tags stay) and trims the text. It then sets a cut
	 * point 60 characters past the first multibyte character, capped at the length, or 120 if
	 * there is none, and hides detailMore when the cut reaches the end. Example: length 200 with
	 * the first such character at 10 gives a cut of 70, so with boo true it returns 70 characters
	 * plus "...". Example: length 50 with the first at 0 gives 60, capped to 50, so "more" is
	 * hidden and the whole text is returned.
	 */
	public String calculate(String htmlContents, boolean boo) {
		String newHtmlContents = htmlContents;
		Log.i("newHtmlContents",newHtmlContents);
		// 注意Html标签可能有的空格
		String removeA = "<a([^>]{0,})>";
		newHtmlContents = newHtmlContents.replaceAll(removeA, "").trim();
		int startString = 120;
		for (int i = 0; i < newHtmlContents.length(); i++) {
			if (isChineseChar(newHtmlContents.charAt(i))) {
				startString = i + 60;
				startString = startString > newHtmlContents.length() ? newHtmlContents.length() : startString;
				break;
			}
		}
		if (startString >= newHtmlContents.length()) {
			detailMore .setVisibility(View.GONE);
		}
		if (newHtmlContents.length() > startString && boo) {
			return newHtmlContents.substring(0, startString) + "...";
		}
		return newHtmlContents;
	}

	/**
	 * Any character that takes more than one byte in UTF-8 counts, so 'é' (2 bytes) returns true
	 * as well as CJK characters (3 bytes). It returns false if UTF-8 is unsupported.
	 */
	public static boolean isChineseChar(char c) {
		boolean isOK = true;
		try {
			isOK = (String.valueOf(c).getBytes("utf-8").length) > 1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			isOK = false;
		}

		return isOK;
	}

	private void onCollect() {

		// When ButtonUtil.IsDelayClick returns false, the tap is ignored.
		if (ButtonUtil.IsDelayClick()) {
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

				// On success, EventListActivity and MainActivity are told 1 (collected), the icon
				// switches and isCollect is negated; on failure, state and icon stay as they were.
				if (isOk) {
					EventListActivity.setListCollection(1);
					MainActivity.setListCollection(1);
					ToastUtil.showToast("收藏成功");
					mCollect.setBackgroundResource(R.drawable.sh_icon_collect_after);
					isCollect = isCollect ? false : true;
				} else {
					ToastUtil.showToast("收藏失败");
				}
			}
		});
	}

	/**
	 * Broadcasts eventInfo under MyApplication.COLLECT_ACTION_OBJECT with the activity collect
	 * action.
	 */
	private void sendmyBroadcast() {
		Intent intent = new Intent();
		intent.putExtra(MyApplication.COLLECT_ACTION_OBJECT, eventInfo);
		intent.setAction(MyApplication.COLLECT_ACTION_FLAG_ACTIVITY);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
			// A GONE state, such as one set by calculate, is kept; any other state becomes
			// VISIBLE.
			if(detailMore!=null&& detailMore.getVisibility()!=View.GONE)
				detailMore.setVisibility(View.VISIBLE);
		// Reloaded on each resume so login or phone-binding changes made in other screens are seen
		// by later clicks.
		MyApplication.loginUserInfor = SharedPreManager.readUserInfor();

	}

	private void cancelCollect() {
		CollectUtil.cancelActivity(mContext, eventId, new CollectCallback() {

			@Override
			public void onPostExecute(boolean isOk) {

				// Mirrors addCollect: the lists are told 0, the icon reverts and isCollect is
				// negated, but only on success.
				if (isOk) {
					EventListActivity.setListCollection(0);
					MainActivity.setListCollection(0);
					ToastUtil.showToast("取消收藏");
					mCollect.setBackgroundResource(R.drawable.sh_icon_collect_befor);
					isCollect = !isCollect ? true : false;

				} else {
					ToastUtil.showToast("操作失败");
				}

			}
		});
	}

	private void setTitle() {

		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);

		ImageButton mTitleRight = (ImageButton) mTitle.findViewById(R.id.title_right);
		mTitleRight.setOnClickListener(this);
		mTitleRight.setImageResource(R.drawable.sh_icon_title_share);

		TextView mTitle_tv = (TextView) mTitle.findViewById(R.id.title_content);
		// A type not listed here keeps the title text from the layout, which is still made visible
		// below.
		switch (type) {
		case WHZYZ:
			mTitle_tv.setText("志愿者详情");
			break;
		case WYTT:
			mTitle_tv.setText("团体详情");
			break;
		case WHMR:
			mTitle_tv.setText("文化名人");
			break;
		
		default:
			break;
		}
	
		mTitle_tv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.title_right:

			Intent intent = new Intent(mContext, UserDialogActivity.class);
			// FastBlur.getScreen is called before each launch of UserDialogActivity or
			// MessageDialog in this switch.
			FastBlur.getScreen((Activity) mContext);
			// The share data comes from bo, not eventInfo, and DialogType 30 selects the share
			// dialog.
			ShareInfo shareInfo=new ShareInfo();
			shareInfo.setTitle(bo.title);
			shareInfo.setImageUrl(bo.imgPath);
			shareInfo.setContent(bo.content);
			intent.putExtra("shareInfo", shareInfo);
			
			intent.putExtra("DialogType", 30);
			startActivity(intent);

			break;
		case R.id.commit_comment:

			// A guest gets UserDialogActivity with DialogType 22; a logged-in user gets the
			// comment editor with request code 101.
			if (MyApplication.UserIsLogin) {

				intent = new Intent(mContext, WriteCommentActivity.class);
				intent.putExtra("Id", eventInfo.getEventId());
				intent.putExtra("type", activityType);
				startActivityForResult(intent, 101);

			} else {
				FastBlur.getScreen((Activity) mContext);
				intent = new Intent(mContext, UserDialogActivity.class);
				intent.putExtra("DialogType", 22);
				startActivity(intent);
			}

			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.event_collect:
			onCollect();
			break;
		case R.id.venue_location:
			// Either coordinate being null, empty or "0" blocks the map and shows a toast.
			if (eventInfo.getEventLat() == null || eventInfo.getEventLat().length() <= 0||eventInfo.getEventLat().equals("0")
					|| eventInfo.getEventLon() == null || eventInfo.getEventLon().length() <= 0 ||eventInfo.getEventLon().equals("0")) {
				ToastUtil.showToast("活动的坐标信息没有录入");
				return;
			}

			intent = new Intent(mContext, BigMapViewActivity.class);
			intent.putExtra("intent_type", "2");
			intent.putExtra("titleContent", eventInfo.getEventName());
			intent.putExtra("lat", eventInfo.getEventLat());
			intent.putExtra("lon", eventInfo.getEventLon());
			intent.putExtra("address", eventInfo.getEventAddress());

			startActivity(intent);
			break;
		case R.id.wytt_phone:
		case R.id.venue_phone:

			intent = new Intent(mContext, MessageDialog.class);
			// The dialog shows the text currently in mPhone, with DialogType 10.
			intent.putExtra("DialogContent", mPhone.getText());
			FastBlur.getScreen((Activity) mContext);
			intent.putExtra("DialogType", 10);
			startActivity(intent);
			break;
		case R.id.event_reserve:

			if (MyApplication.UserIsLogin) {
				
				// A logged-in user without a bound mobile number gets the bind-phone toast and
				// cannot reach the reservation screen.
				if (MyApplication.loginUserInfor.getUserMobileNo() == null || MyApplication.loginUserInfor.getUserMobileNo().toString().length() <= 0) {
					ToastUtil.showToast(MyApplication.BindPhoneShow);
					return;
				}
				intent = new Intent(mContext, EventReserveActivity.class);
				intent.putExtra("EventInfo", eventInfo);
				startActivity(intent);

			} else {

				FastBlur.getScreen((Activity) mContext);
				intent = new Intent(mContext, UserDialogActivity.class);
				intent.putExtra("DialogType", 22);
				startActivity(intent);
			}
			break;
		case R.id.event_parking:

			// The parking map opens only when the user's own location is known; it passes the
			// event's coordinates with intent_type "3", whereas the location case uses "2".
			if(MyApplication.getInstance ().MyLocation!=null) {
				intent = new Intent(mContext, BigMapViewActivity.class);
				intent.putExtra("titleContent", "附近停车场");
				intent.putExtra("lat", eventInfo.getEventLat());
				intent.putExtra("lon", eventInfo.getEventLon());
				intent.putExtra("intent_type", "3");
				startActivity(intent);
			} else {
				ToastUtil.showToast("没有找到您的位置");
			}

			break;
		case R.id.event_dateils_comment_next:

			intent = new Intent(mContext, MoreCommentActivity.class);
			intent.putExtra("Id", eventInfo.getEventId());
			intent.putExtra("type", activityType);
			startActivity(intent);
			break;
		// When expanded, it collapses to 200 px with the down icon; when collapsed, it gets new
		// LinearLayout wrap-content params with the up icon. isUp is flipped afterwards. The new
		// params replace whatever params the WebView had.
		case R.id.wytt_dateils_more:
		
			if(isUp){
				ViewGroup.LayoutParams lp=detailShow.getLayoutParams();
				lp.height=200;
				detailShow.setLayoutParams(lp);
				detailMore.setImageResource(R.drawable.sh_icon_venue_profile_down);
			}else{
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				detailShow.setLayoutParams(lp);
				detailMore.setImageResource(R.drawable.sh_icon_venue_profile_up);
			}
			isUp=!isUp;
			break;
			default:
				break;
		}
	}
      
	
	 @Override
		public void onWindowFocusChanged(boolean hasFocus) {
			// Runs every time the window regains focus, for example after a dialog closes, so the
			// description returns to 200 px each time unless it is expanded.
			if(hasFocus && !isUp){
			// collapse the detail view to its default height, unless the user expanded it
			ViewGroup.LayoutParams lp=detailShow.getLayoutParams();
			// Keep this 200 px equal to the collapsed height in onClick, or the two paths leave
			// different heights.
			lp.height=200;
			detailShow.setLayoutParams(lp);
			}
		}
	
	/**
	 * Called from the loading overlay's retry; this re-inflates all views and re-wires clicks, so
	 * references taken from the earlier views are replaced.
	 */
	@Override
	public void onLoadingRefresh() {
		
		initView();
		initData();
		getData();
	}

}
