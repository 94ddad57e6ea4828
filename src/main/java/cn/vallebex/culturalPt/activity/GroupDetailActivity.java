/*
 * Shows one group's details, keyed by the "groupId" intent extra, and lets the user share, collect
 * or join it. onCreate checks the id, then initView sets up the title bar, a loading overlay and a
 * pull-to-zoom scroll view. It then calls addData, whose GET response is parsed into
 * mGroupDeatilInfo and rendered by setViewData. Taps go through onClick. The collect toggle goes
 * through onCollect to addCollect or cancelCollect, which update the icon and isCollect only when
 * CollectUtil reports success. A retry from the loading overlay calls initView again, which
 * rebuilds the views and resends the request.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.CollectUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.ViewUtil;
import cn.vallebex.culturalPt.callback.CollectCallback;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.pulltozoomscrollview.PullToZoomScrollViewEx;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GroupDetailActivity extends Activity implements View.OnClickListener, LoadingHandler.RefreshListenter {

	/**
	 * Starts empty and is replaced by the extra; onCreate finishes the activity when the extra is
	 * missing or empty, so every later request sends a non-empty id.
	 */
	private String GroupId = "";
	
	private PullToZoomScrollViewEx scrollView;
	//缩放view 图片
	private ImageView mHeadIcon;
	//内容布局
	private View contentView;
	//加载控制器
	private LoadingHandler mLoadingHandler;
	
	/**
	 * Null until a response parses successfully; the share and collect branches of onClick check
	 * it before use.
	 */
	private GroupDeatilInfo mGroupDeatilInfo;
	
	private ImageView mCollect;
	private TextView mCollectBig;
	/**
	 * Decides whether a tap on the collect icon cancels or adds the collection.
	 */
	private boolean isCollect;
	
	private Context mContext;

	private TextView GroupName, GroupType, GroupArea, GroupAdmin, GroupMaxPeople;
	private RelativeLayout group_reserve;
	private WebView GroupDetail;
	
	private final String mPageName = "GroupDetailActivity";
	/**
	 * Analytics page timing is paired with onPause; mContext is assigned in onCreate before either
	 * lifecycle call can run.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		mContext = this;
		MyApplication.getInstance().addActivitys(this);
		// Extras are checked separately because getExtras returns null when the intent carries
		// none; the return after finish keeps initView from running for a bad id.
		if (getIntent() != null && getIntent().getExtras() != null) {
			GroupId = getIntent().getExtras().getString("groupId");
			if(GroupId == null || GroupId.length() <= 0){
				finish();
				return;
			}
			initView();
		} else {
			finish();
		}
	}

	/**
	 * The overlay starts before the views are inflated and the request is sent, so it covers the
	 * screen until setViewData stops it or addData shows an error. Running again from
	 * onLoadingRefresh creates a new LoadingHandler, re-inflates all three scroll views and
	 * re-sends the request.
	 */
	private void initView() {
		setTitle();
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();
		
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		// The header, zoom and content views are inflated without a parent and handed to the
		// scroll view, which places them.
		View headView = LayoutInflater.from(this).inflate(R.layout.event_detail_collectlayout, null, false);
		mHeadIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.scrollview_profile_zoom_view, null, false);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_group_detail_content, null, false);
		
		
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(mHeadIcon);
		scrollView.setScrollContentView(contentView);
		
		// The collect views are looked up in the inflated header, not in the activity layout; the
		// join row below is looked up in the activity layout.
		mCollect = (ImageView) headView.findViewById(R.id.event_collect);
		mCollectBig = (TextView) headView.findViewById(R.id.event_collect_big);
		
		GroupName = (TextView) contentView.findViewById(R.id.group_name);
		GroupType = (TextView) contentView.findViewById(R.id.group_item_name);
		GroupArea = (TextView) contentView.findViewById(R.id.group_item_quyu);
		GroupAdmin= (TextView) contentView.findViewById(R.id.group_item_admin);
		GroupMaxPeople = (TextView) contentView.findViewById(R.id.group_people_quyu);
		
		GroupDetail = (WebView)contentView.findViewById(R.id.group_dateils);
		ViewUtil.setWebViewSettings(GroupDetail, mContext);
		
		group_reserve = (RelativeLayout) findViewById(R.id.event_reserve);
		group_reserve.setOnClickListener(this);
		
		mCollect.setOnClickListener(this);
		
		addData();
	}
	private void setData() {
		GroupName.setText("浦东新区摄影家协会");
		GroupType.setText("摄影");
		GroupArea.setText("上海市 浦东新区");
		GroupAdmin.setText("张三");
		GroupMaxPeople.setText("30人");
		
		String eventdetail=getResources().getString(R.string.event_dateils);
		GroupDetail.loadDataWithBaseURL(null, ViewUtil.initContent(eventdetail+getResources().getString(R.string.event_dateils), mContext), "text/html", "utf-8", null);
		
		mLoadingHandler.stopLoading();
	}
	/**
	 * Sends the group id as teamUserId plus the logged-in user's id, so the response can report
	 * the user's own join and collect state.
	 */
	private void addData() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("teamUserId", GroupId);
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		MyHttpRequest.onStartHttpGET("http://www.server.example:8084/teamUser/appTeamUserDetail.do",mParams, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Status 1 is success; a null parse shows a fixed empty-data message, and any
				// other status shows resultStr itself as the error text.
				if (1 == statusCode) {
					mGroupDeatilInfo = JsonUtil.getGroupDetailInfoList(resultStr);
					if(mGroupDeatilInfo != null){
						setViewData();						
					}else{
						mLoadingHandler.showErrorText("数据为空");
					}
				} else {
					mLoadingHandler.showErrorText(resultStr);
				}
			}
		});
	}

	/**
	 * Fills the text views and the web view from the parsed info, then loads the header image,
	 * sets the join row and the collect icon, and stops the overlay last.
	 */
	private void setViewData() {
		GroupName.setText(mGroupDeatilInfo.getGroupName());
		GroupType.setText(mGroupDeatilInfo.getGroupType());
		GroupArea.setText(mGroupDeatilInfo.getGroupArea());
		GroupAdmin.setText(mGroupDeatilInfo.getGroupAdmin());
		GroupMaxPeople.setText(mGroupDeatilInfo.getGroupMaxPople());
		
		GroupDetail.loadDataWithBaseURL(null, ViewUtil.initContent(mGroupDeatilInfo.getGroupDetail(), mContext),"text/html", "utf-8", null);
		
		// The image loader fetches the picture into the zoomable header view, using the list
		// display options.
		MyApplication.getInstance().getImageLoader().displayImage(mGroupDeatilInfo.getGroupImgUrl(), mHeadIcon,Options.getListOptions());
		// The join row is hidden when the server says the user already belongs to the group.
		if (mGroupDeatilInfo.getIsUserJion()) {
			group_reserve.setVisibility(View.GONE);
		} else {
			group_reserve.setVisibility(View.VISIBLE);
		}
		// isCollect is seeded from the server here; the collect callbacks change it on success.
		if (mGroupDeatilInfo.getIsCollect()) {
			mCollect.setImageResource(R.drawable.sh_icon_collect_after);
			isCollect = true;
		} else {
			mCollect.setImageResource(R.drawable.sh_icon_collect_befor);
			isCollect = false;
		}
		mLoadingHandler.stopLoading();
	}
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		ImageButton mTitleRight = (ImageButton) mTitle.findViewById(R.id.title_right);
		mTitleRight.setOnClickListener(this);
		mTitleRight.setImageResource(R.drawable.sh_icon_title_share);
	}
	
	/**
	 * Fades the large count text in over 500 ms; when that ends, addGoneAnimation fades it out
	 * over another 500 ms and then hides it, about one second in all.
	 */
	private void addAnimation() {
		mCollectBig.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(500);
		set.addAnimation(alphaAnimation);

		mCollectBig.startAnimation(set);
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

	private void addGoneAnimation() {
		AnimationSet set = new AnimationSet(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		alphaAnimation.setDuration(500);
		set.addAnimation(alphaAnimation);

		mCollectBig.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCollectBig.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Chooses add or cancel from isCollect, which changes only after a successful server reply, so
	 * a failed request leaves the next tap doing the same thing.
	 */
	private void onCollect() {
		if (isCollect) {
			cancelCollect();
		} else {
			addCollect();
		}
	}
	
	/**
	 * The fade runs only for logged-in users. The count text is the loaded count plus one, set
	 * before the reply arrives: a loaded count of 7 shows 8. Because the stored count is never
	 * updated, repeated adds keep showing 8.
	 */
	private void addCollect() {
		if (MyApplication.UserIsLogin) {
			addAnimation();
		}
		mCollectBig.setText(String.valueOf(mGroupDeatilInfo.getCollectNum()+ 1));
		CollectUtil.addGroup(mContext, GroupId, new CollectCallback() {
			@Override
			public void onPostExecute(boolean isOK) {
				if (isOK) {
					mCollect.setImageResource(R.drawable.sh_icon_collect_after);
					isCollect = true;
					ToastUtil.showToast("收藏成功");
				} else {
					ToastUtil.showToast("收藏失败");
				}

			}
		});
	}
	/**
	 * Unlike addCollect, this runs no animation and does not touch the count text; only the icon
	 * and flag revert on success.
	 */
	private void cancelCollect() {
		CollectUtil.cancelGroup(mContext, GroupId, new CollectCallback() {
			@Override
			public void onPostExecute(boolean isOK) {
				if (isOK) {
					mCollect.setImageResource(R.drawable.sh_icon_collect_befor);
					isCollect = false;
					ToastUtil.showToast("取消收藏");
				} else {
					ToastUtil.showToast("操作失败");
				}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_detail, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
			//分享
		case R.id.title_right:
			if (mGroupDeatilInfo == null) {
				break;
			}
			// The screen is captured through FastBlur before the dialog activity starts. The
			// shared text is the group type followed directly by the group detail string.
			Intent intent = new Intent(mContext, UserDialogActivity.class);
			FastBlur.getScreen((Activity) mContext);
			ShareInfo shareInfo = new ShareInfo();
			// mGroupDeatilInfo stays null until a detail request succeeds; until then sharing,
			// collecting and joining do nothing.
			shareInfo.setTitle(mGroupDeatilInfo.getGroupName());
			shareInfo.setImageUrl(mGroupDeatilInfo.getGroupImgUrl());
			shareInfo.setContent(mGroupDeatilInfo.getGroupType() +mGroupDeatilInfo.getGroupDetail());
			intent.putExtra("shareInfo", shareInfo);
			intent.putExtra("DialogType", 30);
			startActivity(intent);
			break;
			
			//收藏
		case R.id.event_collect:
			if (mGroupDeatilInfo != null) {
				onCollect();
			}
			break;
			
			//加入圈子
		case R.id.event_reserve:
			// A logged-in user opens AddGroupActivity with the detail object, using request code
			// 202. Otherwise the dialog activity opens with DialogType 22.
			if(MyApplication.UserIsLogin){
				Intent in = new Intent(mContext, AddGroupActivity.class);
				in.putExtra("GroupInfo", mGroupDeatilInfo);
				startActivityForResult(in, 202);
			}else{
				FastBlur.getScreen((Activity) mContext);
				Intent intent1 = new Intent(mContext, UserDialogActivity.class);
				intent1.putExtra("DialogType", 22);
				startActivity(intent1);
			}
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onLoadingRefresh() {
		initView();
	}
}
