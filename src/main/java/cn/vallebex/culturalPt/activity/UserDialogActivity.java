/*
 * Hosts every small user dialog in one activity: login and registration, sharing, avatar and group
 * icon upload, and editing nickname, sex, birthday, phone and password. show picks the DIALOGS row
 * whose first entry matches the type, inflates its layout into the content area and routes all the
 * listed controls to onClick. onClick either switches dialog (login to fast login, either to
 * register) or calls a form method. Form methods validate the EditText values and submit through
 * post, which shows a waiting dialog and calls the given Ok only on status 0. Image picks return
 * through onActivityResult, are resolved to a file path and uploaded; onUploadDone then stores the
 * new address and returns 101.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.AppConfigUtil;
import cn.vallebex.culturalPt.Util.JsonHelperUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.UploadImgUtil;
import cn.vallebex.culturalPt.Util.ValidateUtil;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.object.UserInfor;
import cn.vallebex.culturalPt.thirdparty.ShareName;
import cn.vallebex.culturalPt.view.FastBlur;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户对话框，按 "DialogType"：22 请登录，32 登录，23 注册（成功后返回 102），30 分享，
 * 27 头像，28 昵称，294 性别，29 生日，291 绑定手机，293 修改密码，295 团体图标。
 * 28/294/29/291 成功后以 DialogType 为结果码返回，新值放在 String "DialogType" 里；27/295 返回 101。
 */
public class UserDialogActivity extends Activity implements View.OnClickListener, PlatformActionListener,
		UploadImgUtil.OnUploadProcessListener {
	/** 类型、布局、可点击的控件 */
	private static final int[][] DIALOGS = {
			{ 22, R.layout.dialog_login_layout, R.id.login_login, R.id.login_register, R.id.login_return },
			{ 32, R.layout.dialog_fastlogin_layout, R.id.fastlogin_login, R.id.fastlogin_register, R.id.fastlogin_return },
			{ 23, R.layout.dialog_register_layout, R.id.register_getcode, R.id.register_commit, R.id.register_return },
			{ 30, R.layout.dialog_thirdshare_layout, R.id.third_share_qq, R.id.third_share_sina, R.id.third_share_weixin,
					R.id.third_share_weixin_friend, R.id.share_cancel },
			{ 27, R.layout.dialog_edit_usericon_layout, R.id.usericon_takepic, R.id.usericon_choosepic, R.id.usericon_cancel },
			{ 295, R.layout.dialog_edit_usericon_layout, R.id.usericon_takepic, R.id.usericon_choosepic, R.id.usericon_cancel },
			{ 28, R.layout.dialog_editlinkname_layout, R.id.linkname_commit, R.id.linkname_return },
			{ 294, R.layout.dialog_editsex_layout, R.id.sex_man, R.id.sex_woman, R.id.sex_return },
			{ 29, R.layout.dialog_edit_birthdaylayout, R.id.brithday_commit, R.id.brithday_return },
			{ 291, R.layout.dialog_bindphone_layout, R.id.bindphone_getcode, R.id.bindphone_commit, R.id.bindphone_return },
			{ 293, R.layout.dialog_editpw_layout, R.id.editpw_commit, R.id.editpw_return } };
	/**
	 * Request codes for the camera and the gallery; onActivityResult uses them to decide where the
	 * image Uri comes from.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CHOOSE_PICTURE = 2;

	/**
	 * The current dialog type, which sets the result code for edits and decides whether an upload
	 * is an avatar (27) or a group icon (295).
	 */
	private int mType;
	private LinearLayout mContent;
	/**
	 * Root returned by inflate; every text and radio lookup searches within it.
	 */
	private View mView;
	private LoadingDialog mLoadingDialog;
	/**
	 * Camera output Uri, created before the camera starts and read back in onActivityResult.
	 */
	private Uri mPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdialog_layout);
		MyApplication.getInstance().addActivitys(this);
		// The background shows a blurred bitmap when FastBlur holds one, and a tap on it reaches
		// onClick's default branch and closes.
		if (FastBlur.blurBitmap != null) {
			((ImageView) findViewById(R.id.main_bg)).setImageBitmap(FastBlur.blurBitmap);
		}
		findViewById(R.id.main_bg).setOnClickListener(this);
		mContent = (LinearLayout) findViewById(R.id.content_layout);
		mLoadingDialog = new LoadingDialog(this);
		// The type defaults to 22, the please-log-in dialog.
		show(getIntent().getIntExtra("DialogType", 22));
	}

	private void show(int type) {
		mType = type;
		// Old dialog views are removed, so switching from 22 to 32 or 23 replaces the layout
		// rather than stacking it.
		mContent.removeAllViews();
		for (int[] d : DIALOGS) {
			if (d[0] == type) {
				// inflate with a root attaches the layout and returns that root, so mView is the
				// content layout; findViewById still reaches the dialog's controls through it.
				mView = getLayoutInflater().inflate(d[1], mContent);
				// Entries from index 2 on are control ids; for example, row 28 wires
				// linkname_commit and linkname_return.
				for (int i = 2; i < d.length; i++) {
					mView.findViewById(d[i]).setOnClickListener(this);
				}
			}
		}
		// DialogContent preloads the current value: it is the text for a nickname, and for sex and
		// birthday the radio button whose label equals it is checked.
		String content = getIntent().getStringExtra("DialogContent");
		if (type == 28) {
			((EditText) mView.findViewById(R.id.linkname_input_newpw)).setText(content);
		} else if (type == 294 || type == 29) {
			RadioGroup group = (RadioGroup) mView.findViewById(type == 29 ? R.id.brithday_radiogroup : R.id.sex_radiogroup_sex);
			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton button = (RadioButton) group.getChildAt(i);
				// Content that matches no label leaves every button unchecked.
				button.setChecked(button.getText().toString().equals(content));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			show(32);
			break;
		case R.id.login_register:
		case R.id.fastlogin_register:
			show(23);
			break;
		case R.id.fastlogin_login:
			login();
			break;
		case R.id.register_getcode:
			sendCode(HttpUrlList.UserUrl.REGISTER_PHONE_CODE, R.id.register_input_phone);
			break;
		case R.id.register_commit:
			register();
			break;
		case R.id.third_share_qq:
			share(ShareName.QQ);
			break;
		case R.id.third_share_sina:
			share(ShareName.SinaWeibo);
			break;
		case R.id.third_share_weixin:
			share(ShareName.Wechat);
			break;
		case R.id.third_share_weixin_friend:
			share(ShareName.WechatMoments);
			break;
		case R.id.usericon_takepic:
			// An empty image record is inserted first, so the camera writes into it and mPhoto can
			// be queried afterwards.
			mPhoto = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mPhoto), TAKE_PICTURE);
			break;
		case R.id.usericon_choosepic:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_PICTURE);
			break;
		case R.id.linkname_commit:
			String nick = text(R.id.linkname_input_newpw);
			// empty shows its own toast, so a blank nickname just stops here.
			if (!empty(nick, R.string.user_null_nick)) {
				edit("userNickName", nick, nick);
			}
			break;
		case R.id.sex_man:
			// The server gets 1 or 2, while the label 男 or 女 is what returns to the caller.
			edit("userSex", "1", "男");
			break;
		case R.id.sex_woman:
			edit("userSex", "2", "女");
			break;
		case R.id.brithday_commit:
			int checked = ((RadioGroup) mView.findViewById(R.id.brithday_radiogroup)).getCheckedRadioButtonId();
			// -1 means no birthday option is chosen.
			if (checked == -1) {
				ToastUtil.showToast(getString(R.string.dialog_birthday_title));
			} else {
				// The chosen button's label is both the stored value and the returned text.
				String birth = ((RadioButton) mView.findViewById(checked)).getText().toString();
				edit("userBirth", birth, birth);
			}
			break;
		case R.id.bindphone_getcode:
			sendCode(HttpUrlList.UserUrl.User_getphonecodeInfo, R.id.bindphone_input_phone);
			break;
		case R.id.bindphone_commit:
			bindPhone();
			break;
		case R.id.editpw_commit:
			changePassword();
			break;
		// Return buttons and the background have no case of their own, so they land here and close
		// the dialog.
		default:
			finish();
			break;
		}
	}

	private void login() {
		String account = text(R.id.fastlogin_input_account);
		String password = text(R.id.fastlogin_input_password);
		if (empty(account, R.string.user_null_name) || empty(password, R.string.user_null_pw)) {
			return;
		}
		// The phone key carries the account too; fast login and registration both end in loggedIn.
		post(HttpUrlList.UserUrl.User_fasrlogin, map(HttpUrlList.UserUrl.REGISTER_PHONE, account,
				HttpUrlList.UserUrl.REGISTER_PW, password), new Ok() {
			@Override
			public void run(String resultStr) {
				loggedIn(resultStr);
			}
		});
	}

	private void register() {
		String phone = text(R.id.register_input_phone);
		String code = text(R.id.register_input_verificationcode);
		String name = text(R.id.register_input_nickname);
		String password = text(R.id.register_input_truenewpw);
		// The checks stop at the first failure, so only one toast shows.
		if (!isPhone(phone) || empty(code, R.string.user_null_code) || empty(name, R.string.user_null_name)
				|| empty(password, R.string.user_null_pw)) {
			return;
		}
		post(HttpUrlList.UserUrl.REGISTER_URL, map(HttpUrlList.UserUrl.REGISTER_PHONE, phone,
				HttpUrlList.UserUrl.REGISTER_CODE, code, HttpUrlList.UserUrl.REGISTER_PW, password,
				HttpUrlList.UserUrl.REGISTER_NAME, name), new Ok() {
			@Override
			public void run(String resultStr) {
				loggedIn(resultStr);
			}
		});
	}

	/** 登录或注册成功：保存用户，通知各页面，返回 102 */
	private void loggedIn(String resultStr) {
		// The parsed user replaces the global one and is saved as JSON, and the broadcast lets
		// open screens refresh.
		UserInfor user = JsonUtil.getUserInforFromString(resultStr);
		MyApplication.loginUserInfor = user;
		MyApplication.UserIsLogin = true;
		SharedPreManager.saveUserInfor(JsonHelperUtil.toJSON(user).toString());
		sendBroadcast(new Intent(MyApplication.LOGIN_ACTION_REFRESH));
		ToastUtil.showToast("登录成功");
		setResult(102);
		finish();
	}

	private void sendCode(String url, int phoneId) {
		String phone = text(phoneId);
		// isPhone shows the validator's message itself, and no request goes out for a bad number.
		if (isPhone(phone)) {
			post(url, map(HttpUrlList.UserUrl.REGISTER_PHONE, phone), new Ok() {
				@Override
				public void run(String resultStr) {
					ToastUtil.showToast("验证码已发送");
				}
			});
		}
	}

	private void bindPhone() {
		final String phone = text(R.id.bindphone_input_phone);
		String code = text(R.id.bindphone_input_verificationcode);
		if (isPhone(phone) && !empty(code, R.string.user_null_code)) {
			post(HttpUrlList.UserUrl.User_bindphoneInfo, map("userId", MyApplication.loginUserInfor.getUserId(),
					HttpUrlList.UserUrl.REGISTER_PHONE, phone, HttpUrlList.UserUrl.REGISTER_CODE, code), new Ok() {
				@Override
				public void run(String resultStr) {
					// The bound number returns under the extra named DialogType with result code
					// mType, here 291.
					setResult(mType, new Intent().putExtra("DialogType", phone));
					finish();
				}
			});
		}
	}

	private void changePassword() {
		String old = text(R.id.editpw_input_oldpw);
		String password = text(R.id.editpw_input_newpw);
		String again = text(R.id.editpw_input_truenewpw);
		if (empty(old, R.string.user_null_old_pw) || empty(password, R.string.user_null_new_pw)
				|| empty(again, R.string.user_null_que_pw)) {
			return;
		}
		// Both new fields must match exactly after trimming; otherwise nothing is sent.
		if (!password.equals(again)) {
			ToastUtil.showToast(getString(R.string.user_two_pw_erorr));
			return;
		}
		post(HttpUrlList.UserUrl.User_setuserpasswordInfo, map("userId", MyApplication.loginUserInfor.getUserId(),
				"oldPwd", old, HttpUrlList.UserUrl.REGISTER_PW, password), new Ok() {
			@Override
			public void run(String resultStr) {
				ToastUtil.showToast("密码修改成功");
				finish();
			}
		});
	}

	/** 修改一项资料，成功后把显示的值带回 */
	private void edit(String key, String value, final String shown) {
		post(HttpUrlList.UserUrl.User_setUserInfo, map("userId", MyApplication.loginUserInfor.getUserId(), key, value), new Ok() {
			@Override
			public void run(String resultStr) {
				// The result code is the dialog type, for example 28 for a nickname, so the caller
				// can tell which field changed.
				setResult(mType, new Intent().putExtra("DialogType", shown));
				finish();
			}
		});
	}

	private void share(String platformName) {
		// Title, text, image and link all come from the intent's shareInfo.
		ShareInfo info = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(info.getTitle());
		sp.setText(info.getContent());
		sp.setImageUrl(info.getImageUrl());
		sp.setUrl(info.getContentUrl());
		// initSDK runs before getPlatform here, as it does on the bind screen.
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		shareDone("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		shareDone("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		shareDone("取消分享");
	}

	/** 分享的回调可能不在主线程 */
	private void shareDone(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(msg);
				// Every share outcome closes the dialog after its toast.
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves nothing to upload.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 拍照存在 mPhoto，相册返回所选图片；由 Uri 找到文件路径
		Uri uri = requestCode == TAKE_PICTURE ? mPhoto : data == null ? null : data.getData();
		if (uri != null) {
			// The Uri's own path is the fallback when the content query returns no row.
			String path = uri.getPath();
			Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					path = c.getString(0);
				}
				c.close();
			}
			mLoadingDialog.startDialog("上传中");
			Map<String, String> params = map("userId", MyApplication.loginUserInfor.getUserId(), "uploadType",
					mType == 27 ? "2" : "3");
			if (mType == 295) {
				params.put(HttpUrlList.Group.TEAMUSERID, getIntent().getStringExtra("teamUserId"));
			}
			// The listener is set on the shared uploader before each upload, so onUploadDone comes
			// back to this activity.
			UploadImgUtil.getInstance().setOnUploadProcessListener(this);
			UploadImgUtil.getInstance().uploadFile(path, AppConfigUtil.UploadImage.KEY,
					HttpUrlList.UserUrl.User_UploadUserIcon, params);
		}
	}

	/** 上传结束（在上传线程）：头像或团体图标的新地址在 JsonMSG 里 */
	@Override
	public void onUploadDone(int responseCode, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog.cancelDialog();
				if (JsonUtil.getJsonStatus(message) != 0) {
					// A status of -1 shows the raw message, while other failures show the server's
					// JsonMSG.
					ToastUtil.showToast(JsonUtil.status == -1 ? message : JsonUtil.JsonMSG);
					return;
				}
				if (mType == 27) {
					MyApplication.loginUserInfor.setUserHeadImgUrl(JsonUtil.JsonMSG);
				} else {
					MyApplication.loginUserInfor.setUserGroupPictrueUrl(JsonUtil.JsonMSG);
				}
				// The updated user is saved so the new image address persists with the stored
				// user.
				SharedPreManager.saveUserInfor(JsonHelperUtil.toJSON(MyApplication.loginUserInfor).toString());
				setResult(101);
				finish();
			}
		});
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	/**
	 * Success step for post, which runs only when both the request and the server status succeed.
	 */
	private interface Ok {
		void run(String resultStr);
	}

	/** 提交表单；status 为 0 时交给 ok，否则提示服务器的信息 */
	private void post(String url, Map<String, String> params, final Ok ok) {
		mLoadingDialog.startDialog("请稍等");
		MyHttpRequest.onStartHttpPostParams(url, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// The waiting dialog is cancelled before any branch, so it never stays up after a
				// reply.
				mLoadingDialog.cancelDialog();
				if (statusCode != 1) {
					ToastUtil.showToast(resultStr);
				} else if (JsonUtil.getJsonStatus(resultStr) != 0) {
					ToastUtil.showToast(JsonUtil.JsonMSG);
				} else {
					ok.run(resultStr);
				}
			}
		});
	}

	/**
	 * Takes alternating keys and values, so map("a","1","b","2") gives a→1 and b→2; callers must
	 * pass an even count.
	 */
	private static Map<String, String> map(String... keyValues) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	private String text(int id) {
		// Values are trimmed, so spaces alone count as empty.
		return ((EditText) mView.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Returns true when blank, after showing msg, so callers can chain checks with ||.
	 */
	private boolean empty(String s, int msg) {
		if (s.length() == 0) {
			ToastUtil.showToast(getString(msg));
		}
		return s.length() == 0;
	}

	private boolean isPhone(String phone) {
		StringBuffer err = new StringBuffer();
		// The validator writes its reason into err, which becomes the toast.
		if (!ValidateUtil.isCellphone(phone, err)) {
			ToastUtil.showToast(err.toString());
			return false;
		}
		return true;
	}
}
