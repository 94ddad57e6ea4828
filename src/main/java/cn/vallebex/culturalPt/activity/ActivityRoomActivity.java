/*
 * Shows the activity rooms of the venue given by the venueId extra. onCreate sets the title bar
 * from venueName, attaches an empty adapter and starts the loading overlay. It then requests one
 * page of rooms. The callback either fills the adapter and hides the overlay, or turns the overlay
 * into a message: a transport error, a parse message or "no rooms".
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
import cn.vallebex.culturalPt.adapter.ActivityRoomListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ActivityRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场馆的活动室（"venueId"，标题为 "venueName"）。
 */
public class ActivityRoomActivity extends Activity {
	private LoadingHandler mLoadingHandler;
	private ActivityRoomListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_room);
		MyApplication.getInstance().addActivitys(this);
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText(getIntent().getStringExtra("venueName"));
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts on an empty list so the ListView has one before the asynchronous
		// reply arrives; the callback swaps in the rooms.
		mAdapter = new ActivityRoomListAdapter(this, new ArrayList<ActivityRoomInfo>());
		((ListView) findViewById(R.id.venue_room_list)).setAdapter(mAdapter);
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		mLoadingHandler.startLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put(HttpUrlList.ActivityRoomUrl.VENUE_ID, getIntent().getStringExtra("venueId"));
		// Only offset 0 with 20 rows is requested, and nothing here asks for a further page.
		params.put("pageIndex", "0");
		params.put("pageNum", "20");
		MyHttpRequest.onStartHttpGET(HttpUrlList.ActivityRoomUrl.ROOM_LIST_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Status 1 means the request itself succeeded, and only then is the body parsed. A
				// null list shows resultStr for a transport failure, or JsonUtil.JsonMSG when
				// parsing gave null.
				List<ActivityRoomInfo> rooms = statusCode == 1 ? JsonUtil.getActivityRoomList(resultStr) : null;
				if (rooms == null) {
					mLoadingHandler.showErrorText(statusCode == 1 ? JsonUtil.JsonMSG : resultStr);
				} else if (rooms.isEmpty()) {
					mLoadingHandler.showErrorText("该场馆没有活动室");
				} else {
					// The overlay is hidden only when there are rooms; an empty list leaves it
					// showing the "no rooms" text.
					mLoadingHandler.stopLoading();
					mAdapter.setList(rooms);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
