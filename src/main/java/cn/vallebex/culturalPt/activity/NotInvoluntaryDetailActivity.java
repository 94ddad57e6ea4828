/*
 * Shows one intangible-heritage item: its name, category, area, image and an HTML description.
 * onCreate wires the loading view's refresh hook to onLoadingRefresh and calls it once, so the
 * first load and every retry run the same path. Each run reads the id from the intent, requests
 * the detail, and either shows an error text or fills the views.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ViewUtil;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.NotInvoluntaryInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 非遗详情，编号取 "NotInvoluntaryId"
 */
public class NotInvoluntaryDetailActivity extends Activity implements LoadingHandler.RefreshListenter {
	private LoadingHandler mLoadingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_involuntary_detail);
		// The title is set up through KWebViewActivity's static helper.
		KWebViewActivity.initTitle(this, "非遗详情");
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.setOnRefreshListenter(this);
		// The first load goes through the refresh hook, so it shares the retry path.
		onLoadingRefresh();
	}

	@Override
	public void onLoadingRefresh() {
		mLoadingHandler.startLoading();
		Map<String, String> params = new HashMap<String, String>();
		// The intent's id is sent under the key cultureId.
		params.put("cultureId", getIntent().getStringExtra("NotInvoluntaryId"));
		MyHttpRequest.onStartHttpGET(HttpUrlList.NotInvoluntary.NOTINVOLUNTARY_DETAIL_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// A parse is attempted only for status 1, so a null info covers both a failed
				// request and a reply with nothing to show.
				NotInvoluntaryInfo info = statusCode == 1 ? JsonUtil.getNotInvoluntaryInfo(resultStr) : null;
				if (info == null) {
					// For example, status 1 with nothing parsed shows 数据为空, while any other status
					// shows the raw resultStr.
					mLoadingHandler.showErrorText(statusCode == 1 ? "数据为空" : resultStr);
					return;
				}
				// Views are filled only after the loading view is hidden, and only for a parsed
				// info.
				mLoadingHandler.stopLoading();
				((TextView) findViewById(R.id.not_involuntary_name)).setText(info.getCultureName());
				((TextView) findViewById(R.id.not_involuntary_item_name)).setText(info.getDictName());
				((TextView) findViewById(R.id.not_involuntary_item_quyu)).setText(info.getCultureArea());
				// The image goes through the shared image loader with the default list options.
				MyApplication.getInstance().getImageLoader().displayImage(info.getAcultureImgUrl(),
						(ImageView) findViewById(R.id.image), Options.getListOptions());
				((WebView) findViewById(R.id.not_involuntary_dateils)).loadDataWithBaseURL(null,
						ViewUtil.initContent(info.getCultureDes(), NotInvoluntaryDetailActivity.this), "text/html", "utf-8", null);
			}
		});
	}
}
