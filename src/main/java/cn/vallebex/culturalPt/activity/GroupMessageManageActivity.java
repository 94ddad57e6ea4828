/*
 * Shows the member entries returned for one group, which is passed as the "groupManage" extra, in
 * a list managed by GroupMessageManageAdapter. initView reads the group, builds the adapter and
 * the request parameters, then fetches the first page. A successful parse replaces the list. Any
 * message sent to mHandler removes the entry at msg.arg1 and refreshes the adapter.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.DensityUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.GroupMessageManageAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.object.MyGroupPeopleInfor;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMessageManageActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	private GroupDeatilInfo groupInfo;

	private GroupMessageManageAdapter mGroupMessageManageAdapter;
	/**
	 * Replaced as a whole on each successful load, so the adapter is pointed at it again through
	 * setList.
	 */
	private List<MyGroupPeopleInfor> list;
	
	private ListView mListView;
	private LoadingHandler mLoadingHandler;
	/**
	 * Sent as pageIndex; the request in initView uses 0.
	 */
	private int mPage = 0;
	
	private Map<String, String> mParams;

	private final String mPageName = "GroupMessageManageActivity";

    @SuppressLint("NewApi")
	private Handler mHandler=new Handler(){
    	// Removes by position, so msg.arg1 must be a valid index into the current list; an
    	// out-of-range index throws. The adapter is then given the list again and redrawn.
    	public void handleMessage(android.os.Message msg) {
    		list.remove(msg.arg1);
			mGroupMessageManageAdapter.setList(list);
			mGroupMessageManageAdapter.notifyDataSetChanged();  		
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
		setContentView(R.layout.activity_group_message_manage);
        
		mContext = this;
	    MyApplication.getInstance().addActivitys(this);
		initView();
	}

	private void initView() {
		
		setTitle();
		
		// Without this extra, no adapter, parameters or request are created, and the loading
		// indicator started below stays shown.
		groupInfo = (GroupDeatilInfo)getIntent().getSerializableExtra("groupManage");
		RelativeLayout loadingLayout = (RelativeLayout)findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.startLoading();
		
		mListView = (ListView)findViewById(R.id.listView);
		// The divider is 20 dp, converted to pixels for this screen.
		mListView.setDividerHeight(DensityUtil.dip2px(mContext, 20));
		list = new ArrayList<MyGroupPeopleInfor>();
		
		if (null!=groupInfo) {
			// The adapter also receives the group id along with the list.
			mGroupMessageManageAdapter = new GroupMessageManageAdapter(mContext, list, groupInfo.getGroupId());
		    mListView.setAdapter(mGroupMessageManageAdapter);
			
		    
		    mParams = new HashMap<String, String>();
		    mParams.put("userId", MyApplication.loginUserInfor.getUserId());// 用户Id
		    // The server selects the group's entries by teamUserId, together with the logged-in
		    // user's id.
		    mParams.put("teamUserId", groupInfo.getGroupId());// 各地团队Id
		    mParams.put("pageNum", "20");
		    getData(mPage);			
		}
		

		
	}

	private void getData(int page) {
		mParams.put("pageIndex", page+"");
		
		MyHttpRequest.onStartHttpGET("http://culture-platform.example:8084/userTeam/userAppGroupAuditing.do", mParams, new HttpRequestCallback() {
			
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				mLoadingHandler.stopLoading();
				if (1 == statusCode) {
					// Replaces the list instead of appending, so later removals by index refer
					// to this parsed list. The parse sets the status checked below.
					List<MyGroupPeopleInfor> parsed = JsonUtil.getGroupMessage(resultStr);
					// A nonzero status shows the raw response in the loading area and leaves the
					// list as it was.
					if(JsonUtil.status == 0){
				        list=parsed;
				        mGroupMessageManageAdapter.setList(list);
				        mGroupMessageManageAdapter.notifyDataSetChanged();
					}else {
						mLoadingHandler.showErrorText(resultStr);
					}
				}else {
					// When the request itself fails, only a toast is shown and the list stays
					// empty.
					ToastUtil.showToast(resultStr);
				}
			}
			
		});
	}
	
	private void addDATA(){
		mLoadingHandler.stopLoading();
		for(int i=0;i<10;i++){
			MyGroupPeopleInfor mpi=new MyGroupPeopleInfor();
			mpi.setPeopleName("赵一凡");
			mpi.setPeoplePhone("13800000000");
			list.add(mpi);
		}

	}

	private void setTitle(){
		RelativeLayout mTitle = (RelativeLayout)findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		
		((ImageButton)mTitle.findViewById(R.id.title_right)).setVisibility(View.GONE);
		
		TextView title = (TextView)mTitle.findViewById(R.id.title_content);
		title.setText("团 体 管 理");
		title.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group_message_manage, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Only the title's back button is wired to this listener, so it just closes the screen.
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
		
	}

}
