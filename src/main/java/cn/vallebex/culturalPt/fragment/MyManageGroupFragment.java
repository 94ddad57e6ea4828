/*
 * Lists the groups the logged-in user manages in a swipe-menu list with a loading overlay.
 * onCreateView sets up the list and starts the loading indicator. onActivityCreated attaches an
 * adapter on an empty list and requests the first page. The HTTP callback either replaces the list
 * and hides the indicator or shows error text in its place. Helpers build a delete swipe item that
 * removes a row locally, and fill the list with fixed entries.
 */
package cn.vallebex.culturalPt.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.DensityUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.adapter.MyManageGroupAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyManageGroupFragment extends Fragment {

	private MyManageGroupAdapter mAdapter;
	
	private SwipeMenuListView mListView;
	
	private List<GroupDeatilInfo> list;
	
	private LoadingHandler mLoadingHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, null);
		mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
		// A 20 dp divider, converted to pixels for the device density.
		mListView.setDividerHeight(DensityUtil.dip2px(getActivity(), 20));
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parent container not to intercept this list's touches, so gestures stay
				// with the list and its swipe menu. Returning false lets the list still handle the
				// event.
				container.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		RelativeLayout mLoading = (RelativeLayout) view.findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(mLoading);
		// Stays visible until the request callback stops it or replaces it with error text.
		mLoadingHandler.startLoading();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts on an empty list, and the request below fills it.
		list = new ArrayList<GroupDeatilInfo>();
		mAdapter = new MyManageGroupAdapter(getActivity(), list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// Requests the first page, index 0.
		getActivityData(0);
	}
	
	private void addData(){
		// Adds ten fixed entries whose member limit runs from 20 to 29, then hides the loading
		// indicator.
		for(int i=0;i<10;i++){
			GroupDeatilInfo gd = new GroupDeatilInfo();
			gd.setGroupArea("上海市 黄浦区");
			gd.setGroupMaxPople(String.valueOf(20+i));
			gd.setGroupName("浦东新区摄影家协会");
			list.add(gd);
		}
		mLoadingHandler.stopLoading();
	}
	
	/**
	 * 获取管理的团体数据
	 * @param fromIndex
	 */
	private void getActivityData(int fromIndex){
		// MyApplication.loginUserInfor must be set, since its user id is read here. pageNum is
		// sent as 20 and pageIndex as the given index.
		Map<String,String> mActivityParams = new HashMap<String, String>();
		mActivityParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mActivityParams.put("pageNum", "20");
		mActivityParams.put("pageIndex", fromIndex + "");

		MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/userTeam/userAppGroupTeam.do", mActivityParams, new HttpRequestCallback(){

			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Status 1 is the success path, and any other status shows resultStr as the error
				// text. On success the parsed list replaces the field, so a null result and an
				// empty result get different messages.
				if(1==statusCode){	
					list =JsonUtil.getGroupListInfoList(resultStr);
					if(list!=null){				
						if(list.size()>0){
							mLoadingHandler.stopLoading();
							mAdapter.setList(list);
							mAdapter.notifyDataSetChanged();
						}else{
							mLoadingHandler.showErrorText("没有管理的团体");
						}
					}else{
						mLoadingHandler.showErrorText("数据为空");
					}		
				}else{
					mLoadingHandler.showErrorText(resultStr);									
				}				
			}});
	}
	

	/**
	 * 从列表中移除该项
	 * @param position
	 */
	private void cancelCollect(int position){
		// position must be a valid index into the current list. Later rows shift up by one.
		list.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Each row gets one red, 90 dp wide "删除" item. Menu index 0 routes to cancelCollect with the
	 * row position.
	 */
	private void addmenu(){
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem2 = new SwipeMenuItem(getActivity());
				// set item background
				openItem2.setBackground(new ColorDrawable(getResources().getColor(R.color.common_red)));
				// set item width
				openItem2.setWidth(DensityUtil.dip2px(getActivity(), 90));
				// set item title
				openItem2.setTitle("删除");
				// set item title fontsize
				openItem2.setTitleSize(16);
				// set item title font color
				openItem2.setTitleColor(getActivity().getResources().getColor(R.color.white_color));
				// add to menu
				menu.addMenuItem(openItem2);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0: 					
					cancelCollect(position);
					break;
				default:
					break;
				}
				return false;
			}
		});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

	}
	
}
