/*
 * Activity shown as a dialog over the blurred screenshot held in FastBlur.blurBitmap, registered
 * with the application's activity list. Type 10 inserts the phone layout with the number from
 * "DialogContent"; every other type inserts a fixed text. Any handled click finishes the activity,
 * and only the phone confirm button dials first.
 */
package cn.vallebex.culturalPt.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.view.FastBlur;

/**
 * 消息对话框页面，背景为 FastBlur 截取的模糊屏幕。
 * Intent 参数 "DialogType"：10 = 拨打 "DialogContent" 中的电话；18 = 申请加入团体已提交的提示。
 */
public class MessageDialog extends Activity implements View.OnClickListener {
	private CharSequence mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedialog_layout);
		MyApplication.getInstance().addActivitys(this);
		// Without a stored blurred bitmap the background keeps whatever the layout gives it.
		if (FastBlur.blurBitmap != null) {
			((ImageView) findViewById(R.id.main_bg)).setImageBitmap(FastBlur.blurBitmap);
		}
		// Tapping the background outside the content also closes the page through onClick.
		findViewById(R.id.main_bg).setOnClickListener(this);
		LinearLayout content = (LinearLayout) findViewById(R.id.content_layout);
		mContent = getIntent().getCharSequenceExtra("DialogContent");
		// A missing "DialogType" reads as 0 and, like 18, falls into the text branch.
		if (getIntent().getIntExtra("DialogType", 0) == 10) {
			View view = getLayoutInflater().inflate(R.layout.dialog_tellphone_layout, content);
			((TextView) view.findViewById(R.id.phone_num)).setText(mContent);
			view.findViewById(R.id.phone_cancel).setOnClickListener(this);
			view.findViewById(R.id.phone_ok).setOnClickListener(this);
		} else {
			View view = getLayoutInflater().inflate(R.layout.dialog_showtext_layout, content);
			((TextView) view.findViewById(R.id.show_text)).setText("申请已提交，请等待团体管理员审核。");
			// In the text case the whole inserted view closes the page when tapped.
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.phone_ok) {
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContent)));
		}
		// Runs for every click, so cancel, confirm, the background and the text view all close the
		// page.
		finish();
	}
}
