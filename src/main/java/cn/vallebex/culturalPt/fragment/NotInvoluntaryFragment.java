/*
 * Shows a paged list of NotInvoluntaryInfo records fetched over HTTP, with pull-to-refresh, a
 * tappable footer that loads more, and a loading/error panel. onCreateView binds the views.
 * onActivityCreated then builds the adapter and footer and requests index 0. Each addData callback
 * appends the page to the shared list, or replaces the list when isRefresh is set. mPage and
 * isRefresh are shared by onClick, onRefresh, onLoadingRefresh and that callback. Tapping an item
 * opens the detail activity with that item's culture id.
 */
package cn.vallebex.culturalPt.fragment;

import android.annotation.SuppressLint;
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
import cn.vallebex.culturalPt.activity.NotInvoluntaryDetailActivity;
import cn.vallebex.culturalPt.adapter.NotInvoluntaryAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.NotInvoluntaryInfo;
import cn.vallebex.culturalPt.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NotInvoluntaryFragment extends Fragment implements
		View.OnClickListener,AutoListView.OnRefreshListener,LoadingHandler.RefreshListenter{
	/**
	 * Index sent as pageIndex: reset to 0 by both refresh paths and raised by 20 on each footer
	 * tap.
	 */
	private int mPage=0;
	private AutoListView mListView;
	private List<NotInvoluntaryInfo> list;
	private NotInvoluntaryAdapter mAdapter;
	private TextView mFootText;
	private View footView;
	private ViewGroup mContainer;
	private RelativeLayout loadingLayout;
	private LoadingHandler mLoadingHandler;
	/**
	 * Set by both refresh paths and cleared only when a non-empty page arrives, so that page
	 * replaces the list instead of being appended.
	 */
	private Boolean isRefresh=false;
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_not_involuntary, null);
		mListView = (AutoListView) view.findViewById(R.id.list);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
		mContainer=  container;
		// Stops the parent container from intercepting touches so gestures stay with the list;
		// returning false keeps the list's normal handling.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				container.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mListView.setOnRefreshListener(this);
		return view;
	}

	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData needs the views bound in onCreateView and the hosting activity, both available
		// by this point.
		initData();
	}




	private void initData(){
		mPage=0;
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();
		list = new ArrayList<NotInvoluntaryInfo>();
		mAdapter= new NotInvoluntaryAdapter(getActivity(), list);
		
		footView = View.inflate(getActivity(), R.layout.list_foot_main, null);
		mFootText = (TextView) footView.findViewById(R.id.list_foot_text);
		mFootText.setOnClickListener(this);
		// Same touch handling as the list, so gestures that start on the footer are not taken by
		// the parent.
		footView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mContainer.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		mListView.addFooterView(footView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if (position-1<0||position-1>=list.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(),NotInvoluntaryDetailActivity.class);
				// Offset by one for the header; the bounds check also rejects the footer, whose
				// position is list.size()+1.
				intent.putExtra("NotInvoluntaryId", list.get(position-1).getCultureId());
				startActivity(intent);
			}
		});
		
		addData(mPage);
	}
	
	
	
	private void addData(final int page){
		Map<String, String> mParams = new HashMap<String, String>();
		// Sends a fixed "20" as pageNum alongside the current index.
		mParams.put("pageNum", "20");
		mParams.put("pageIndex", page+"");
		MyHttpRequest.onStartHttpGET("http://culture-portal.example:8084/culture/cultureAppIndex.do", mParams,
				new HttpRequestCallback() {
					
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// Only status 1 counts as success; any other code shows resultStr itself
						// as the error text.
						if(1==statusCode){
							List<NotInvoluntaryInfo> addlist=new ArrayList<NotInvoluntaryInfo>();
							addlist=JsonUtil.getNotInvoluntaryInfoListInfo(resultStr);
							// A null parse result is reported as empty data, while a parsed but
							// empty list is treated as the end of the data.
							if (addlist!=null) {
								mLoadingHandler.stopLoading();
								mListView.onRefreshComplete("刷新成功");
								if (addlist.size()>0) {
									// Old items are cleared only once new ones arrive, so an empty
									// or failed refresh keeps the current list and leaves
									// isRefresh set.
									if (isRefresh) {
										list.clear();
										isRefresh=false;
									}
									list.addAll(addlist);
									mAdapter.setList(list);
									mFootText.setText(getResources().getString(R.string.list_foot_more));
								}else {
									mFootText.setText(getResources().getString(R.string.list_foot_notinvoluntary));
								}
								
							}else{
								mListView.onRefreshComplete("刷新失败");
								mLoadingHandler.showErrorText("数据为空");
							}
							
						}else{
							mLoadingHandler.showErrorText(resultStr);
							mListView.onRefreshComplete("刷新失败");
						}
						
					}
				});
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.list_foot_text:
			// Advances the index before requesting: taps send 20, 40, 60 and so on, and a failed
			// request still leaves mPage advanced.
			mPage+=20;
			addData(mPage);
			break;
		}
	}




	@Override
	public void onRefresh() {
		// Called by the list on pull-to-refresh: restarts at index 0 and marks the result to
		// replace the list.
		mPage=0;
		isRefresh= true;
		addData(mPage);
	}




	@Override
	public void onLoadingRefresh() {
		// Retry from the loading panel: same reset as onRefresh, then the loading state is shown
		// again.
		mPage=0;
		isRefresh= true;
		addData(mPage);
		mLoadingHandler.startLoading();
	}




}
