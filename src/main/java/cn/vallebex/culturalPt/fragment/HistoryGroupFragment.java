/*
 * Loads the logged-in user's group application history once, when the view is created, and shows
 * it through HistoryGroupAdapter. A LoadingHandler covers the list with progress, then with an
 * error or empty message, or hides itself when rows arrive. Only the first 20 records are
 * requested. Unlike the collect lists, coming back to this page does not refresh it.
 */
package cn.vallebex.culturalPt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.adapter.HistoryGroupAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团体申请的历史记录
 */
public class HistoryGroupFragment extends Fragment {

	private HistoryGroupAdapter mAdapter;
	private LoadingHandler mLoadingHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_list, null);
		// Starts with an empty list so the ListView has an adapter before the response arrives.
		mAdapter = new HistoryGroupAdapter(getActivity(), new ArrayList<GroupDeatilInfo>());
		((ListView) view.findViewById(R.id.listView)).setAdapter(mAdapter);
		mLoadingHandler = new LoadingHandler((RelativeLayout) view.findViewById(R.id.loading));
		mLoadingHandler.startLoading();
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mParams.put("pageNum", "20");
		mParams.put("pageIndex", "0");
		// The request is sent from onCreateView, so it fires each time the view is rebuilt, not on
		// every resume.
		MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/userTeam/userAppHistoryTeam.do", mParams, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Any code other than 1 is a request failure, with the message from MyHttpRequest
				// shown in place of the list.
				if (1 != statusCode) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				List<GroupDeatilInfo> list = JsonUtil.getGroupListInfoList(resultStr);
				// null from the parser shows "数据为空"; an empty list shows "没有历史记录".
				if (list == null) {
					mLoadingHandler.showErrorText("数据为空");
				} else if (list.size() == 0) {
					mLoadingHandler.showErrorText("没有历史记录");
				} else {
					mLoadingHandler.stopLoading();
					// Data is replaced only on a non-empty result; on the error branches the
					// adapter keeps its previous list.
					mAdapter.setList(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}
}
