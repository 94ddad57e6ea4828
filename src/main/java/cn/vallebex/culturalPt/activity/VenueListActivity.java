/*
 * Shows a paged list of venues filtered by the ScreenInfo passed in the launching intent. onCreate
 * sets up the title bar, loading view and list, then calls getData. Its callback appends each
 * returned page of up to 20 venues to the static list and refreshes the adapter and the title
 * count. Tapping a row opens that venue's profile, tapping the title opens the filter window, and
 * the right button opens the nearby screen only when venues are loaded. Each onCreate replaces the
 * static list, and getMainListData hands out the current results without needing an instance.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.VenueListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;
import cn.vallebex.culturalPt.windows.VenueWindows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 "screenInfo" 的条件筛选的场馆列表，每次 20 条，点尾部加载更多；点标题重新筛选，右上角看附近。
 */
public class VenueListActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so getMainListData can return it without an instance; each new activity replaces it,
	 * so it holds the results of the most recently created instance.
	 */
	private static List<VenueDetailInfor> list = new ArrayList<VenueDetailInfor>();
	private RelativeLayout mTitleLayout;
	private TextView mTitle;
	private VenueListAdapter mAdapter;
	private LoadingHandler mLoadingHandler;
	private ScreenInfo screenInfo;
	/**
	 * Row offset sent as pageIndex, not a page number: it grows by 20 per load, matching pageNum,
	 * so the second request asks for index 20 and the third for 40.
	 */
	private int mPage = 0;

	/**
	 * 当前列表（附近页从这里取数据）
	 */
	public static List<VenueDetailInfor> getMainListData() {
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_list);
		MyApplication.getInstance().addActivitys(this);
		// getData dereferences this without a null check, so a launching intent must carry a
		// ScreenInfo under "screenInfo".
		screenInfo = (ScreenInfo) getIntent().getSerializableExtra("screenInfo");
		mTitleLayout = (RelativeLayout) findViewById(R.id.title);
		mTitleLayout.findViewById(R.id.title_left).setOnClickListener(this);
		ImageButton right = (ImageButton) mTitleLayout.findViewById(R.id.title_right);
		right.setImageResource(R.drawable.sh_icon_search_nearby);
		right.setOnClickListener(this);
		mTitle = (TextView) mTitleLayout.findViewById(R.id.title_content);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setOnClickListener(this);
		// Shows a zero count until the first response replaces it.
		setTitleText("0");
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.startLoading();
		// A fresh list drops any results left by an earlier instance before the adapter is bound
		// to it.
		list = new ArrayList<VenueDetailInfor>();
		mAdapter = new VenueListAdapter(this, list);
		mAdapter.isShowFootView(true);
		ListView listView = (ListView) findViewById(R.id.venue_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the end of the loaded data are ignored, so an extra
				// trailing row never indexes out of range.
				if (position < list.size()) {
					Intent intent = new Intent(VenueListActivity.this, VenueProfileActivity.class);
					intent.putExtra("venueId", list.get(position).getVenueId());
					startActivity(intent);
				}
			}
		});
		getData();
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("appType", screenInfo.getTabType());
		params.put("venueType", screenInfo.getType());
		params.put("venueCrowd", screenInfo.getCrowd());
		params.put("venueArea", screenInfo.getLocation());
		params.put("venueName", screenInfo.getSerach());
		params.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
		params.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
		params.put("pageNum", "20");
		params.put("pageIndex", mPage + "");
		MyHttpRequest.onStartHttpGET(HttpUrlList.Venue.VENUE_LIST_SCREEN, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Only status 1 is parsed; a null result from either a failed request or a failed
				// parse is treated as an error.
				List<VenueDetailInfor> page = statusCode == 1 ? JsonUtil.getVenueListInfoList(resultStr) : null;
				if (page == null) {
					// The loading view stays up and shows the parser's message for a bad body, or
					// the raw response text for a failed request.
					mLoadingHandler.showErrorText(statusCode == 1 ? JsonUtil.JsonMSG : resultStr);
					return;
				}
				mLoadingHandler.stopLoading();
				// The title shows the total count JsonUtil kept from parsing this response, not
				// the number of rows loaded so far.
				setTitleText(JsonUtil.count);
				if (page.size() > 0) {
					list.addAll(page);
					mAdapter.setList(list);
				} else if (mPage > 0) {
					ToastUtil.showToast("已经全部加载完成。");
				}
			}
		});
	}

	private void setTitleText(String count) {
		mTitle.setText("为您筛选" + count + "条");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_content:
			VenueWindows.getInstance(this).show(mTitleLayout, false);
			break;
		case R.id.title_right:
			// The nearby screen is opened only when at least one venue is loaded, after its two
			// static fields are set; with no venues a toast is shown instead.
			if (list.size() > 0) {
				SearchNearbyActivity.FromType = 2;
				SearchNearbyActivity.ListType = 2;
				startActivity(new Intent(this, SearchNearbyActivity.class));
			} else {
				ToastUtil.showToast("没有场馆");
			}
			break;
		case R.id.list_foot_text:
			// Advances the offset by one page before requesting, so the new results are appended
			// after the existing rows.
			mPage += 20;
			getData();
			break;
		}
	}
}
