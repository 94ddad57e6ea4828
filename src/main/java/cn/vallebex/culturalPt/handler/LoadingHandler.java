/*
 * Drives a loading overlay inside the given RelativeLayout: a text view that cycles through one,
 * two and three dots after its text, plus a restart button. startLoading shows the overlay and
 * starts the cycle of self-posting myHandler messages. showErrorText halts the dots and shows a
 * message, and stopLoading halts them and hides the overlay. Clicks on the overlay or the button
 * go to the registered RefreshListenter.
 */
package cn.vallebex.culturalPt.handler;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;

public class LoadingHandler implements View.OnClickListener {
	private static final int Next_1 = 1;
	private static final int Next_2 = 2;
	private static final int Next_3 = 3;
	private int delayMillis = 400;
	private TextView showText;
	private Button restart;
	private RelativeLayout loadingLayout;
	private RefreshListenter mRefreshListenter;
	private String contentstr;

	public LoadingHandler(RelativeLayout loading) {
		loadingLayout = loading;
		showText = (TextView) loadingLayout.findViewById(R.id.page_loading_text);
		restart = (Button) loadingLayout.findViewById(R.id.page_restart);
		contentstr = showText.getText().toString();
		loadingLayout.setVisibility(View.GONE);
		restart.setVisibility(View.GONE);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so it
	 * must be built on a thread with a Looper, and the dot updates run on that thread.
	 */
	Handler myHandler = new Handler() {
		// 循环显示 "."、".."、"..." 的加载动画
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each state posts the next one 400 ms later, so one message is pending at a time and
			// the cycle never ends by itself; this is why every stop path removes all three codes.
			switch (msg.what) {
			case Next_1:
				showText.setText(contentstr + ".");
				myHandler.sendEmptyMessageDelayed(Next_2, delayMillis);
				break;
			case Next_2:
				showText.setText(contentstr + "..");
				myHandler.sendEmptyMessageDelayed(Next_3, delayMillis);
				break;
			case Next_3:
				showText.setText(contentstr + "...");
				myHandler.sendEmptyMessageDelayed(Next_1, delayMillis);
				break;
			}

		}
	};

	// loading 文本显示
	public void startLoading() {
		if (showText != null && contentstr != null) {
			showText.setText("加载中");
			// The fixed text is cached so the dots are added to it rather than to earlier dotted
			// text; clearing pending messages first keeps a second call from running two cycles at
			// once.
			contentstr = showText.getText().toString();
			loadingLayout.setVisibility(View.VISIBLE);
			restart.setVisibility(View.GONE);
			loadingLayout.setOnClickListener(this);
			myHandler.removeMessages(Next_1);
			myHandler.removeMessages(Next_2);
			myHandler.removeMessages(Next_3);
			myHandler.sendEmptyMessage(Next_1);
		}
	}

	// 出错
	public void showErrorText(String context) {
		myHandler.removeMessages(Next_1);
		myHandler.removeMessages(Next_2);
		myHandler.removeMessages(Next_3);
		showText.setText(context);
		// The restart button appears only if a listener was set before this call, and the overlay
		// stays visible with the error text.
		if (mRefreshListenter != null) {
			restart.setVisibility(View.VISIBLE);
			restart.setOnClickListener(this);
		}
	}

	// 停止loading显示
	public void stopLoading() {
		myHandler.removeMessages(Next_1);
		myHandler.removeMessages(Next_2);
		myHandler.removeMessages(Next_3);
		loadingLayout.setVisibility(View.GONE);

	}

	public void setOnRefreshListenter(RefreshListenter refreshListenter) {
		this.mRefreshListenter = refreshListenter;
	}

	public interface RefreshListenter {
		void onLoadingRefresh();
	}

	@Override
	public void onClick(View arg0) {
		if (mRefreshListenter != null) {
			mRefreshListenter.onLoadingRefresh();
		}
	}

}
