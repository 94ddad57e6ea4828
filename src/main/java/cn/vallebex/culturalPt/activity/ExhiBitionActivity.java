/*
 * Lists all activities of the venue in the Id extra, 20 at a time. getData requests the page at
 * offset mPage, appends it to list and sets the footer text. A tap on the footer text goes to
 * onClick, which asks for the next page only while more is true. Tapping a row opens
 * EventDetailsActivity with that row's eventId.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.adapter.VenueProfileItemAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场馆（"Id"）的全部活动，每次 20 条，点尾部加载更多；点活动看详情。
 */
public class ExhiBitionActivity extends Activity implements View.OnClickListener {
	private List<EventInfo> list = new ArrayList<EventInfo>();
	private VenueProfileItemAdapter mAdapter;
	private LoadingHandler mLoadingHandler;
	private TextView mFootText;
	private int mPage = 0;
	/**
	 * True when the last page was full, so another may exist. For example, 20 rows set it true and
	 * show the "more" text, while 7 rows show the end text.
	 */
	private boolean more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhi_bition);
		MyApplication.getInstance().addActivitys(this);
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText(R.string.title_activity_exhi_bition);
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.exhibition_listview);
		View foot = View.inflate(this, R.layout.list_foot, null);
		mFootText = (TextView) foot.findViewById(R.id.list_foot_text);
		mFootText.setOnClickListener(this);
		// The footer is added as not selectable, so item clicks skip it and onItemClick positions
		// always index list.
		listView.addFooterView(foot, null, false);
		mAdapter = new VenueProfileItemAdapter(this, list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ExhiBitionActivity.this, EventDetailsActivity.class);
				intent.putExtra("eventId", list.get(position).getEventId());
				startActivity(intent);
			}
		});
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.startLoading();
		getData();
	}

	private void getData() {
		// The footer shows the loading text while a request is running.
		mFootText.setText(R.string.list_foot_load);
		Map<String, String> params = new HashMap<String, String>();
		params.put("venueId", getIntent().getStringExtra("Id"));
		params.put("pageIndex", mPage + "");
		params.put("pageNum", "20");
		MyHttpRequest.onStartHttpGET(HttpUrlList.MyEvent.ACTIVITY_LIST_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				// The overlay hides on the first successful reply; later pages leave it hidden.
				mLoadingHandler.stopLoading();
				List<EventInfo> page = JsonUtil.getAtivityList(resultStr);
				list.addAll(page);
				mAdapter.setData(list);
				// Compared against 20, the same page size sent in pageNum.
				more = page.size() == 20;
				mFootText.setText(more ? R.string.list_foot_more : R.string.list_foot_venue);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			finish();
		} else if (more) {
			// The offset moves by one page size, through 0, 20, 40 and on.
			mPage += 20;
			getData();
		}
	}
}
