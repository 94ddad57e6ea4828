/*
 * Shows a list of groups, fetched 20 per request into an AutoListView that has a footer text used
 * as its "more" button. onCreateView wires the touch handling and pull-down, and onActivityCreated
 * then runs initData to build the loading overlay, list, adapter and footer and to send the first
 * request. All loads go through addData, whose callback clears the rows on refresh, appends new
 * rows, and only then stores the requested offset in mPage. Footer taps, pull-down and the loading
 * retry differ only in the offset they request and in isRefresh.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.activity.GroupDetailActivity;
import cn.vallebex.culturalPt.adapter.GroupListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFragment extends Fragment implements View.OnClickListener, AutoListView.OnRefreshListener,
		LoadingHandler.RefreshListenter
{
	private GroupListAdapter mAdapter;
	private AutoListView mListView;
	/**
	 * Offset of the last page that came back with rows; only the response callback in addData
	 * moves it forward, while refreshes reset it to 0.
	 */
	private int mPage = 0;
	private Boolean isRefresh = false;
	
	/**
	 * The same list object is given to the adapter; a refresh clears it in place rather than
	 * replacing it.
	 */
	private List<GroupDeatilInfo> list ;

	private LoadingHandler mLoadingHandler;
	private RelativeLayout loadingLayout;// 内容主页面

	/**
	 * Acts as the "more" button while pages keep arriving, and shows the end label once a page
	 * comes back empty.
	 */
	private TextView mFootText;
	private View footView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_group, null);
		mListView = (AutoListView) view.findViewById(R.id.group_list);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
		// 解决触摸冲突
		mListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stops the parent container from taking touch events away from the list;
				// returning false still lets the list handle the event itself.
				container.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mListView.setOnRefreshListener(this);// 下拉刷新
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		isRefresh = false;
		initData();
	}

	private void initData()
	{
		mPage = 0;
		mLoadingHandler  = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();
		
		list = new ArrayList<GroupDeatilInfo>();
		addData(mPage);
		mAdapter = new GroupListAdapter(getActivity(), list);
		// The footer is added before setAdapter, the order that older ListView versions require.
		footView = View.inflate(getActivity(), R.layout.list_foot_main, null);
		mFootText = (TextView) footView.findViewById(R.id.list_foot_text);
		mFootText.setOnClickListener(this);
		mListView.addFooterView(footView);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Subtracts one header row before the data: position 1 is list index 0, and the
				// footer's position falls outside the list and is ignored.
				if(position - 1 >= 0 && position - 1 < list.size())
				{
					Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
					intent.putExtra("groupId", list.get(position - 1).getGroupId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The parameter hides the mPage field; the callback reads this requested offset and copies it
	 * to the field only if the page has rows.
	 */
	private void addData(int mPage)
	{
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("pageNum", "20");
		mParams.put("pageIndex", mPage + "");
		String url = "http://culture.example:8084/teamUser/teamUserAppIndex.do";
		MyHttpRequest.onStartHttpGET(url, mParams, new HttpRequestCallback()
		{

			@Override
			public void onPostExecute(int statusCode, String resultStr)
			{
				if(1 == statusCode)
				{
					List<GroupDeatilInfo> addlist = JsonUtil.getGroupListInfoList(resultStr);
					
					// A null result counts as a failure even when the status shows success.
					if(addlist != null)
					{
						mListView.onRefreshComplete("刷新成功");
						if(addlist.size() > 0)
						{
							if(isRefresh)
							{
								list.clear();
								isRefresh = false;
							}
							list.addAll(addlist);
							mAdapter.setList(list);
							// Stores the offset only now: if mPage is 20, a footer tap asks for 40
							// and mPage becomes 40 only when rows arrive, otherwise it stays 20.
							GroupFragment.this.mPage = mPage;
							mFootText.setText(R.string.list_foot_more);
						}else
						{
							mFootText.setText(R.string.list_foot_group);
						}
						mLoadingHandler.stopLoading();
					}else
					{
						mListView.onRefreshComplete("刷新失败");
						mLoadingHandler.showErrorText("数据为空");
					}
					
				}else
				{
					// A failed request leaves the rows, mPage and the footer text unchanged.
					mLoadingHandler.showErrorText(resultStr);
					mListView.onRefreshComplete("刷新失败");
				}
			}
		});
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.list_foot_text:
				// Asks for the next page of 20 items; the offset advances once that page arrives, so
				// a failed load asks for the same page again. Loading more is never a refresh.
				isRefresh = false;
				addData(mPage + 20);
				break;

			default:
				break;
		}

	}

	@Override
	public void onRefresh()
	{
		// Pull-down from AutoListView: asks for offset 0 and replaces the rows, without showing
		// the loading overlay.
		this.mPage = 0;
		isRefresh = true;
		addData(this.mPage);
	}

	@Override
	public void onLoadingRefresh()
	{
		// Retry from the loading overlay: same as a pull-down refresh, but it also shows the
		// overlay again.
		this.mPage = 0;
		isRefresh = true;
		addData(this.mPage);
		mLoadingHandler.startLoading();
	}

}
