/*
 * Offers three settings actions: show and clear the image cache, check for an app update, and log
 * out. onCreate hooks the three rows to onClick and hides logout for guests. showCacheSize sums
 * the sizes of the disk cache's files, once at creation and again after each clear.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.handler.VersionUpdate;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.UserInfor;

import java.io.File;

/**
 * 设置：清除图片缓存、检查更新、退出登录
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		MyApplication.getInstance().addActivitys(this);
		BaseFragmentActivity.initTitle(this, getString(R.string.setting_title));
		findViewById(R.id.setting_clean).setOnClickListener(this);
		findViewById(R.id.setting_updter_layout).setOnClickListener(this);
		findViewById(R.id.setting_exit).setOnClickListener(this);
		// The logout row appears only when a user is logged in.
		findViewById(R.id.setting_exit).setVisibility(MyApplication.UserIsLogin ? View.VISIBLE : View.GONE);
		showCacheSize();
	}

	private void showCacheSize() {
		long size = 0;
		File[] files = MyApplication.getInstance().getImageLoader().getDiskCache().getDirectory().listFiles();
		// If listFiles returns null, the loop condition skips summing and the label shows 0.00M.
		// Otherwise bytes are divided by 1048576, so 3145728 bytes shows as 3.00M.
		for (int i = 0; files != null && i < files.length; i++) {
			size += files[i].length();
		}
		((TextView) findViewById(R.id.cache_size)).setText(String.format("%.2fM", size / 1048576f));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_clean:
			// Memory and disk caches are both cleared before the size is recomputed, so the label
			// reflects the emptied cache.
			MyApplication.getInstance().getImageLoader().clearMemoryCache();
			MyApplication.getInstance().getImageLoader().clearDiskCache();
			showCacheSize();
			ToastUtil.showToast("缓存已清除");
			break;
		case R.id.setting_updter_layout:
			VersionUpdate.onVersionUpdate(this, true);
			break;
		case R.id.setting_exit:
			// 退出登录：换回游客，回到首页（关掉个人中心）
			SharedPreManager.clearUserInfor();
			// A blank UserInfor replaces the logged-in one, so loginUserInfor stays non-null as an
			// empty guest object.
			MyApplication.loginUserInfor = new UserInfor();
			MyApplication.UserIsLogin = false;
			// The broadcast lets other screens refresh to the guest state.
			sendBroadcast(new Intent(MyApplication.LOGIN_ACTION_REFRESH));
			// CLEAR_TOP brings back an existing main screen and closes the screens above it.
			startActivity(new Intent(this, MainFragmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;
		default:
			break;
		}
	}
}
