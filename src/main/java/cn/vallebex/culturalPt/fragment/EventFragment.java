/*
 * Shows a paged list of events fetched over HTTP twenty at a time: pull-down reloads from offset
 * 0, while pull-up or a tap on the footer row appends the next offset. onCreateView finds the
 * views and wires the pull callbacks. onActivityCreated then builds the loading overlay, list,
 * adapter and request parameters, sends the first request, and registers for favourite broadcasts
 * and login callbacks. Every load goes through getListData, whose callback either replaces or
 * appends rows depending on isRefresh. The static list, adapter and NowIndex let the static
 * setListCollection and getMainListData read rows or change the favourite flag of the last opened
 * event.
 */
package cn.vallebex.culturalPt.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;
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
 * @ClassName: EventFragment 
 * @Description: 活动列表主页面
 */
@SuppressLint("ValidFragment")
public class EventFragment extends Fragment implements View.OnClickListener, LoadingHandler.RefreshListenter,
		MainFragmentActivity.OnLogin_Status
{
	/**
	 * Created in receiveMyBroadCast and unregistered in onDestroy only if it was created, since
	 * onDestroy checks it for null.
	 */
	private ReceiveBroadCast receiveBroadCast;
	// -1 标识不需要操作收藏， 大于0 或者 大于0,小于mList的大小才需要进行收藏操作；
	private static int NowIndex = -1;
	
	/**
	 * Wraps loadingLayout, so it can only be built after onCreateView has found that layout.
	 */
	private LoadingHandler mLoadingHandler;
	private RelativeLayout loadingLayout;// 内容主页面
	
	/**
	 * mList and mListAdapter are static so the static setListCollection and getMainListData can
	 * reach them. initListData replaces both each time the activity is created.
	 */
	private static List<EventInfo> mList;
	private static MainListAdapter mListAdapter;
	private PullToRefreshListView mListView;

	/**
	 * Filled once in initListData; getListData overwrites pageIndex and activityArea on every
	 * request, and every other key keeps its first value.
	 */
	private Map<String, String> mParams;
	/**
	 * Row offset sent as pageIndex; it moves in steps of 20 to match pageNum, e.g. 0, 20, 40.
	 */
	private int mPage = 0;
	private Boolean isRefresh = false;

	@SuppressLint("ValidFragment")
	public EventFragment()
	{
		
	}
	
	/**
	 * Runs after initListData, so mList and mListAdapter exist before any favourite broadcast
	 * reaches the receiver.
	 */
	private void receiveMyBroadCast()
	{
		// 监听收藏事件
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApplication.COLLECT_ACTION_FLAG_ACTIVITY);
		getActivity().registerReceiver(receiveBroadCast, filter);
		// ----------------------------------------------------------------------
		// 监听登录成功回调
		MainFragmentActivity.getInstance().setOnLogin_Status(this);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_event_new, null);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
		mListView =  (PullToRefreshListView) view.findViewById(R.id.event_main_list);
		
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up, which map
		// to reload and append.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				onRefreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				onAddmoreData();
			}
		});
		
		return view;
	}
	
	// 刷新数据，page 归0
	private void onRefreshData()
	{
		// isRefresh tells the response handler to drop the old rows before adding new ones. It is
		// reset when a non-empty result arrives, and by loading more.
		isRefresh = true;
		mPage = 0;
		getListData(mPage);
	}

	// 加载更多数据，page + 20
	private void onAddmoreData()
	{
		// The offset advances before the request is sent, e.g. from 0 to 20, and the response is
		// appended to the rows already shown.
		isRefresh = false;
		mPage += 20;
		getListData(mPage);
	}
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		isRefresh = false;;
		// initView must come first because the first response calls mLoadingHandler, and
		// initListData sends that first request.
		initView();
		initListData();
		receiveMyBroadCast();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(receiveBroadCast != null)
			getActivity().unregisterReceiver(receiveBroadCast);
	}


	private void initView()
	{
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();
	}
	
	private void initListData()
	{
		mPage = 0;
		// Each call makes a new list and adapter and stores them in the static fields, which
		// replaces whatever a previous instance stored there.
		mList = new ArrayList<EventInfo>();
		mListAdapter = new MainListAdapter(getActivity(), mList, true);
		// The adapter shows a "load more" row after the data, so a clicked position can fall just
		// past the last data row.
		mListAdapter.isShowFootView(true);
		mListView.setAdapter(mListAdapter);
		// 行打开详情，末尾的"加载更多"行交给 onClick
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Header rows come before the data, so their count is subtracted; with one header,
				// position 1 becomes index 0.
				int index = position - mListView.getRefreshableView().getHeaderViewsCount();
				// An index of mList.size() or more is the footer row, which is handed to onClick;
				// a negative index, meaning a header row, is ignored.
				if(index >= mList.size())
				{
					onClick(view);
				}else if(index >= 0)
				{
					// Remembers the opened row so that setListCollection can later change its
					// favourite flag.
					NowIndex = index;
					Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
					intent.putExtra("eventId", mList.get(index).getEventId());
					startActivity(intent);
				}
			}
		});
		
		mParams = new HashMap<String, String>();
		// Location and userId are read once here and are not refreshed for later requests.
		mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
		mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
		mParams.put("activityIsRecommend", "");
		mParams.put("pageNum", "20");
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		getListData(mPage);
	}
	
	private void getListData(int page)
	{
		mParams.put("pageIndex", String.valueOf(page));
		mParams.put("activityArea", "1234");
	    String url = "http://culture.example:8084/activity/appActivityListIndex.do";
	    MyHttpRequest.onStartHttpGET(url, mParams, new HttpRequestCallback()
	    {
			@Override
			public void onPostExecute(int statusCode, String resultStr)
			{
				// A status of 1 means success; for any other status resultStr is shown as the
				// error text.
				if(1 == statusCode)
				{
					try
					{
						// Called before parsing so the pull indicator stops even when the JSON
						// fails to parse.
						mListView.onRefreshComplete();
						List<EventInfo> mAddList = JsonUtil.getEventList(resultStr);
						// An empty page leaves the rows and isRefresh untouched, so a refresh that
						// returns nothing keeps the old rows.
						if(mAddList.size() > 0)
						{
							if(isRefresh)
							{
								mList.clear();
								isRefresh = false;
							}
							mList.addAll(mAddList);
							mListAdapter.setList(mList);
							mListAdapter.notifyDataSetChanged();
						}else
						{
							ToastUtil.showToast("已经全部加载完成。");
						}
						
						mLoadingHandler.stopLoading();
					} catch (JSONException e)
					{
						e.printStackTrace();
						mLoadingHandler.showErrorText(e.toString());
					}
				}else
				{
					mListView.onRefreshComplete();
					mLoadingHandler.showErrorText(resultStr);
				}
			}
		});
	}
	
	/**
	 * A type of 1 marks the remembered row as a favourite ("1"), and any other type unmarks it
	 * ("0"). The row is changed only if NowIndex is still inside the current list; e.g. NowIndex 3
	 * with two rows does nothing.
	 */
	public static void setListCollection(int type)
	{
		// -1 标识不需要操作收藏， 大于0 或者 大于0,小于mList的大小才需要进行收藏操作；
		if(NowIndex != -1 && mList != null && mList.size() > 0 && mListAdapter != null)
		{
			if(NowIndex >= 0 && NowIndex < mList.size())
			{
				if(type == 1)
				{
					mList.get(NowIndex).setEventIsCollect("1");
				}else
				{
					mList.get(NowIndex).setEventIsCollect("0");
				}
				mListAdapter.setList(mList);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	
	/**
	 * 返回当前活动列表数据
	 * @return
	 */
	public static List<EventInfo> getMainListData()
	{
		// Returns the live static list itself, which is null until initListData has run.
		return mList;
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		  // A tap on the footer text acts like pull-up: it advances the offset by 20 and appends.
		  case R.id.list_foot_text:
			  isRefresh = false;
			  mPage += 20;
			  getListData(mPage);
			  break;
		  default:
			  break;
		}
	}


	@Override
	public void onLoadingRefresh()
	{
		// Retry from the loading overlay: reloads from offset 0, replaces the rows and shows the
		// overlay again.
		isRefresh = true;
		mPage = 0;
		getListData(mPage);
		mLoadingHandler.startLoading();
	}


	@Override
	public void onLoginSuccess()
	{
		// After a successful login, reloads the first page and replaces the rows, with the loading
		// overlay shown.
		isRefresh = true;
		mPage = 0;
		getListData(mPage);
		mLoadingHandler.startLoading();
	}

	/**
	 * 监听详情收藏点击事件
	 */
	public class ReceiveBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Every row whose eventId equals the broadcast event's id takes that event's favourite
			// flag; the adapter gets the list but is not told the data changed.
			EventInfo message = (EventInfo) intent.getSerializableExtra(MyApplication.COLLECT_ACTION_OBJECT);
			
			for(EventInfo ef : mList)
			{
				if(message.getEventId().equals(ef.getEventId()))
				{
					ef.setEventIsCollect(message.getEventIsCollect());
				}
			}
			
			mListAdapter.setList(mList);
		}
	}


}
