/*
 * Feedback form. BaseFragmentActivity.initTitle builds the title bar, and the confirm button is
 * the only view given this listener. It posts the trimmed text with the user id. Blank input is
 * stopped locally with a prompt. On a reply, a transport failure toasts its message, server status
 * 0 thanks the user and closes the screen, and any other status toasts JsonUtil.JsonMSG.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		MyApplication.getInstance().addActivitys(this);
		BaseFragmentActivity.initTitle(this, getString(R.string.feedback_title));
		findViewById(R.id.feedback_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed so input made only of spaces counts as empty.
		String content = ((EditText) findViewById(R.id.feedback_content)).getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.showToast(getString(R.string.feedback_prompt));
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// loginUserInfor is dereferenced, so a logged-in user must exist before the form is sent.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put(HttpUrlList.Feedback.CONTENT, content);
		MyHttpRequest.onStartHttpPostParams(HttpUrlList.Feedback.FEEDBACK_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					ToastUtil.showToast(resultStr);
				} else if (JsonUtil.getJsonStatus(resultStr) == 0) {
					ToastUtil.showToast("感谢您的反馈");
					finish();
				} else {
					ToastUtil.showToast(JsonUtil.JsonMSG);
				}
			}
		});
	}
}
