/*
 * Shows the logged-in user's profile and lets the user edit it. onCreate registers the activity
 * and its handler with the application, starts a loading dialog and fetches the user by id over
 * HTTP. When the status is 0, the parsed user replaces the application-wide loginUserInfor, fills
 * the views and is saved as JSON to shared preferences. Most row clicks open UserDialogActivity
 * with a numeric DialogType. onActivityResult matches the returned result code against those same
 * numbers and updates the view, the shared user object and the saved copy together.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonHelperUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.UserInfor;
import cn.vallebex.culturalPt.view.FastBlur;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心
 */
public class UserCenterActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	/**
	 * Passed to both onPageStart and onPageEnd, so the two calls must use the same string for the
	 * page's statistics to pair up.
	 */
	private final String mPageName = "UserCenterActivity";
	
	/**
	 * Starts as the application's login user in initView and is replaced by whatever getData
	 * parses, even when the request fails.
	 */
	private UserInfor mUserInfor;
	private ImageView mHeadIcon;
	private TextView nickName_tv;
	private TextView sex_tv;
	private TextView birthday_tv;
	private TextView email_tv;
	private TextView mName;
	private LoadingDialog mLoadingDialog;
	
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
		setContentView(R.layout.activity_user_center);
		mContext = this;
		MyApplication.getInstance().addActivitys(this);
		// Lets other code send message 101 to this handler, which reloads the avatar from
		// loginUserInfor.
		MyApplication.getInstance().setmUserHandler(mHandler);
		mLoadingDialog = new LoadingDialog(mContext);
		initView();
		// Must run after initView: the callback cancels the dialog that initView started and
		// writes into the views initView looked up.
		getData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		
		setTitle();
		
		mHeadIcon = (ImageView) findViewById(R.id.user_head_icon);
		nickName_tv = (TextView) findViewById(R.id.user_item_name);
		sex_tv = (TextView) findViewById(R.id.user_item_sex);
		birthday_tv = (TextView) findViewById(R.id.user_item_brithday);
		email_tv = (TextView) findViewById(R.id.user_item_bind_email);
		mName = (TextView) findViewById(R.id.user_name);
		
		findViewById(R.id.user_nick).setOnClickListener(this);
		findViewById(R.id.user_head_icon_layout).setOnClickListener(this);
		findViewById(R.id.user_nick).setOnClickListener(this);
		findViewById(R.id.user_sex).setOnClickListener(this);
		findViewById(R.id.user_birthday).setOnClickListener(this);
		findViewById(R.id.user_update_pw).setOnClickListener(this);
		findViewById(R.id.user_bind_third).setOnClickListener(this);
		
		mUserInfor = MyApplication.loginUserInfor;
		mLoadingDialog.startDialog("加载中");
		
	}
	
	/**
	 *  获取用户数据
	 */
	private void getData(){
		Map<String,String> params = new HashMap<String, String>();
		// Reads the id from the application-wide user, so a logged-in user must already be set
		// before this activity opens.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		MyHttpRequest.onStartHttpGET("http://www.culture-platform.example:8084/user/queryTerminalUserById.do", params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						
						// Parsing happens before the check, which reads the static JsonUtil.status
						// right afterwards.
						mUserInfor = JsonUtil.getUserInforFromString(resultStr);
						// 0 表示请求成功
						if(JsonUtil.status == 0){
							MyApplication.loginUserInfor = mUserInfor;
							initData();
							saveUserInfo(mUserInfor);
						}
						// Cancelled whatever the status, so on failure the views keep their layout
						// defaults.
						mLoadingDialog.cancelDialog();
					}
				});
	}
	
	/**
	 * Serialises the user to a JSON string and stores it; a null user is ignored, so nothing is
	 * overwritten.
	 */
	private void saveUserInfo(UserInfor userinfo){
		if(userinfo != null){
			String str = JsonHelperUtil.toJSON(userinfo).toString();
			SharedPreManager.saveUserInfor(str);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (mUserInfor != null) {
			MyApplication.getInstance().getImageLoader()
					.displayImage(mUserInfor.getUserHeadImgUrl(), mHeadIcon, Options.getListOptions(R.drawable.sh_icon_user_head));
			if (mUserInfor.getUserNickName() != null) {
				mName.setText(mUserInfor.getUserNickName());
				nickName_tv.setText(mUserInfor.getUserNickName());
			}
			// Code 1 is male, 2 is female and anything else is unknown; result case 294 maps these
			// strings back, giving 0 for anything else.
			if (mUserInfor.getUserSex() == 1) {
				sex_tv.setText("男");
			} else if (mUserInfor.getUserSex() == 2) {
				sex_tv.setText("女");
			} else {
				sex_tv.setText("未知");
			}
			if (mUserInfor.getUserBirth()!=null && !TextUtils.isEmpty(mUserInfor.getUserBirth().toString())) {
				birthday_tv.setText(mUserInfor.getUserBirth());
			}
			// The mobile number is shown in the email field. When it is present, a right-hand icon
			// is drawn and the bind row gets no click listener, so binding is offered only when no
			// number is saved.
			if (mUserInfor.getUserMobileNo() != null && !TextUtils.isEmpty(mUserInfor.getUserMobileNo().toString())) {
				email_tv.setText(mUserInfor.getUserMobileNo());
				Drawable drawable = getResources().getDrawable(R.drawable.sh_icon_null);
				// setCompoundDrawables uses the drawable's existing bounds, so they must be set
				// first or the icon would not be laid out.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				email_tv.setCompoundDrawables(null, null, drawable, null);
			} else {
				findViewById(R.id.user_bind_email).setOnClickListener(this);
			}
		} else {
			ToastUtil.showToast("数据请求失败。");
		}
	}
	
	@SuppressLint("NewApi")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				MyApplication.getInstance().getImageLoader()
						.displayImage(MyApplication.loginUserInfor.getUserHeadImgUrl(), mHeadIcon, Options.getListOptions(R.drawable.sh_icon_user_head));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Title样式设置
	 */
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView mTitleContent = (TextView) mTitle.findViewById(R.id.title_content);
		mTitleContent.setVisibility(View.VISIBLE);
		mTitleContent.setText(getString(R.string.user_title_text));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode; the cases reuse the numbers onClick sends as
		// DialogType, except the avatar, which is requested with type 27 and answered with 101.
		switch (resultCode) {
		case 101:
			MyApplication.getInstance().getImageLoader().displayImage(mUserInfor.getUserHeadImgUrl(), mHeadIcon, Options.getListOptions(R.drawable.sh_icon_user_head));
			// Also tells the main fragment's handler to refresh, so the new avatar shows there
			// too.
			MyApplication.getInstance().getmMainFragment().sendEmptyMessage(101);
			break;
		case 28:
			// These cases read the new value from the "DialogType" extra, so the returned intent
			// must carry extras.
			String nickName = data.getExtras().getString("DialogType");
			nickName_tv.setText(nickName);
			mName.setText(nickName);
			MyApplication.loginUserInfor.setUserNickName(nickName);
			saveUserInfo(MyApplication.loginUserInfor);
			break;
		case 294:
			String sex = data.getExtras().getString("DialogType");
			sex_tv.setText(sex);
			// For example, returning "女" stores sex 2, and any string other than the two names
			// stores 0.
			if (sex.equals("男")) {
				MyApplication.loginUserInfor.setUserSex(1);
			} else if (sex.equals("女")) {
				MyApplication.loginUserInfor.setUserSex(2);
			} else {
				MyApplication.loginUserInfor.setUserSex(0);
			}
			saveUserInfo(MyApplication.loginUserInfor);
			break;
		case 29:
			String birthday = data.getExtras().getString("DialogType");
			birthday_tv.setText(birthday);
			MyApplication.loginUserInfor.setUserBirth(birthday);
			saveUserInfo(MyApplication.loginUserInfor);
			break;
		case 291:
			String email = data.getExtras().getString("DialogType");
			email_tv.setText(email);
			Drawable drawable = getResources().getDrawable(R.drawable.sh_icon_null);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			email_tv.setCompoundDrawables(null, null, drawable, null);
			// Once a number is bound the row is disabled, matching initData, which offers binding
			// only when no number exists.
			findViewById(R.id.user_bind_email).setEnabled(false);
			MyApplication.loginUserInfor.setUserMobileNo(email);
			saveUserInfo(MyApplication.loginUserInfor);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // A first back press (repeat count 0) goes through onReturn so the caller gets result
		 // 201; repeated or other keys fall through to the default handling.
		 boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onReturn();
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * 返回
	 */
	private void onReturn(){
		 Intent mReturn = new Intent(mContext, UserCenterActivity.class);
		 // The result intent carries no extras; callers can rely only on the code 201.
		 setResult(201, mReturn);
		 finish();
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the dialog cases.
		Intent userdialog = new Intent(mContext, UserDialogActivity.class);
		switch (v.getId()) {
		case R.id.title_left:
			onReturn();
			break;
		case R.id.user_head_icon_layout:
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 27);
			// Request code 100 is not checked on return; the avatar change is recognised by result
			// code 101.
			startActivityForResult(userdialog, 100);
			break;
		case R.id.user_nick:
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 28);
			userdialog.putExtra("DialogContent", nickName_tv.getText().toString());
			startActivityForResult(userdialog, 28);
			break;
		case R.id.user_sex:
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 294);
			userdialog.putExtra("DialogContent", sex_tv.getText().toString());
			startActivityForResult(userdialog, 294);
			break;
		case R.id.user_birthday:
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 29);
			userdialog.putExtra("DialogContent", birthday_tv.getText().toString());
			startActivityForResult(userdialog, 29);
			break;
		case R.id.user_bind_email:
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 291);
			startActivityForResult(userdialog, 291);
			break;
		case R.id.user_update_pw:
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 293);
			startActivityForResult(userdialog, 293);
			break;
		case R.id.user_bind_third:
			Intent userdialog2 = new Intent(mContext, ThirdBindActivity.class);
			// Request code 1 has no case of its own in onActivityResult, so only a returned result
			// code that matches one of the listed numbers has any effect here.
			startActivityForResult(userdialog2, 1);
			break;

		default:
			break;
		}
	}
	
}
