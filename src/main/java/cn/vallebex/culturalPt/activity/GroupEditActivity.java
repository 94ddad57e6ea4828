/*
 * Lets the user edit a group's profile: its icon, a free-text remark, and tags from three label
 * grids for site, crowd and property. onCreate takes the group object from the launching intent,
 * and initView wires the views and grid adapters. Two GET requests then run: one fills the three
 * label lists shown by the grids, and the other reloads the group details into the name, icon and
 * remark. Submitting joins the checked label ids of each grid into comma strings and sends them
 * with the remark, and a success status closes the screen. The icon view and the group object sit
 * in static fields, so the static handler and the result of the icon-edit dialog can refresh the
 * picture.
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
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.GroupEditGridAdapter;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.view.FastBlur;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupEditActivity extends Activity implements View.OnClickListener {

	/**
	 * Page name passed to the analytics calls in onResume and onPause; the start and end calls
	 * must stay paired.
	 */
	private final String mPageName="GroupEditActivity";
	/* *
	 * usericon 
	 */
	private static ImageView groupIcon;
	private ImageView groupIcon_edit;
	private TextView groupName;
	private EditText inputdetail;
	private TextView chooseLabel;

	/* *
	 * label
	 */
	private LinearLayout labelLayout;
	/**
	 * Tracks whether the label panel is showing; because it starts false, the first click on
	 * choose_label takes the branch that shows the panel.
	 */
	private Boolean isOpen = false;
	private GridView address_grid;
	private GridView people_grid;
	private GridView object_grid;
	/**
	 * One adapter per grid, each built on the matching list below. Item clicks go to setSelection,
	 * and submitting reads getList to find the checked labels.
	 */
	private GroupEditGridAdapter maddressGridAdapter;
	private GroupEditGridAdapter mobjectsGridAdapter;
	private GroupEditGridAdapter mpeopleGridAdapter;
	/**
	 * Created empty in initView and filled in place by getLabelData, which then notifies the
	 * adapters instead of building new ones.
	 */
	private List<LabelObject> addresslist_label;
	private List<LabelObject> objectlist_label;
	private List<LabelObject> peoplelist_label;

	/* *
	 * other
	 */
	private static GroupDeatilInfo mGroupDetailInfor;
	/**
	 * Container handed to LoadingHandler, which keeps the overlay up until the detail request
	 * stops it or shows its error text.
	 */
	private RelativeLayout loadingLayout;
	private LoadingHandler mLoadingHandler;
	private Context mContext;
	/**
	 * Progress dialog started only by a submit; both the submit callback and the label callback
	 * cancel it.
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// groupIcon is static for mHandler; a finished screen lets go of its view.
		if (groupIcon != null && groupIcon.getContext() == this) {
			groupIcon = null;
		}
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
		setContentView(R.layout.activity_group_edit);

		MyApplication.getInstance().addActivitys(this);
		mContext = this;
		// The extra named "GroupId" carries the whole serialized group object, and its id keys
		// every request below; without it the screen closes before any view or request is set up.
		mGroupDetailInfor = (GroupDeatilInfo) getIntent().getSerializableExtra(
				"GroupId");
		if (mGroupDetailInfor == null) {
			finish();
			return;
		}
		// The dialog must exist before initView, because the label callback started from there
		// cancels it.
		mLoadingDialog=new LoadingDialog(mContext);
		initView();
	}

	private void initView() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.startLoading();
		addresslist_label =new ArrayList<GroupEditActivity.LabelObject>();
		peoplelist_label =new ArrayList<GroupEditActivity.LabelObject>();
		objectlist_label =new ArrayList<GroupEditActivity.LabelObject>();
		setTitle();
		// Stored in the static field so mHandler and onActivityResult reach the current screen's
		// icon.
		groupIcon = (ImageView) findViewById(R.id.group_usericon);
		groupIcon_edit = (ImageView) findViewById(R.id.group_usericon_edit);
		chooseLabel = (TextView) findViewById(R.id.choose_label);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		groupName = (TextView) findViewById(R.id.group_title);
		inputdetail = (EditText) findViewById(R.id.input);

		// The three included windows share the same inner ids, so the title text and grid are
		// looked up inside each window to keep them apart.
		LinearLayout address = (LinearLayout) labelLayout
				.findViewById(R.id.window_address);
		LinearLayout people = (LinearLayout) labelLayout
				.findViewById(R.id.window_people);
		LinearLayout object = (LinearLayout) labelLayout
				.findViewById(R.id.window_object);
		((TextView) address.findViewById(R.id.grid_name)).setText("地 点");
		((TextView) people.findViewById(R.id.grid_name)).setText("人 群");
		((TextView) object.findViewById(R.id.grid_name)).setText("属 性");
		address_grid = (GridView) address.findViewById(R.id.grid);
		people_grid = (GridView) people.findViewById(R.id.grid);
		object_grid = (GridView) object.findViewById(R.id.grid);

		maddressGridAdapter = new GroupEditGridAdapter(mContext, addresslist_label);
		mpeopleGridAdapter = new GroupEditGridAdapter(mContext, peoplelist_label);
		mobjectsGridAdapter = new GroupEditGridAdapter(mContext, objectlist_label);
		address_grid.setAdapter(maddressGridAdapter);
		people_grid.setAdapter(mpeopleGridAdapter);
		object_grid.setAdapter(mobjectsGridAdapter);

		groupIcon_edit.setOnClickListener(this);
		chooseLabel.setOnClickListener(this);

		// A tapped cell's position goes to its own adapter, which decides how that label's checked
		// state changes.
		address_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				maddressGridAdapter.setSelection(position);
			}
		});
		people_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mpeopleGridAdapter.setSelection(position);
			}
		});
		object_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mobjectsGridAdapter.setSelection(position);
			}
		});
		// Requests start only after every adapter is bound, because their callbacks notify those
		// adapters.
		addDetailData();
	}

	private void addDetailData() {
		// Both responses come back through callbacks and nothing here orders them, so the label
		// grids and the detail fields may fill in either order.
		getLabelData();
		final Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("teamUserId", mGroupDetailInfor.getGroupId());
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		MyHttpRequest.onStartHttpGET("http://culture-api.example:8084/teamUser/appTeamUserDetail.do",
				mParams, new HttpRequestCallback() {
					
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// A status of 1 means the request itself succeeded. The body is then
						// parsed, and a null result shows "数据为空" on the overlay instead of the
						// form.
						if (1 == statusCode) {
							GroupDeatilInfo info = JsonUtil
									.getGroupDetailInfoList(resultStr);
							if (info != null) {
								// The server copy replaces the intent's object, so later submits
								// and icon edits use its group id.
								mGroupDetailInfor = info;
								mLoadingHandler.stopLoading();
								setViewData();
							} else {
								mLoadingHandler.showErrorText("数据为空");
							}
						} else {
							mLoadingHandler.showErrorText(resultStr);
						}
					}
				});
	}

	/**提交编辑
	 * 
	 */
	private void commitEdidData() {
		// The remark must be non-empty; otherwise only a toast appears and nothing is sent.
		// Whitespace counts as content: "  " has length 2 and passes.
		if(inputdetail.getText().toString().length()>0){
			mLoadingDialog.startDialog("加载中");
			String tuserCrowd = "";
			String tuserProperty = "";
			String tuserSite = "";
			// Each checked id is prepended with a comma, so the order is reversed and a trailing
			// comma remains. Checked ids "1" then "3" give "1," and then "3,1,", and with none
			// checked the string stays empty.
			for (LabelObject sclCrowd : mpeopleGridAdapter.getList()) {
				if (sclCrowd.isCheck) {
					tuserCrowd = sclCrowd.labelId + "," + tuserCrowd;
				}
			}
			for (LabelObject sclProperty : mobjectsGridAdapter.getList()) {
				if (sclProperty.isCheck) {
					tuserProperty = sclProperty.labelId + "," + tuserProperty;
				}
			}
			for (LabelObject sclSite : maddressGridAdapter.getList()) {
				if (sclSite.isCheck) {
					tuserSite = sclSite.labelId + "," + tuserSite;
				}
			}
			final Map<String, String> mParams = new HashMap<String, String>();
			mParams.put("teamUserId", mGroupDetailInfor.getGroupId());
			mParams.put("userId", MyApplication.loginUserInfor.getUserId());
			mParams.put("teamUserId", mGroupDetailInfor.getGroupId());
			mParams.put("tuserCrowd", tuserCrowd);
			mParams.put("tuserProperty", tuserProperty);
			mParams.put("tuserSite", tuserSite);
			mParams.put("tuserTeamRemark", inputdetail.getText().toString());
			MyHttpRequest.onStartHttpGET("http://culture-api.example:8084/userTeam/editTeamUser.do", mParams,
					new HttpRequestCallback() {
						
						@Override
						public void onPostExecute(int statusCode, String resultStr) {
							// The dialog closes whatever the outcome. The screen finishes only
							// when the transport status is 1 and the body status is 0; otherwise
							// the server message or the raw result is toasted.
							mLoadingDialog.cancelDialog();
							if (1 == statusCode) {
								int code = JsonUtil.getJsonStatus(resultStr);
								if (code == 0) {
									ToastUtil.showToast("修改成功");
									finish();
								} else {
									ToastUtil.showToast(JsonUtil.JsonMSG);
								}
							} else {
								ToastUtil.showToast(resultStr);
							}
						}
					});
		}else{
			ToastUtil.showToast("简介不能为空");
		}
		
	}

	private void setViewData() {
		// Prefills the remark box from the details, so submitting without typing resends the
		// stored remark.
		groupName.setText(mGroupDetailInfor.getGroupName());
		MyApplication.getInstance()
				.getImageLoader()
				.displayImage(mGroupDetailInfor.getGroupImgUrl(), groupIcon,
						Options.getListOptions());
		inputdetail.setText(mGroupDetailInfor.getGroupDetail());
	}

	private void addData() {
		addresslist_label = new ArrayList<GroupEditActivity.LabelObject>();
		addresslist_label.add(new LabelObject("室内", "1", true));
		addresslist_label.add(new LabelObject("室外", "2", false));
		addresslist_label.add(new LabelObject("远程", "3", false));
		addresslist_label.add(new LabelObject("大厅", "4", false));

		peoplelist_label = new ArrayList<GroupEditActivity.LabelObject>();
		peoplelist_label.add(new LabelObject("白领", "1", false));
		peoplelist_label.add(new LabelObject("学生", "2", false));
		peoplelist_label.add(new LabelObject("老人", "3", true));
		peoplelist_label.add(new LabelObject("儿童", "4", false));

		objectlist_label = new ArrayList<GroupEditActivity.LabelObject>();
		objectlist_label.add(new LabelObject("健身", "1", false));
		objectlist_label.add(new LabelObject("学习", "2", false));
		objectlist_label.add(new LabelObject("艺术", "3", false));
		objectlist_label.add(new LabelObject("玩乐", "4", true));
		objectlist_label.add(new LabelObject("游戏", "5", false));
	}

	private void getLabelData() {
		Map<String, String> mActivityParams = new HashMap<String, String>();
		mActivityParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mActivityParams.put("teamUserId", mGroupDetailInfor.getGroupId());
		MyHttpRequest.onStartHttpGET("http://culture-api.example:8084/teamUser/appMateTeamUserTag.do",
				mActivityParams, new HttpRequestCallback() {
					
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						mLoadingDialog.cancelDialog();
						if (1 == statusCode) {
							JsonUtil.getGroupLabelList(addresslist_label, peoplelist_label, objectlist_label, resultStr);
							// A grid with fewer than four labels gets exactly one blank entry with
							// id "disable": a list of 2 becomes 3, and a list of 4 or more is left
							// alone. The entry's isCheck is false, so a submit skips it unless it
							// becomes checked.
							if(addresslist_label.size()<4){
								addresslist_label.add(new LabelObject("", "disable",false));
							}
							if(peoplelist_label.size()<4){
								peoplelist_label.add(new LabelObject("", "disable",false));
							}
							if(objectlist_label.size()<4){
								objectlist_label.add(new LabelObject("", "disable",false));
							}
							maddressGridAdapter.notifyDataSetChanged();
							mpeopleGridAdapter.notifyDataSetChanged();
							mobjectsGridAdapter.notifyDataSetChanged();
						} else {
							// On failure the lists are never filled, so the grids stay empty and
							// the raw result is toasted.
							ToastUtil.showToast(resultStr);
						}
					}
				});
	}

	/**
	 * Sets up the shared title bar. The left area finishes the screen, the right icon is hidden,
	 * and the send text becomes the submit button; both clicks are routed through onClick.
	 */
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView title = (TextView) mTitle.findViewById(R.id.title_content);
		TextView commit = (TextView) mTitle.findViewById(R.id.title_send);
		title.setVisibility(View.VISIBLE);
		commit.setVisibility(View.VISIBLE);
		commit.setText("提 交");
		title.setText("编 辑 团 体 信 息");
		commit.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group_edit, menu);
		return true;
	}

	/**
	 * 更新
	 */
	public static Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Static so code without a reference to this screen can post to it. Code 101 reloads
			// the icon from the group picture URL stored on the logged-in user, with the
			// group-edit placeholder, and other codes are ignored.
			switch (msg.what) {
			case 101:
				// After onDestroy has cleared the field, a late 101 message does nothing.
				if (groupIcon == null) {
					break;
				}
				MyApplication
				.getInstance()
				.getImageLoader()
				.displayImage(MyApplication.loginUserInfor.getUserGroupPictrueUrl(), groupIcon, Options.getListOptions(R.drawable.sh_icon_group_edit));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not on the request code 100 used to start the dialog, so a
		// result of 101 reloads the icon here, with the user-head placeholder.
		switch (resultCode) {
		case 101:
			MyApplication
					.getInstance()
					.getImageLoader()
					.displayImage(MyApplication.loginUserInfor.getUserGroupPictrueUrl(),
							groupIcon, Options.getListOptions(R.drawable.sh_icon_user_head));
			break;

		default:
			break;
		}
	}
/**
 * One selectable label: the text shown in a grid cell, the id sent on submit, and a checked flag
 * that defaults to false.
 */
public static class LabelObject{
	public Boolean isCheck=false;
	public String labelName;
	public String labelId;
	public LabelObject(){
		
	}
	public LabelObject(String mlabelName,String mlabelId,Boolean misCheck){
		labelName=mlabelName;
		labelId=mlabelId;
		isCheck=misCheck;
	}
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_send:
			commitEdidData();
			break;
		case R.id.group_usericon_edit:
			//团体图标编辑
			Intent userdialog = new Intent(mContext,UserDialogActivity.class);
			// FastBlur.getScreen runs on this screen before the dialog opens. Type 295 and the
			// group id go as extras, and the dialog's answer arrives in onActivityResult.
			FastBlur.getScreen((Activity) mContext);
			userdialog.putExtra("DialogType", 295);
			userdialog.putExtra("teamUserId", mGroupDetailInfor.getGroupId());
			startActivityForResult(userdialog, 100);
			break;
		case R.id.choose_label:
			// When the panel is open, a click hides it and sets the down arrow; when it is closed,
			// a click shows it with the next icon. isOpen flips after either branch.
			if (isOpen) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.sh_icon_collect_down_red);
				// Bounds are set first because setCompoundDrawables requires drawables whose
				// bounds are already set, unlike the variant that sets them itself.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				chooseLabel.setCompoundDrawables(null, null, drawable, null);
				labelLayout.setVisibility(View.GONE);
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.sh_icon_next);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				chooseLabel.setCompoundDrawables(null, null, drawable, null);
				labelLayout.setVisibility(View.VISIBLE);
			}
			isOpen = !isOpen;
			break;

		default:
			break;
		}
	}
}
