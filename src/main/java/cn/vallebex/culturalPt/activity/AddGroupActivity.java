/*
 * Shows a form for applying to join the group passed in the intent extra "GroupInfo" and sends it
 * to the server. onCreate reads the group and leaves at once if it is missing, because initView
 * and setData read it. The form is prefilled from MyApplication.loginUserInfor, and the radio
 * listener keeps the chosen sex in a field. applyAddGroup checks the fields in a fixed order and
 * posts only when all pass. When the reply's JSON status is 0, MessageDialog opens and this screen
 * closes.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.ValidateUtil;
import cn.vallebex.culturalPt.dialog.MessageDialog;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.pulltozoomscrollview.PullToZoomScrollViewEx;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用申请界面
 * 
 * 
 */

public class AddGroupActivity extends Activity implements View.OnClickListener {

	/**
	 * Page name passed to MobclickAgent, so the start and end calls in onResume and onPause pair
	 * up under one name.
	 */
	private final String mPageName = "AddGroupActivity";
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	};
	
	private Context mContext;
	private RadioGroup groupSexGroup;
	private EditText groupPhone, groupAge, groupText, groupName;
	private GroupDeatilInfo mGroupDeatilInfo;
	private LoadingHandler mLoadingHandler;
	private ImageView mHeadIcon;
	private View contentView;
	private PullToZoomScrollViewEx scrollView;
	private TextView groupTile;
	/**
	 * -1 means no sex chosen yet. The radio listener sets 1 for rb_man and 2 for rb_woman, and
	 * applyAddGroup refuses to send while this is still -1.
	 */
	private int sex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		mContext = this;
		MyApplication.getInstance().addActivitys(this);
		// The group arrives as a Serializable extra. A null result finishes the activity before
		// any view or data setup.
		mGroupDeatilInfo = (GroupDeatilInfo) getIntent().getExtras().getSerializable("GroupInfo");
		if (mGroupDeatilInfo == null) {
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		setTitle();
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);

		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		// The inflated image becomes the zoomable header of the pull-to-zoom scroll view, and
		// setData later loads the group picture into it.
		mHeadIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.scrollview_profile_zoom_view, null, false);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_group_content, null, false);
		View headView = LayoutInflater.from(this).inflate(R.layout.event_detail_collectlayout, null, false);
		// The collect button in the reused header layout is hidden on this screen.
		headView.findViewById(R.id.event_collect).setVisibility(View.GONE);

		scrollView.setHeaderView(headView);
		scrollView.setZoomView(mHeadIcon);
		scrollView.setScrollContentView(contentView);

		groupTile = (TextView) contentView.findViewById(R.id.group_add_name);
		groupName = (EditText) contentView.findViewById(R.id.add_name);
		groupAge = (EditText) contentView.findViewById(R.id.add_age);
		groupPhone = (EditText) contentView.findViewById(R.id.add_phone);
		groupText = (EditText) contentView.findViewById(R.id.add_resion);
		groupSexGroup = (RadioGroup) contentView.findViewById(R.id.rb);
		groupSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's current checked id rather than the callback argument. Any
				// other id leaves sex unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_man:
					sex = 1;
					break;
				case R.id.rb_woman:
					sex = 2;
					break;
				}
			}
		});

		findViewById(R.id.group_reserve).setOnClickListener(this);
		// Runs after the listener is attached, so the check() calls in setData also update sex
		// when a saved sex of 1 or 2 is prefilled.
		setData();
	}

	/**
	 * 设置页面数据
	 */
	private void setData() {
		MyApplication.getInstance().getImageLoader().displayImage(mGroupDeatilInfo.getGroupImgUrl(), mHeadIcon, Options.getListOptions());
		groupTile.setText(mGroupDeatilInfo.getGroupName());
		groupName.setText(MyApplication.loginUserInfor.getUserNickName());
		// An age of 0 or less leaves the field empty, so the user must type one before the age
		// check passes.
		if (MyApplication.loginUserInfor.getUserAge() > 0) {
			groupAge.setText(MyApplication.loginUserInfor.getUserAge() + "");
		}
		groupPhone.setText(MyApplication.loginUserInfor.getUserMobileNo());
		// Stored sex 1 checks rb_man and 2 checks rb_woman. Any other value leaves both unchecked
		// and sex at -1.
		if (MyApplication.loginUserInfor.getUserSex() == 1) {
			groupSexGroup.check(R.id.rb_man);
		} else if (MyApplication.loginUserInfor.getUserSex() == 2) {
			groupSexGroup.check(R.id.rb_woman);
		}
	}

	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);
	}

	/**
	 * 申请加入应用
	 */
	private void applyAddGroup() {
		// Checks run in order: name, age, phone, reason, sex. Only the first failure is shown as a
		// toast, and nothing is sent.
		if (groupName.getText().toString().trim().length() <= 0) {
			ToastUtil.showToast("名字不能为空。");
		} else if (groupAge.getText().toString().trim().length() <= 0) {
			ToastUtil.showToast("年龄不能为空。");
		} else {
			StringBuffer sb = new StringBuffer();
			// On failure, the text that ValidateUtil left in sb becomes the toast message.
			if (!ValidateUtil.isCellphone(groupPhone.getText().toString(), sb)) {
				ToastUtil.showToast(sb.toString());
			} else if (groupText.getText().toString().trim().length() <= 0) {
				ToastUtil.showToast("申请理由不能为空。");
			} else if (sex == -1) {
				ToastUtil.showToast("性别不能为空。");
			} else {
				Map<String, String> mActivityParams = new HashMap<String, String>();
				mActivityParams.put("userId", MyApplication.loginUserInfor.getUserId());
				mActivityParams.put("userNickName", groupName.getText().toString());
				mActivityParams.put("userSex", sex + "");
				mActivityParams.put("userAge", groupAge.getText().toString());
				mActivityParams.put("userMobileNo", groupPhone.getText().toString());
				mActivityParams.put("applyReason", groupText.getText().toString());
				// The group's id is sent under the key teamUserId.
				mActivityParams.put("teamUserId", mGroupDeatilInfo.getGroupId());
				MyHttpRequest.onStartHttpPostParams("http://www.culture-platform.example:8084/teamUser/appTeamUserAdd.do", mActivityParams, new HttpRequestCallback() {
					public void onPostExecute(int statusCode, String resultStr) {
						// Status 1 means resultStr is a response body to parse. Any other status
						// shows resultStr itself as the error text.
						if (1 == statusCode) {
							int code = JsonUtil.getJsonStatus(resultStr);
							// JSON status 0 counts as success. Any other code shows the message
							// JsonUtil stored in JsonMSG.
							if (code == 0) {
								Intent intent = new Intent(mContext, MessageDialog.class);
								// Called with this activity just before the dialog activity
								// starts.
								FastBlur.getScreen((Activity) mContext);
								intent.putExtra("DialogType", 18);
								startActivity(intent);
								// Closes the form after the dialog starts, so going back does not
								// return to a sent application.
								finish();
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
							}
						} else {
							ToastUtil.showToast(resultStr);
						}
					}
				});
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_group, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.group_reserve:// 申请加入
			applyAddGroup();
			break;
		}
	}

}
