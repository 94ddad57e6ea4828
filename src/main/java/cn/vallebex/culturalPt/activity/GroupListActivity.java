/*
 * Shows a paged list of groups matching a filter (ScreenInfo) and lets the user open a group's
 * detail screen. onCreate registers mHandler with the application, then runs initView, initData
 * and getData in that order. initView reads the filter extra and builds the views and the shared
 * list. initData builds the adapter and the request parameters, and getData requests one page and
 * appends it to the list. Tapping the footer text requests the next offset. A handler message with
 * what 0 clears the list and reloads from offset 0 with a new filter.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.adapter.GroupListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.windows.GroupWindows;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListActivity extends Activity implements View.OnClickListener{

	private Context mContext; 
	
	private RelativeLayout mTitleLayout;
	private TextView mTitle;
	
	private ListView mListView;
	private View footView;
    private TextView mFootText;
    
	private GroupListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; pages are appended to it, and it is cleared, not
	 * replaced, when a new filter arrives.
	 */
	private List<GroupDeatilInfo> list;
	private ScreenInfo screenInfo;
	
	private Map<String, String> mParams;
	private LoadingHandler mLoadingHandler;
	/**
	 * Value sent as pageIndex: 0 at first, then 20, 40 and so on after each footer tap, and back
	 * to 0 on a new filter.
	 */
	private int mPage = 0;	
	
	private final String mPageName = "GroupListActivity";
	
    @SuppressLint("NewApi")
	private Handler mHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		
    		if (msg.what==0) {
    			
    			mPage = 0;
    			// Cleared before initData so the fresh adapter starts empty; the same list object
    			// stays in use.
    			list.clear();
    			
				screenInfo=(ScreenInfo)msg.obj;
				initData();
				getData(mPage);
				
			}
    	};
    };
    
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
	    MyApplication.getInstance().addActivitys(this);
	    MyApplication.getInstance().setGroupListHandler(mHandler);
	    mContext = this;
	    initView();
	    initData();
	    // initView must run first, because initData needs mListView, list and screenInfo set
	    // there.
	    getData(mPage);
	}

	private void initView() {

		screenInfo=(ScreenInfo)getIntent().getSerializableExtra("screenInfo");
		
		// Views, loading indicator, footer and list are only set up when the filter extra is
		// present.
		if (screenInfo!=null) {
			RelativeLayout loadingLayout = (RelativeLayout)findViewById(R.id.loading);

			//默认title
			mTitleLayout = (RelativeLayout)findViewById(R.id.title);
			mTitleLayout.findViewById(R.id.title_left).setOnClickListener(this);
			mTitleLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
			
			mTitle = (TextView)mTitleLayout.findViewById(R.id.title_content);
			mTitle.setTextColor(mContext.getResources().getColor(R.color.orange_color));
			
			Drawable drawable1= getResources().getDrawable(R.drawable.sh_icon_collect_down_red);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set first
			// or the icon will not show at its size.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			
			mTitle.setCompoundDrawables(null, null, drawable1, null);
			mTitle.setOnClickListener(this);
			mTitle.setVisibility(View.VISIBLE);
			
			mListView = (ListView)findViewById(R.id.group_list);
			
			mLoadingHandler = new LoadingHandler(loadingLayout);
			mLoadingHandler.startLoading();
			
			footView = View.inflate(mContext, R.layout.list_foot, null);
			mFootText = (TextView) footView.findViewById(R.id.list_foot_text);
			mFootText.setOnClickListener(this);
			mListView.addFooterView(footView);
			
			list = new ArrayList<GroupDeatilInfo>();
			
		}
		
	}

	private void initData() {
		
		// Shows a count of 0 until a response supplies the total.
		setTitleText("0");
		
		mAdapter = new GroupListAdapter(mContext, list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The footer row sits at position list.size(), so this check keeps footer taps
				// from indexing past the list.
				if(position<list.size()){
					Intent intent = new Intent(mContext, GroupDetailActivity.class);
					intent.putExtra("groupId", list.get(position).getGroupId());
					startActivity(intent);
				}
			}
		});
		
		
		mParams = new HashMap<String, String>();
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mParams.put("appType", screenInfo.getTabType());
		mParams.put("tuserCounty", screenInfo.getLocation());//市县
		mParams.put("tuserCrowd", screenInfo.getCrowd());//人群
		mParams.put("tuserProperty", screenInfo.getNature());//性质
		mParams.put("tuserSite", screenInfo.getAdress());//场地
		mParams.put("tuserName", screenInfo.getSerach());//查询条件
		mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude+"");
		mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude+"");
		// Page size is fixed at 20, which matches the step added to mPage on each footer tap.
		mParams.put("pageNum", "20");
	}
	
	private void getData(int page) {
		
		mFootText.setText(mContext.getResources().getString(R.string.list_foot_load));
		// Only pageIndex changes between calls; the filter parameters from initData are reused.
		mParams.put("pageIndex", page+"");
		
		MyHttpRequest.onStartHttpGET("http://culture-platform.example:8084/teamUser/appTeamUserListIndex.do", mParams, new HttpRequestCallback() {
			
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				mLoadingHandler.stopLoading();
				// A status code of 1 means the request succeeded; any other code shows resultStr
				// as the error text.
				if (1 == statusCode) {

					List<GroupDeatilInfo> mList = JsonUtil.getGroupListInfoList(resultStr);
					if(mList!=null && mList.size()>0){
						// JsonUtil.count is read right after parsing and gives the total shown in
						// the title.
						setTitleText(JsonUtil.count);
						list.addAll(mList);
						mAdapter.setList(list);
						mAdapter.notifyDataSetChanged();
						
						mFootText.setText(mContext.getResources().getString(R.string.list_foot_more));
					}else {
						mFootText.setText(mContext.getResources().getString(R.string.list_foot_group));
					}
					
				}else {
					
					mLoadingHandler.showErrorText(resultStr);
					
				}
			}
			
		});
		
	}
	
	private void setTitleText(String count){
		mTitle.setText("为您筛选"+count+"条");
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
		case R.id.title_content:
			GroupWindows.getInstance(mContext).show(mTitleLayout, false);
			break;
			
		case R.id.list_foot_text:
			// Moves the offset by one page of 20, for example from 0 to 20, then fetches that
			// page.
			mPage+=20;
			getData(mPage);
			break;

		default:
			break;
		}
		
	}

}
