/*
 * Lists brands of one category, chosen by the "position" extra, and pages them from the server 20
 * rows at a time. Pulling down reloads from offset 0, and pulling up moves the offset forward by
 * 20. Both paths, and the loading view's retry, go through getListData. Its callback uses
 * isRefresh to decide whether to clear mList before adding the new rows. Tapping a row opens
 * BrandDetailActivity for that brand's activityId.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.BrandClassfyAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.BrandInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BrandClassfyActivity extends Activity implements View.OnClickListener, LoadingHandler.RefreshListenter, MainFragmentActivity.OnLogin_Status {

	private PullToRefreshListView brandClassfyLv;
	private LoadingHandler mLoadingHandler;
	private RelativeLayout loadingLayout;
	/**
	 * An item offset, not a page number: it is sent as pageIndex and goes 0, 20, 40 as the user
	 * pulls up.
	 */
	private int mPage = 0;
	private Map<String, String> mParams;
	private int position;
	private BrandClassfyAdapter brandClassfyAdapter;
	/**
	 * Static, but rebuilt in each initData. The adapter is given this same list.
	 */
	private static List<BrandInfo> mList;
	/**
	 * Set by pull-down. The callback clears mList once, then resets the flag. A reply with no rows
	 * leaves the flag set and the old rows in place.
	 */
	private Boolean isRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_list);
		MyApplication.getInstance().addActivitys(this);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		brandClassfyLv = (PullToRefreshListView) findViewById(R.id.brand_classfy_lv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Defaults to category 0 when the extra is absent. It picks both the title and the
		// cultureBrand parameter.
		position = getIntent().getIntExtra("position", 0);
		setTitle();
		mList = new ArrayList<BrandInfo>();
		brandClassfyAdapter = new BrandClassfyAdapter(BrandClassfyActivity.this, mList);
		brandClassfyLv.setAdapter(brandClassfyAdapter);
		brandClassfyLv.setOnItemClickListener(new BrandClassfyOnItemClicklistener());
		brandClassfyLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onAddmoreData();
			}
		});
		// The first load starts at offset 0 while the loading view started in initView is shown.
		getListData(mPage);
	}

	/**
	 * 下拉刷新数据
	 */
	private void onRefreshData() {
		isRefresh = true;
		mPage = 0;
		getListData(mPage);
	}

	/**
	 * 上拉加载更多数据
	 */
	private void onAddmoreData() {
		isRefresh = false;
		// Example: after two pull-ups, mPage is 40, so rows 40 onward are requested.
		mPage += 20;
		getListData(mPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void onLoginSuccess() {

	}

	@Override
	public void onLoadingRefresh() {
		mLoadingHandler.startLoading();
		getListData(mPage);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView mTitleContent = (TextView) mTitle.findViewById(R.id.title_content);
		mTitleContent.setVisibility(View.VISIBLE);
		String title = "";
		// The four positions map to title strings in the order 2, 4, 1, 3. Any other position
		// leaves the title empty.
		switch (position) {
		case 0:
			title = getString(R.string.brand_title2_text);
			break;
		case 1:
			title = getString(R.string.brand_title4_text);
			break;
		case 2:
			title = getString(R.string.brand_title1_text);
			break;
		case 3:
			title = getString(R.string.brand_title3_text);
			break;
		}
		mTitleContent.setText(title);
	}

	/**
	 * 得到品牌列表
	 * 
	 * @param page 分页起始位置
	 */
	private void getListData(int page) {
		mParams = new HashMap<String, String>();
		// The page size of 20 matches the step used in onAddmoreData.
		mParams.put("pageNum", "20");
		mParams.put("pageIndex", String.valueOf(page));
		// The server's category number is one higher than the position; for example, position 2 is
		// sent as "3".
		mParams.put("cultureBrand", String.valueOf((position + 1)));
		MyHttpRequest.onStartHttpGET("http://www.culture-platform.example:8084/cultureBrand/listBybrand.do", mParams, new HttpRequestCallback() {
			public void onPostExecute(int statusCode, String resultStr) {
				if (1 == statusCode) {
					try {
						// Stops the pull spinner before parsing, so it also stops when parsing
						// throws.
						brandClassfyLv.onRefreshComplete();
						List<BrandInfo> mAddList = JsonUtil.getBrandList(resultStr);
						if (mAddList.size() > 0) {
							if (isRefresh) {
								mList.clear();
								isRefresh = false;
							}
							mList.addAll(mAddList);
							brandClassfyAdapter.setList(mList);
							brandClassfyAdapter.notifyDataSetChanged();
						} else {
							// An empty page is reported as everything loaded. mPage stays
							// advanced, so the next pull-up asks for an offset 20 further on.
							ToastUtil.showToast("已经全部加载完成。");
						}
						mLoadingHandler.stopLoading();
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure shows the exception text in the loading view, whose
						// retry calls onLoadingRefresh.
						mLoadingHandler.showErrorText(e.toString());
					}
				} else {
					brandClassfyLv.onRefreshComplete();
					mLoadingHandler.showErrorText(resultStr);
				}
			}
		});
	}

	class BrandClassfyOnItemClicklistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes the row through the AdapterView, which accounts for the list's header rows
			// when mapping the position.
			BrandInfo brandInfo = (BrandInfo) parent.getItemAtPosition(position);
			Intent intent = new Intent(BrandClassfyActivity.this, BrandDetailActivity.class);
			intent.putExtra("activityId", brandInfo.getActivityId());
			startActivity(intent);
		}

	}
}
