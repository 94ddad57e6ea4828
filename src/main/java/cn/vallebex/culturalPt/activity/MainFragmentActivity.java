/*
 * Hosts the app's main screen: a TabHost with five tabs whose fragments are paged in a ViewPager
 * through TabsAdapter, under a title bar with the user's avatar, a search-type label and a search
 * button. The current tab index (mTabType) arrives as a HANDLER_TAB_CODE message on mHandler,
 * which onCreate hands to the application object. That index decides the title bar's icon and
 * which search window or search screen the title-bar clicks open. Login data is reread on each
 * resume and the avatar reloaded, and a login-refresh broadcast is forwarded to one OnLogin_Status
 * listener. Back presses are caught so the app exits only on a second press within 2.5 seconds.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.TabsAdapter;
import cn.vallebex.culturalPt.animation.DepthPageTransformer;
import cn.vallebex.culturalPt.fragment.EventFragment;
import cn.vallebex.culturalPt.fragment.GroupFragment;
import cn.vallebex.culturalPt.fragment.IndexFragment;
import cn.vallebex.culturalPt.fragment.KCutureMapFragment;
import cn.vallebex.culturalPt.fragment.NotInvoluntaryFragment;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.windows.EventWindows;
import cn.vallebex.culturalPt.windows.VenueWindows;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Title-bar label that, on tabs 0, 3 and 4, shows the chosen search type and opens the type
	 * popup; setTitle switches its text and right-hand icon whenever the tab changes.
	 */
	private TextView mTopSearchType;
	/** 标题栏布局 */
	private RelativeLayout mTitle;

	private TextView title;

	private ImageView mPersonal;

	/**
	 * Content of the search-type popup; stays null until the first selectType call builds it
	 * together with popup.
	 */
	private View mView;

	private PopupWindow popup;

	private TabHost mTabHost;

	/**
	 * Tab indicators in tab order, indices 0 to 4; TabsAdapter gets this same array.
	 */
	private RadioButton[] mRadioButtons;

	private ViewPager mViewPager;

	private Context mContext;

	/** 程序是否退出 */
	private volatile boolean mToExit = false;
	
	/**
	 * Holds the most recently created instance, so getInstance returns null until onCreate has run
	 * once.
	 */
	private static MainFragmentActivity mMainFragmentActivity;
	
	public static MainFragmentActivity getInstance(){
		return mMainFragmentActivity;
	}

	/** 设置标题信息 */
	public static final int HANDLER_TAB_CODE = 201;

	/** 当前标签页 0：首页 1：活动 2：场馆 */
	private int mTabType = 0;
	/**
	 * Search target picked in the popup for tabs 0, 3 and 4: 0 for events, 1 for venues. It keeps
	 * its value across tab changes, and the title_content click reads it.
	 */
	private int mTabSearchType = 0;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in receiveMyBroadCast, called from onCreate; without it the
		// receiver stays registered after this activity is gone.
		unregisterReceiver(receiveBroadCast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		// Rereading from stored preferences on every resume lets a login or logout made in another
		// screen show here; message 101 then reloads the avatar on the main thread after onResume
		// returns.
		MyApplication.loginUserInfor = SharedPreManager.readUserInfor();
		// 刷新界面数据
		mHandler.sendEmptyMessage(101);
		
	}

	/**
	 * Runs on the main thread. 101 reloads the avatar from MyApplication.loginUserInfor;
	 * HANDLER_TAB_CODE takes the new tab index from arg1, e.g. arg1 = 2 makes setTitle show the
	 * search icon with no text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				MyApplication.getInstance().getImageLoader()
						.displayImage(MyApplication.loginUserInfor.getUserHeadImgUrl(), mPersonal,
								Options.getListOptions(R.drawable.sh_icon_user_title));
				break;
			case HANDLER_TAB_CODE:
				mTabType = msg.arg1;
				setTitle();
				break;
			default:
				break;
			}
		}
	};

	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Listens only for MyApplication.LOGIN_ACTION_REFRESH; the receiver itself does nothing but
	 * call mOnLogin_Status.
	 */
	private void receiveMyBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApplication.LOGIN_ACTION_REFRESH);
		registerReceiver(receiveBroadCast, filter);
	}

	/**
	 * Only one listener is kept: each setOnLogin_Status call replaces the previous one, and null
	 * makes login broadcasts do nothing.
	 */
	private OnLogin_Status mOnLogin_Status;

	public void setOnLogin_Status(OnLogin_Status mOnLogin_Status) {
		this.mOnLogin_Status = mOnLogin_Status;
	}

	/** 更新用户信息 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mOnLogin_Status != null) {
				mOnLogin_Status.onLoginSuccess();
			}
		}
	}

	public interface OnLogin_Status {
		/** 登录成功 */
		public void onLoginSuccess();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_main);
		MyApplication.getInstance().addActivitys(this);
		// Gives the application object this screen's handler; HANDLER_TAB_CODE messages with the
		// tab index in arg1 are handled there.
		MyApplication.getInstance().setmMainFragment(mHandler);
		this.mContext = this;
		// Set before initView, so getInstance already returns this activity during setup.
		mMainFragmentActivity = this;
		// initView must run before initData, which uses the mTabHost and mViewPager found in
		// initView.
		initView();
		initData();
		receiveMyBroadCast();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured again on each focus change, since the decor view's visible frame is only known
		// once the window is laid out and shown.
		getSystemSize();
	}

	/** 获取顶部高度 */
	private void getSystemSize() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible display frame is taken as the status bar height and shared
		// through MyApplication.systemTitleHeight.
		int statusBarHeight = frame.top;
		MyApplication.systemTitleHeight = statusBarHeight;
	}

	private void initView() {
		// 设置标题栏属性
		mTitle = (RelativeLayout) findViewById(R.id.title);
		title = (TextView) mTitle.findViewById(R.id.title_content);
		title.setOnClickListener(this);

		mPersonal = (ImageView) mTitle.findViewById(R.id.title_left);
		findViewById(R.id.title_left_layout).setOnClickListener(this);

		mTopSearchType = (TextView) findViewById(R.id.main_top_type);
		mTopSearchType.setOnClickListener(this);

		findViewById(R.id.title_right).setOnClickListener(this);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		mViewPager = (ViewPager) findViewById(R.id.fragment_pager);
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
		findViewById(R.id.afm_mineLayout).setOnClickListener(this);
		
		// 设置头像
		MyApplication.getInstance().getImageLoader()
				.displayImage(MyApplication.loginUserInfor.getUserHeadImgUrl(), mPersonal,
						Options.getListOptions(R.drawable.sh_icon_user_title));
	}

	private void initData() {
		// A TabHost found with findViewById needs setup() before any tab is added.
		mTabHost.setup();
		// The adapter gets the array before it is filled. It holds the same array, so the five
		// buttons set below are what it switches between.
		mRadioButtons = new RadioButton[5];
		TabsAdapter mAdapter = new TabsAdapter(this, mTabHost, mViewPager, mRadioButtons, true);

		mRadioButtons[0] = createTabView("首页", R.drawable.select_tab_index_bg);
		mAdapter.addTab(mTabHost.newTabSpec("tab1").setIndicator(mRadioButtons[0]),
				IndexFragment.class, null);
		mRadioButtons[1] = createTabView("为您推荐", R.drawable.select_tab_event_bg);
		mAdapter.addTab(mTabHost.newTabSpec("tab2").setIndicator(mRadioButtons[1]),
				EventFragment.class, null);
		mRadioButtons[2] = createTabView("文化地图", R.drawable.select_tab_venue_bg);
		mAdapter.addTab(mTabHost.newTabSpec("tab3").setIndicator(mRadioButtons[2]),
				KCutureMapFragment.class, null);
		mRadioButtons[3] = createTabView("团体", R.drawable.select_tab_group_bg);
		mAdapter.addTab(mTabHost.newTabSpec("tab4").setIndicator(mRadioButtons[3]),
				GroupFragment.class, null);
		mRadioButtons[4] = createTabView("非遗", R.drawable.select_tab_not_involuntary_bg);
		mAdapter.addTab(mTabHost.newTabSpec("tab5").setIndicator(mRadioButtons[4]),
				NotInvoluntaryFragment.class, null);
		// Starts on the first tab and lets the adapter set the indicator backgrounds to match it.
		mTabHost.setCurrentTab(0);
		mAdapter.switchTabBackground(mTabHost);
	}

	private void setTitle() {
		// Tabs 0, 3 and 4 get a pull-down arrow labelled 活动, marking the search type as
		// selectable; every other tab gets only a search icon and no text.
		if (mTabType == 0 || mTabType == 3 || mTabType == 4) {
			setDrawableRight(mTopSearchType, R.drawable.sh_main_top_pull, "活动");
		} else {
			setDrawableRight(mTopSearchType, R.drawable.sh_icon_search, "");
		}
	}

	private void setDrawableRight(TextView view, int id, String text) {

		Drawable drawable = getResources().getDrawable(id);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; with empty bounds nothing would show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
				.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawable, null);
		view.setText(text);
	}

	private RadioButton createTabView(String text, int id) {
		// The tab layout's root view must be a RadioButton, or this cast fails.
		RadioButton mRadioButton = (RadioButton) View.inflate(mContext,
				R.layout.activity_fragment_tab, null);
		mRadioButton.setText(text);
		Resources res = getResources();
		Drawable img_off = res.getDrawable(id);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off
				.getMinimumHeight());
		mRadioButton.setCompoundDrawables(null, img_off, null, null);
		return mRadioButton;
	}

	private void initPopupWindow() {
		mView = View.inflate(mContext, R.layout.windows_main_top_serach_type, null);
		popup = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Focusable with a background set, so a touch outside the popup or the back key dismisses
		// it.
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());

		final TextView pEventText = (TextView) mView.findViewById(R.id.main_popu_event);
		pEventText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the picked item's label onto the title bar and records events (0) as the
				// search target; the venue item below does the same with 1.
				mTopSearchType.setText(pEventText.getText().toString());
				mTabSearchType = 0;
				popup.dismiss();
				
			}
		});
		final TextView pVenueText = (TextView) mView.findViewById(R.id.main_popu_venue);
		pVenueText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTopSearchType.setText(pVenueText.getText().toString());
				mTabSearchType = 1;
				popup.dismiss();
				
			}
		});
	}

	private void selectType() {
		// Built once on first use and reused afterwards.
		if (mView == null || popup == null) {
			initPopupWindow();
		}
		popup.showAsDropDown(mTopSearchType, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break: this case falls through to title_left_layout, so both views open the same
		// screen.
		case R.id.afm_mineLayout:
			// 个人信息
		case R.id.title_left_layout:
			Intent intent;
			// Guests get UserDialogActivity with DialogType 22, logged-in users get
			// PersonalCenterActivity.
			if (!MyApplication.UserIsLogin) {
				intent = new Intent(mContext, UserDialogActivity.class);
				intent.putExtra("DialogType", 22);
			} else {
				intent = new Intent(mContext, PersonalCenterActivity.class);
			}

			FastBlur.getScreen((Activity) mContext);
			startActivity(intent);

			break;
		case R.id.title_right:
			// Tabs 0, 1, 3 and 4 search events, tab 2 venues; the search screen opens only when
			// the matching list already holds data, otherwise a toast is shown. Any other tab
			// value does nothing.
			if (mTabType == 1 || mTabType == 0 || mTabType == 3 || mTabType == 4) {
				if (EventFragment.getMainListData() != null && EventFragment.getMainListData().size() > 0) {
					// SearchNearbyActivity is configured through static fields set just before it
					// starts: ListType 1 in the event branch, 2 in the venue branch.
					SearchNearbyActivity.FromType = 1;
					SearchNearbyActivity.ListType = 1;
					startActivity(new Intent(mContext, SearchNearbyActivity.class));
				}else{
					ToastUtil.showToast("没有活动");
				}
			} else if(mTabType == 2){
				if (VenueActivity.getMainListData() != null && VenueActivity.getMainListData().size() > 0) {
					SearchNearbyActivity.FromType = 1;
					SearchNearbyActivity.ListType = 2;
					startActivity(new Intent(mContext, SearchNearbyActivity.class));
				}else{
					ToastUtil.showToast("没有展馆");
				}
			}
			break;
		case R.id.main_top_type:
			// The popup is offered only on the tabs where setTitle shows the pull-down arrow.
			if (mTabType == 0 || mTabType == 3 || mTabType == 4) {
				selectType();
			}
			break;
		case R.id.title_content:
			// 根据页面显示搜索框
			if (mTabType == 0 || mTabType == 3 || mTabType == 4) {
				// On tabs 0, 3 and 4 the popup's choice picks the window: mTabSearchType 0 opens
				// the event search, anything else the venue search.
				if (mTabSearchType == 0) {
					EventWindows.getInstance(mContext).showSearch(mTitle, true);
				} else {
					VenueWindows.getInstance(mContext).show(mTitle, true);
				}
			} else if (mTabType == 1) {
				EventWindows.getInstance(mContext).showSearch(mTitle, true);
			} else if (mTabType == 2) {
				VenueWindows.getInstance(mContext).show(mTitle, true);
			}
			break;
		default:
			break;
		}
	}

	/** 监听返回键 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean v = false;
		// Only the back key's press is consumed; its release and every other key go through normal
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			startExit();
			v = true;
		} else {
			v = super.dispatchKeyEvent(event);
		}
		return v;
	}

	/** 退出程序 */
	private void startExit() {
		// The first press arms a 2500 ms window and shows a hint; a second press inside it exits.
		// E.g. presses at 0 s and 1.5 s exit, presses at 0 s and 3 s just show the hint twice.
		if (!mToExit) {
			mToExit = true;
			ToastUtil.showToast(getString(R.string.app_exit));
			Timer tExit = new Timer();
			// The timer resets the flag on its own thread; mToExit is volatile so the main thread
			// sees the reset.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					mToExit = false;
				}
			}, 2500);
		} else {
			MyApplication.getInstance().exit();
		}
	}
}
