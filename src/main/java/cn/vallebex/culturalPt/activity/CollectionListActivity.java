/*
 * Shows the collection items of the venue in the Id extra as a grid of image, name and period.
 * onCreate sets the title from the title extra, starts the loading overlay and requests the first
 * page. The callback shows errors or an empty result on the overlay; otherwise it hides the
 * overlay and hands the item maps to showItems for binding.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场馆的藏品（"Id" 为场馆，标题为 "title"）：图片、名称和年代。
 */
public class CollectionListActivity extends Activity {
	private LoadingHandler mLoadingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_list);
		MyApplication.getInstance().addActivitys(this);
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText(getIntent().getStringExtra("title"));
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.startLoading();
		Map<String, String> params = new HashMap<String, String>();
		// The Id extra is sent as venueId, and only offset 0 with 20 rows is requested.
		params.put("venueId", getIntent().getStringExtra("Id"));
		params.put("pageIndex", "0");
		params.put("pageNum", "20");
		MyHttpRequest.onStartHttpGET(HttpUrlList.Collection.COLLECTION_ALL_GETURL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Each item is a string map whose antiqueImgUrl, antiqueName and antiqueTime keys
				// feed the grid cells in showItems.
				List<Map<String, String>> items = statusCode == 1 ? JsonUtil.getAntiqueList(resultStr) : null;
				if (items == null) {
					mLoadingHandler.showErrorText(statusCode == 1 ? JsonUtil.JsonMSG : resultStr);
				} else if (items.isEmpty()) {
					mLoadingHandler.showErrorText("没有藏品");
				} else {
					mLoadingHandler.stopLoading();
					showItems(items);
				}
			}
		});
	}

	/**
	 * The key array and the view-id array match by position: the first key goes to the image view,
	 * the second to the name and the third to the time.
	 */
	private void showItems(List<Map<String, String>> items) {
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.collectiongridview_itemlayout,
				new String[] { "antiqueImgUrl", "antiqueName", "antiqueTime" },
				new int[] { R.id.colltection_item_img, R.id.colltection_item_name, R.id.colltection_item_time });
		// Returning true for ImageViews skips SimpleAdapter's own image handling, so the app image
		// loader fetches the URL string instead. Returning false lets SimpleAdapter put text into
		// the name and time views.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (view instanceof ImageView) {
					MyApplication.getInstance().getImageLoader().displayImage(text, (ImageView) view, Options.getListOptions());
					return true;
				}
				return false;
			}
		});
		((GridView) findViewById(R.id.collect_gridview)).setAdapter(adapter);
	}
}
