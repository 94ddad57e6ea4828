/*
 * Shows the user's current activity-room bookings with cancel actions, reusing the booking adapter
 * from NewEventFragment. onCreate sets result 202, builds the adapter with the loading view, the
 * venue cancel URL and its id key, and attaches it to the list. It then starts the load from the
 * my-venue URL, and both loading and cancelling run inside the adapter.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.fragment.NewEventFragment;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpUrlList;

/**
 * 我的场馆：当前的活动室预订，可取消
 */
public class MyVenueActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the message screen's layout, which supplies the loading view and listView used
		// below.
		setContentView(R.layout.activity_my_message);
		MyApplication.getInstance().addActivitys(this);
		// 看过预订，个人中心去掉场馆提醒
		setResult(202);
		BaseFragmentActivity.initTitle(this, getString(R.string.personal_my_venue_text));
		NewEventFragment.OrderAdapter adapter = new NewEventFragment.OrderAdapter(this,
				new LoadingHandler((RelativeLayout) findViewById(R.id.loading)),
				HttpUrlList.Venue.CANCEL_URL, HttpUrlList.Venue.CANCEL_ROOMORDER_ID);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		// The cancel URL goes to the constructor, while the list URL is passed here to load.
		adapter.load(HttpUrlList.MyVenue.NEW_VENUE_URL);
	}
}
