/*
 * Builds the personal center screen for the logged-in user held in MyApplication.loginUserInfor:
 * nickname, an admin label and a head image, under a title bar whose left button closes the
 * screen. Eight entries start other activities; the head, venue and message entries start theirs
 * for a result, and the returned result code either reloads the head image (201) or hides the
 * venue (202) or message (203) badge. onCreate binds views, then click handlers, then user data.
 * onResume refreshes that user data each time the screen returns, and onResume and onPause report
 * page start and end to Umeng analytics.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.object.UserInfor;
import cn.vallebex.culturalPt.view.BadgeView;
import cn.vallebex.culturalPt.view.FastBlur;

import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心页面
 * @类名 PersonalCenterActivity
 */
public class PersonalCenterActivity extends Activity implements
		View.OnClickListener {
	private String TAG = "PersonalCenterActivity";
	private UserInfor mUserInfor;
	private LinearLayout mLinearLayout;
	private RelativeLayout mTitle;
	private ImageView mHeadIcon;
	private TextView mName;
	private TextView mAdmin;
	private Context mContext;
	BadgeView MybadgeVenue;
	BadgeView MybadgeMessage;

	public static final int UPDATE_NICK_CODE = 102;

	/**
	 * The same name is passed to onPageStart and onPageEnd so the two calls describe one page.
	 */
	private final String mPageName = "PersonalCenterActivity";
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(mContext);
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		// mContext must be set before initView, because FastBlur and setBadgeViewStyle use it
		// while the views are built.
		mContext = this;
		MyApplication.getInstance().addActivitys(this);

		// Views are bound first; initData and setData then attach handlers and fill them, and
		// would throw on null views if they ran earlier.
		initView();
		initData();
		setData();
	};

	@SuppressLint("NewApi")
	private void initView() {
		mLinearLayout = (LinearLayout) findViewById(R.id.main);
		mTitle = (RelativeLayout) findViewById(R.id.title);
		// The title bar is made transparent and given this screen's own back icon; its left button
		// routes to onClick, which finishes the activity.
		mTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
		ImageButton mReturn = (ImageButton) mTitle.findViewById(R.id.title_left);
		mReturn.setImageResource(R.drawable.sh_icon_personal_return);
		mReturn.setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);

		mHeadIcon = (ImageView) findViewById(R.id.personal_head);
		mName = (TextView) findViewById(R.id.personal_name);
		mAdmin = (TextView) findViewById(R.id.personal_admin);
		findViewById(R.id.personal_feedback).setOnClickListener(this);
		findViewById(R.id.personal_setting).setOnClickListener(this);
		findViewById(R.id.personal_my_mesge).setOnClickListener(this);
		findViewById(R.id.personal_my_collect).setOnClickListener(this);
		findViewById(R.id.personal_my_group).setOnClickListener(this);
		findViewById(R.id.personal_my_venue).setOnClickListener(this);
		FastBlur.setLinearLayoutBG(mContext, mLinearLayout);
		setFip();

	}
	
	private void setFip(){
		TextView my_venue = (TextView) findViewById(R.id.personal_my_venue_tv);
		 // Each BadgeView is anchored to an entry's label with fixed text; tapping a badge calls
		 // toggle on it, and onActivityResult can hide it by setting it GONE.
		 MybadgeVenue = new BadgeView(this, my_venue);   
		 MybadgeVenue.setText("团");
		 MybadgeVenue.setTextSize(6);
		 setBadgeViewStyle(MybadgeVenue);
		 MybadgeVenue.setOnClickListener(new View.OnClickListener() {
	    	    @Override
	    	    public void onClick(View v) {
	    	        MybadgeVenue.toggle();
	    	    }
	    	});
		 
		 TextView my_mesge = (TextView) findViewById(R.id.personal_my_mesge_tv);
		 MybadgeMessage = new BadgeView(this, my_mesge);   
		 MybadgeMessage.setText("2");
		 MybadgeMessage.setTextSize(8);
		 setBadgeViewStyle(MybadgeMessage);
		 MybadgeMessage.setOnClickListener(new View.OnClickListener() {
	    	    @Override
	    	    public void onClick(View v) {
	    	    	MybadgeMessage.toggle();
	    	    }
	    	});
	}

	/**
	 * 设置提醒框样式
	 * @param bv
	 */
	@SuppressLint("NewApi")
	private void setBadgeViewStyle(BadgeView bv){

		 bv.setGravity(Gravity.CENTER);
		// Width and height both take this one dimension, so the badge is square, with the round
		// shape drawable as its background.
		int size = (int) mContext.getResources().getDimension(R.dimen.my_messge_size);
		bv.setBadgeMargin(0, 3);
		 bv.setWidth(size);
		 bv.setHeight(size);
		 // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable
		 // with the same drawable.
		 if (android.os.Build.VERSION.SDK_INT< 16){
			 bv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_org_round));
		 }else{
		 bv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_org_round));
		 }
		 bv.setBadgePosition(2);
	}

	private void initData() {
		mHeadIcon.setOnClickListener(this);
		findViewById(R.id.personal_my_event).setOnClickListener(this);
	}

	/**
	 * 初始化个人信息数据
	 * 
	 */
	private void setData() {
		// Requires a logged-in user: loginUserInfor and its user type must be non-null, or this
		// throws during onCreate. Type "2" shows the group-administrator label; any other type
		// shows a single space.
		mUserInfor = MyApplication.loginUserInfor;
		// A null nickname leaves the layout's text in place here.
		if (mUserInfor.getUserNickName() != null) {
			mName.setText(mUserInfor.getUserNickName());
		}
		// onResume runs after onCreate and sets this label again from the current user.
		if (MyApplication.loginUserInfor.getUserType().equals("2")) {
			mAdmin.setText("团体管理员");
		} else {
			mAdmin.setText(" ");
		}
		MyApplication.getInstance().getImageLoader()
				.displayImage(
						mUserInfor.getUserHeadImgUrl(),
						mHeadIcon,
						Options.getListOptions(R.drawable.sh_icon_user_head));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: every entry started for a result uses request
		// 100, so only the code the child returns tells the cases apart. Android delivers this
		// before onResume, which reloads the head image again, from loginUserInfor rather than
		// mUserInfor.
		switch (resultCode){
		case 201: //修改后头像
			 // mUserInfor is the object setData read from loginUserInfor.
			 MyApplication.getInstance().getImageLoader().displayImage(mUserInfor.getUserHeadImgUrl(), mHeadIcon, Options.getListOptions(R.drawable.sh_icon_user_head));
			break;
		case 202: //去掉提醒
			MybadgeVenue.setVisibility(View.GONE);
			break;
		case 203:
			MybadgeMessage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_left:
			finish();

			break;
		case R.id.personal_head: // 头像
			intent = new Intent(mContext, UserCenterActivity.class);
			// Request code 100, used here and for the venue and message entries, sends their
			// result codes to onActivityResult; the other entries are started without asking for a
			// result.
			startActivityForResult(intent, 100);

			break;

		case R.id.personal_my_event: // 我的活动
			intent = new Intent(mContext, MyEventActivity.class);
			startActivity(intent);
			break;

		case R.id.personal_my_venue: // 我的场馆
			intent = new Intent(mContext, MyVenueActivity.class);
			startActivityForResult(intent, 100);
			break;

		case R.id.personal_my_group: // 我的团体
			intent = new Intent(mContext, MyGroupActivity.class);
			startActivity(intent);
			break;

		case R.id.personal_my_collect: // 我的收藏
			intent = new Intent(mContext, MyCollectActivity.class);
			startActivity(intent);
			break;

		case R.id.personal_my_mesge: // 我的消息
			intent = new Intent(mContext, MyMessageActivity.class);
			startActivityForResult(intent, 100);
			break;

		case R.id.personal_setting: // 设置
			intent = new Intent(mContext, SettingActivity.class);
			startActivity(intent);
			break;

		case R.id.personal_feedback: // 反馈
			intent = new Intent(mContext, FeedbackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); 
		MobclickAgent.onResume(mContext);
		// Each return to the screen re-reads loginUserInfor, so changes made while another screen
		// was on top appear here.
		if (mHeadIcon != null) {
			MyApplication.getInstance()
					.getImageLoader()
					.displayImage(
							MyApplication.loginUserInfor.getUserHeadImgUrl(),
							mHeadIcon,
							Options.getListOptions(R.drawable.sh_icon_user_head));
		}
		if (mName != null) {
			// Unlike setData, a null nickname is written as is, which clears the text.
			mName.setText(MyApplication.loginUserInfor.getUserNickName());
		}
		if (mAdmin != null) {
			if (MyApplication.loginUserInfor.getUserType().equals("2")) {
				mAdmin.setText("团体管理员");
			} else {
				mAdmin.setText(" ");
			}
		}
	}

}
