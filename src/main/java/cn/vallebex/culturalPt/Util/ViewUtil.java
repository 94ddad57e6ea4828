/*
 * Helpers for showing server HTML: they set up WebView options, wrap a fragment into a full UTF-8
 * page sized to the screen, and strip markup to plain text.
 */
package cn.vallebex.culturalPt.Util;

import android.content.Context;
import android.text.Html;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ViewUtil {
	public static void setWebViewSettings(WebView webView, Context context) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setVerticalScrollBarEnabled(false);
	}

	/** 把 HTML 片段包成适应屏幕宽度的完整页面 */
	public static String initContent(String content, Context context) {
		// A null content gives an empty body. The style caps image width at the screen, so large
		// pictures scale down instead of widening the page.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<style>img{max-width:100%;height:auto}body{margin:0;color:#666;line-height:1.6}</style></head><body>"
				+ (content == null ? "" : content) + "</body></html>";
	}

	/** 去掉标签的纯文本 */
	public static String getTextFromHtml(String html) {
		// Html.fromHtml parses the markup, and trim removes the whitespace left behind by block
		// tags.
		return Html.fromHtml(html).toString().trim();
	}
}
