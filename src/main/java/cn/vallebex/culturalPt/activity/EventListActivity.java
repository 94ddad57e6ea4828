/*
 * Lists activities that match the ActivityConditionInfo filter, 20 at a time, with a footer row
 * for loading more. The list, the adapter and NowIndex are static, so other code can read the rows
 * through getListData and change the collect flag of the last opened row through
 * setListCollection. loadData sends the shared mParams with the current row offset and appends the
 * result. The loading overlay's refresh listener clears the rows and starts again from offset 0.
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
import cn.vallebex.culturalPt.adapter.MainListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ActivityConditionInfo;
import cn.vallebex.culturalPt.object.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 按条件（"activityInfo"：首页的活动标签或搜索筛选）列出活动，每次 20 条，末行加载更多
 */
public class EventListActivity extends Activity implements LoadingHandler.RefreshListenter {
	/**
	 * Static so the static accessors reach the list of the most recently created instance; each
	 * onCreate replaces the list and the adapter.
	 */
	private static List<EventInfo> mList;
	private static MainListAdapter mListAdapter;
	// 最近打开详情的行，详情里收藏改变时由 setListCollection 更新
	private static int NowIndex = -1;
	private LoadingHandler mLoadingHandler;
	private TextView mTitle;
	private Map<String, String> mParams;
	/**
	 * A row offset sent as pageIndex, not a page number: 0, then 20, then 40.
	 */
	private int mPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		MyApplication.getInstance().addActivitys(this);
		ActivityConditionInfo info = (ActivityConditionInfo) getIntent().getSerializableExtra("activityInfo");
		// Without the extra, an empty condition object is used so the getters below can still be
		// called.
		if (info == null) {
			info = new ActivityConditionInfo();
		}
		mTitle = (TextView) findViewById(R.id.title_content);
		mTitle.setText("活动列表");
		mTitle.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();

		// Reset so an index left over from an earlier list can't mark a row in this one.
		NowIndex = -1;
		mList = new ArrayList<EventInfo>();
		mListAdapter = new MainListAdapter(this, mList, true);
		mListAdapter.isShowFootView(true);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the data belong to the footer. For example, with 20 events,
				// position 20 is the footer: it raises the offset to 20 and fetches the next page.
				if (position < mList.size()) {
					NowIndex = position;
					Intent intent = new Intent(EventListActivity.this, EventDetailsActivity.class);
					intent.putExtra("eventId", mList.get(position).getEventId());
					startActivity(intent);
				} else {
					mPage += 20;
					loadData();
				}
			}
		});

		mParams = new HashMap<String, String>();
		// MyLocation and loginUserInfor are dereferenced directly, so both must be set before this
		// screen starts.
		mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
		mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mParams.put("pageNum", "20");
		mParams.put("activityArea", "1234");
		mParams.put("activityType", info.getActivityTheme());
		mParams.put("activityName", info.getActivityName());
		mParams.put("activityMood", info.getActivityMood());
		mParams.put("activityCrowd", info.getActivityCrowd());
		mParams.put("timeType", info.getTimeType());
		mParams.put("activityStartTime", info.getActivityStartTime());
		mParams.put("activityEndTime", info.getActivityEndTime());
		loadData();
	}

	private void loadData() {
		// pageIndex is rewritten on every call because mParams is reused across pages and
		// refreshes.
		mParams.put("pageIndex", String.valueOf(mPage));
		MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/activity/appActivityIndex.do", mParams, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				try {
					List<EventInfo> addList = JsonUtil.getEventList(resultStr);
					// JsonUtil.count is read after getEventList, so the title shows the value that
					// parse left.
					mTitle.setText("为您筛选" + JsonUtil.count + "条");
					// An empty first page means no matches and shows the overlay message. An empty
					// later page marks the end, so the footer is hidden and nothing new is added.
					if (mPage == 0 && addList.size() == 0) {
						mLoadingHandler.showErrorText("没有符合条件的活动");
						return;
					}
					if (addList.size() == 0) {
						ToastUtil.showToast("已经全部加载完成。");
						mListAdapter.isShowFootView(false);
					}
					// setList receives the same list instance each time, with the new rows
					// appended.
					mList.addAll(addList);
					mListAdapter.setList(mList);
					mLoadingHandler.stopLoading();
				} catch (JSONException e) {
					// A parse failure puts the exception message on the overlay.
					mLoadingHandler.showErrorText(e.getMessage());
				}
			}
		});
	}

	public static List<EventInfo> getListData() {
		return mList;
	}

	/**
	 * 修改最近打开的活动的收藏状态
	 * 
	 * @param type 1 为已收藏，其他为未收藏
	 */
	public static void setListCollection(int type) {
		// Returns without change before any list exists, or when NowIndex no longer falls inside
		// the list, for example after a refresh cleared it.
		if (mList == null || NowIndex < 0 || NowIndex >= mList.size()) {
			return;
		}
		// Type 1 stores "1"; any other value, such as 0 or 2, stores "0".
		mList.get(NowIndex).setEventIsCollect(type == 1 ? "1" : "0");
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadingRefresh() {
		// The refresh restarts at offset 0 and clears the rows first, so loadData's append doesn't
		// duplicate them.
		mPage = 0;
		mList.clear();
		mLoadingHandler.startLoading();
		loadData();
	}
}
