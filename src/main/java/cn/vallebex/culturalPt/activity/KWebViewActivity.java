/*
 * A generic web screen that reads its title and address from the extras named by WEBVIEW_TITLE and
 * WEBVIEW_PATH. showPage is shared with other activities such as BrandDetailActivity, which pass
 * their own layout's WebView id and their own address.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;

/**
 * 网页页面：标题取 WEBVIEW_TITLE，地址取 WEBVIEW_PATH
 */
public class KWebViewActivity extends Activity {
	public static final String WEBVIEW_TITLE = "webview_title";
	public static final String WEBVIEW_PATH = "webview_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_web);
		showPage(this, R.id.kw_webView, getIntent().getStringExtra(WEBVIEW_TITLE),
				getIntent().getStringExtra(WEBVIEW_PATH));
	}

	/**
	 * 设置标题栏（左键返回）并在 webViewId 的 WebView 中打开 url
	 */
	static void showPage(Activity act, int webViewId, String title, String url) {
		initTitle(act, title);
		WebView webView = (WebView) act.findViewById(webViewId);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	/**
	 * Registers the activity with the application and then sets the title bar. Screens that use
	 * showPage get both steps without calling addActivitys themselves.
	 */
	static void initTitle(Activity act, String title) {
		MyApplication.getInstance().addActivitys(act);
		BaseFragmentActivity.initTitle(act, title);
	}
}
