/*
 * Owns one lazily built, non-cancelable spinner dialog; startDialog can be called again to update
 * the message and reshow it, and cancelDialog hides it only when it is showing.
 */
package cn.vallebex.culturalPt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;

/** 请求时的转圈提示框 */
public class LoadingDialog {
	private Context mContext;
	private Dialog mDialog;

	public LoadingDialog(Context context) {
		mContext = context;
	}

	public void startDialog(String msg) {
		// Built on first use and reused afterwards, so only the message text changes between
		// calls.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.Loadingdialog);
			mDialog.setContentView(R.layout.loading_progress);
			mDialog.setCancelable(false);
		}
		((TextView) mDialog.findViewById(R.id.loading_text)).setText(msg);
		mDialog.show();
	}

	public void cancelDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
