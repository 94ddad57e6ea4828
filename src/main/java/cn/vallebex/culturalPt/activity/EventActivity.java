/*
 * Shows the event list near the user's stored location and pages it 20 rows at a time. Pull-down,
 * pull-up, the footer row, the loading view's retry and a login success all go through
 * getListData; isRefresh tells its callback to clear the list first. mList, mListAdapter and
 * NowIndex are static, so setListCollection and getMainListData work without an instance. NowIndex
 * records which row was opened in EventDetailsActivity, so its collect flag can be changed later.
 * A broadcast receiver, registered in onCreate and removed in onDestroy, copies collect flags onto
 * rows with a matching event id.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import cn.vallebex.culturalPt.object.EventInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 活动预告界面
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class EventActivity extends FragmentActivity implements View.OnClickListener, LoadingHandler.RefreshListenter, MainFragmentActivity.OnLogin_Status {
	private RelativeLayout loadingLayout;
	private LoadingHandler mLoadingHandler;
	private static List<EventInfo> mList;
	private int mPage = 0;
	private Map<String, String> mParams;
	private PullToRefreshListView mListView;
	private static MainListAdapter mListAdapter;
	/**
	 * -1 means no row has been opened. Otherwise it holds the mList index of the last row whose
	 * details were opened.
	 */
	private static int NowIndex = -1;
	private ReceiveBroadCast receiveBroadCast;
	private Boolean isRefresh = false;

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Every row with the same eventId takes the broadcast's collect flag, so duplicate
			// rows stay in step.
			EventInfo message = (EventInfo) intent.getSerializableExtra(MyApplication.COLLECT_ACTION_OBJECT);
			for (EventInfo ef : mList) {
				if (message.getEventId().equals(ef.getEventId())) {
					ef.setEventIsCollect(message.getEventIsCollect());
				}
			}
			mListAdapter.setList(mList);
		}
	}

	private void receiveMyBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApplication.COLLECT_ACTION_FLAG_ACTIVITY);
		registerReceiver(receiveBroadCast, filter);
		// Registers this screen with MainFragmentActivity, so a later login reaches
		// onLoginSuccess.
		MainFragmentActivity.getInstance().setOnLogin_Status(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_event);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mListView = (PullToRefreshListView) findViewById(R.id.event_main_list);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onAddmoreData();
			}
		});
		isRefresh = false;
		initView();
		initListData();
		initNavView();
		receiveMyBroadCast();
	}

	private void initNavView() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		TextView title = (TextView) mTitle.findViewById(R.id.title_content);
		title.setVisibility(View.VISIBLE);
		title.setText("活动预告");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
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
		mPage += 20;
		getListData(mPage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
		// With the adapter gone, setListCollection's guard returns early for any call made after
		// this screen is destroyed.
		mListAdapter = null;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();
	}

	/**
	 * 初始化数据
	 */
	private void initListData() {
		mPage = 0;
		mList = new ArrayList<EventInfo>();
		mListAdapter = new MainListAdapter(EventActivity.this, mList, true);
		mListAdapter.isShowFootView(true);
		mListView.setAdapter(mListAdapter);
		// 行打开详情，末尾的"加载更多"行交给 onClick
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Turns the list position into an mList index by skipping header rows; for
				// example, with one header, position 1 is index 0. An index equal to or past the
				// list size is the footer row. It goes to onClick, which loads more only when that
				// row's id is list_foot_text.
				int index = position - mListView.getRefreshableView().getHeaderViewsCount();
				if (index >= mList.size()) {
					onClick(view);
				} else if (index >= 0) {
					NowIndex = index;
					Intent intent = new Intent(EventActivity.this, EventDetailsActivity.class);
					intent.putExtra("eventId", mList.get(index).getEventId());
					startActivity(intent);
				}
			}
		});
		// Built once, with the location and userId read here. Each getListData call only
		// overwrites pageIndex and activityArea.
		mParams = new HashMap<String, String>();
		mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
		mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
		mParams.put("activityIsRecommend", "");
		mParams.put("pageNum", "20");
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		getListData(mPage);
	}

	private void getListData(int page) {
		mParams.put("pageIndex", String.valueOf(page));
		mParams.put("activityArea", "1234");
		MyHttpRequest.onStartHttpGET("http://www.culture-platform.example:8084/activity/appActivityListIndex.do", mParams, new HttpRequestCallback() {
			public void onPostExecute(int statusCode, String resultStr) {
				if (1 == statusCode) {
					try {
						mListView.onRefreshComplete();
						List<EventInfo> mAddList = JsonUtil.getEventList(resultStr);
						if (mAddList.size() > 0) {
							if (isRefresh) {
								mList.clear();
								isRefresh = false;
							}
							mList.addAll(mAddList);
							mListAdapter.setList(mList);
							mListAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast("已经全部加载完成。");
						}
						mLoadingHandler.stopLoading();
					} catch (JSONException e) {
						e.printStackTrace();
						mLoadingHandler.showErrorText(e.toString());
					}
				} else {
					mListView.onRefreshComplete();
					mLoadingHandler.showErrorText(resultStr);
				}
			}
		});
	}

	/**
	 * 修改收藏状态
	 * 
	 * @param type 1 为已收藏，其他为未收藏
	 */
	public static void setListCollection(int type) {
		// Returns without change when no row was opened, the list is empty, the adapter is gone,
		// or NowIndex falls outside the current list. This keeps get() in range after the list
		// shrinks.
		if (NowIndex == -1 || mList == null || mList.size() <= 0 || mListAdapter == null || NowIndex < 0 || NowIndex >= mList.size()) {
			return;
		}
		// 1 stores "1". Any other value stores "0".
		if (type == 1) {
			mList.get(NowIndex).setEventIsCollect("1");
		} else {
			mList.get(NowIndex).setEventIsCollect("0");
		}
		mListAdapter.setList(mList);
		mListAdapter.notifyDataSetChanged();
	}

	public static List<EventInfo> getMainListData() {
		return mList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		// Clicking the footer works the same as a pull-up: the offset moves forward 20 and new
		// rows are appended.
		case R.id.list_foot_text:
			isRefresh = false;
			mPage += 20;
			getListData(mPage);
			break;
		}
	}

	@Override
	public void onLoadingRefresh() {
		// Unlike BrandClassfyActivity's retry, this restarts from offset 0 and replaces the list
		// when the reply has rows.
		isRefresh = true;
		mPage = 0;
		getListData(mPage);
		mLoadingHandler.startLoading();
	}

	@Override
	public void onLoginSuccess() {
		// After login the list reloads from the first page with the same parameters and replaces
		// the current rows.
		isRefresh = true;
		mPage = 0;
		getListData(mPage);
		mLoadingHandler.startLoading();
	}

}
