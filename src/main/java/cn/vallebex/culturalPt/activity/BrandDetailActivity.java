/*
 * Opens the detail web page of a brand activity. It appends the activityId extra to
 * BRAND_DETAIL_WEB_URL and hands the address to KWebViewActivity.showPage, which also sets up the
 * title bar.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.http.HttpUrlList;

/**
 * 文化品牌活动详情（网页），活动编号取 "activityId"
 */
public class BrandDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_detail_layout);
		KWebViewActivity.showPage(this, R.id.brand_detail_webView, "活动详情",
				HttpUrlList.BRAND_DETAIL_WEB_URL + getIntent().getStringExtra("activityId"));
	}
}
