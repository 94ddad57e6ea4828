/*
 * Lists the members of one group the user manages. onCreate takes the group object from the intent
 * and finishes at once if it is absent; otherwise it sets the title to the group's name and fires
 * a single request for the first 20 members. The reply shows an error in the loading view on
 * request failure, a non-zero server status or an empty list. Otherwise it hides the loading view
 * and hands the list to the adapter. There is no paging or retry, and the only click this screen
 * listens for closes it.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.adapter.GroupPeopleManageAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.object.MyGroupPeopleInfor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团体成员（"groupManage" 为所管理的团体）
 */
public class MyGroupPeopleManageActivity extends Activity implements View.OnClickListener {

	private GroupPeopleManageAdapter mAdapter;
	private LoadingHandler mLoadingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group_people_manage);
		MyApplication.getInstance().addActivitys(this);
		GroupDeatilInfo groupInfo = (GroupDeatilInfo) getIntent().getSerializableExtra("groupManage");
		// Returning right after finish stops any view or request work from running without a
		// group.
		if (groupInfo == null) {
			finish();
			return;
		}
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView title = (TextView) mTitle.findViewById(R.id.title_content);
		title.setText(groupInfo.getGroupName());
		title.setVisibility(View.VISIBLE);

		// The adapter starts with an empty list and is filled once the reply arrives.
		mAdapter = new GroupPeopleManageAdapter(this, new ArrayList<MyGroupPeopleInfor>());
		((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.startLoading();

		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		// The group id is sent as teamUserId, and userId is the logged-in user.
		mParams.put("teamUserId", groupInfo.getGroupId());
		mParams.put("pageNum", "20");
		// Only the first page of 20 is ever requested.
		mParams.put("pageIndex", "0");
		MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/teamUser/appGroupManager.do", mParams, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (1 != statusCode) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				List<MyGroupPeopleInfor> list = JsonUtil.getGroupMessage(resultStr);
				// The server status is read from JsonUtil's static field set by the parse just
				// above, so this check must follow getGroupMessage.
				if (JsonUtil.status != 0) {
					mLoadingHandler.showErrorText(JsonUtil.JsonMSG);
				} else if (list.size() == 0) {
					// An empty member list is reported through the error text rather than shown as
					// an empty list.
					mLoadingHandler.showErrorText("没有成员");
				} else {
					mLoadingHandler.stopLoading();
					mAdapter.setList(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button is registered with this listener, so any click here means
		// going back.
		finish();
	}
}
