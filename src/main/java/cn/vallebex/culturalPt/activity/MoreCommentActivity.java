/*
 * Shows every comment on one activity or venue, twenty at a time. onCreate builds the list with a
 * footer button, fills the fixed request parameters from the intent and calls getData. Each reply
 * is appended to mList, and the footer's text and enabled state decide whether another page can be
 * asked for. A footer click advances the offset in mPage and calls getData again, while the
 * loading view's refresh hook retries the current offset. mParams is shared by every request, so
 * only pageIndex changes between calls.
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
import cn.vallebex.culturalPt.adapter.CommetnListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.CommentInfor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部点评："Id" 为活动或场馆的 id，"type" 为 "2"（活动）或 "1"（场馆）；每次 20 条，点底部加载更多
 */
public class MoreCommentActivity extends Activity implements View.OnClickListener, LoadingHandler.RefreshListenter {
	private LoadingHandler mLoadingHandler;
	/**
	 * Holds every comment loaded so far; each reply is appended and never replaces what is already
	 * there.
	 */
	private List<CommentInfor> mList = new ArrayList<CommentInfor>();
	private CommetnListAdapter mAdapter;
	private TextView mTitle, mFootText;
	private Map<String, String> mParams = new HashMap<String, String>();
	/**
	 * Offset sent as pageIndex: 0 for the first request, then 20, 40 and so on, one step per
	 * footer click.
	 */
	private int mPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_comment);
		MyApplication.getInstance().addActivitys(this);
		mTitle = (TextView) findViewById(R.id.title_content);
		mTitle.setText("全部点评");
		mTitle.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.setOnRefreshListenter(this);
		mLoadingHandler.startLoading();

		View foot = getLayoutInflater().inflate(R.layout.list_foot, null);
		mFootText = (TextView) foot.findViewById(R.id.list_foot_text);
		mFootText.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listView);
		// Passing false for isSelectable keeps the footer row from acting as a list item; only the
		// footer text's own listener loads more.
		listView.addFooterView(foot, null, false);
		mAdapter = new CommetnListAdapter(this, mList);
		listView.setAdapter(mAdapter);

		mParams.put("moldId", getIntent().getStringExtra("Id"));
		mParams.put("type", getIntent().getStringExtra("type"));
		mParams.put("pageNum", "20");
		getData();
	}

	private void getData() {
		// pageIndex is rewritten on each call because mParams is reused; the other three keys stay
		// as set in onCreate.
		mParams.put("pageIndex", String.valueOf(mPage));
		MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/activity/activityAppComment.do", mParams, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				List<CommentInfor> addList = JsonUtil.getCommentInforFromString(resultStr);
				// JsonUtil keeps the parsed status, message and total in static fields, so they
				// are read right after this parse while they still belong to this reply.
				if (JsonUtil.status != 0) {
					mLoadingHandler.showErrorText(JsonUtil.JsonMSG);
					return;
				}
				// The title shows the server's total count, not the number of rows loaded so far.
				mTitle.setText("全部点评(" + JsonUtil.count + ")");
				mList.addAll(addList);
				mAdapter.setList(mList);
				// A short page marks the end. For example, 20 rows keep the footer enabled for
				// more, while 13 rows switch it to the end text and disable it, so no further
				// click loads.
				mFootText.setText(addList.size() < 20 ? R.string.list_foot_comment : R.string.list_foot_more);
				mFootText.setEnabled(addList.size() == 20);
				mLoadingHandler.stopLoading();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.list_foot_text:
			mPage += 20;
			getData();
			break;
		}
	}

	@Override
	public void onLoadingRefresh() {
		mLoadingHandler.startLoading();
		getData();
	}
}
