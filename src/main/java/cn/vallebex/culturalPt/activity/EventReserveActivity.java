/*
 * Booking form for the EventInfo extra. Dates come from getDates and time slots from the
 * comma-separated time quantum. The party size is either counted with the plus and minus buttons,
 * from 1 to MAX_NUM, or taken from the seats chosen in OnlinSeatActivity, which come back through
 * onActivityResult. setSeats is the one place that keeps seats, num, the seat label, the count and
 * the price consistent. commit checks the date and the phone number, then posts the order and
 * closes the screen when the server accepts it.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.EventInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 活动预订（"EventInfo"）：选日期、时段、人数（或在线选座），填手机号后提交
 */
public class EventReserveActivity extends Activity implements View.OnClickListener {
	/**
	 * The upper bound for a manually counted party; a seat selection is not limited by it.
	 */
	private static final int MAX_NUM = 5;
	private EventInfo eventInfo;
	private Spinner mDate, mTime;
	private TextView mSeat, mNum, mMoney;
	private EditText mPhone;
	private LoadingDialog mLoadingDialog;
	/**
	 * A comma-separated list of row_seat pairs from the seat picker; empty means no seats were
	 * chosen and num is counted by hand.
	 */
	private String seats = "";
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_reserve);
		MyApplication.getInstance().addActivitys(this);
		eventInfo = (EventInfo) getIntent().getSerializableExtra("EventInfo");
		mLoadingDialog = new LoadingDialog(this);
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText("活 动 预 订");
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.reserve_name)).setText(eventInfo.getEventName());
		((TextView) findViewById(R.id.reserve_location)).setText(eventInfo.getEventAddress());
		mDate = (Spinner) findViewById(R.id.reserve_date);
		mTime = (Spinner) findViewById(R.id.reserve_time);
		mSeat = (TextView) findViewById(R.id.reserve_seat);
		mNum = (TextView) findViewById(R.id.reserve_numbar);
		mMoney = (TextView) findViewById(R.id.reserve_money);
		mPhone = (EditText) findViewById(R.id.reserve_phone);
		mPhone.setText(MyApplication.loginUserInfor.getUserMobileNo());
		mDate.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getDates()));
		// A null quantum becomes an empty string, which split turns into one empty entry, so the
		// slot spinner still has one item.
		String quantum = eventInfo.getTimeQuantum() == null ? "" : eventInfo.getTimeQuantum();
		mTime.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, quantum.split(",")));
		// Changing the date or the slot clears the chosen seats, since they belong to the previous
		// session; num keeps its last value.
		AdapterView.OnItemSelectedListener clearSeats = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setSeats("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		mDate.setOnItemSelectedListener(clearSeats);
		mTime.setOnItemSelectedListener(clearSeats);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.reserve_numbar_add).setOnClickListener(this);
		findViewById(R.id.reserve_numbar_dele).setOnClickListener(this);
		mSeat.setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
		// The first call draws the "online seat" label, the count 1 and the price before any
		// selection.
		setSeats("");
	}

	/** 可预订的日期：今天（或活动开始日）起至多 7 天，不超过结束日 */
	private List<String> getDates() {
		// The list starts today, or on the start date if that lies ahead. It adds days until it
		// has seven or passes the end date; for example, an activity ending tomorrow yields only
		// today and tomorrow.
		List<String> dates = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Calendar c = Calendar.getInstance();
			// format.parse gives midnight of the start day, so a start date later than now moves
			// the first offered day forward to it.
			if (format.parse(eventInfo.getActivityStartTime()).after(c.getTime())) {
				c.setTime(format.parse(eventInfo.getActivityStartTime()));
			}
			// yyyy-MM-dd strings sort like dates, so comparing the strings bounds the range, end
			// date included.
			while (dates.size() < 7 && format.format(c.getTime()).compareTo(eventInfo.getEventEndTime()) <= 0) {
				dates.add(format.format(c.getTime()));
				c.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dates;
	}

	/**
	 * With seats, num becomes their count. For example, "3_5,3_6" gives num 2 and the label "3排5座
	 * 3排6座 ".
	 */
	private void setSeats(String seat) {
		seats = seat;
		if (seats.length() > 0) {
			num = seats.split(",").length;
			mSeat.setText(seats.replaceAll("(\\d+)_(\\d+),?", "$1排$2座 "));
		} else {
			mSeat.setText("在线选座");
		}
		mNum.setText(String.valueOf(num));
		// A price of 0 or less shows as free; otherwise the label is the currency sign followed by
		// price × num.
		mMoney.setText(eventInfo.getEventPrice() <= 0 ? "免费" : "¥" + eventInfo.getEventPrice() * num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.reserve_numbar_add:
		case R.id.reserve_numbar_dele:
			// Once seats are picked the count follows them, so these buttons only show a hint.
			if (seats.length() > 0) {
				ToastUtil.showToast("人数按所选座位计算");
			} else {
				// Clamped to 1..MAX_NUM, so 5 plus one stays 5 and 1 minus one stays 1.
				// setSeats("") then redraws the count and the price.
				num = Math.max(1, Math.min(MAX_NUM, num + (v.getId() == R.id.reserve_numbar_add ? 1 : -1)));
				setSeats("");
			}
			break;
		case R.id.reserve_seat:
			// A null selection means getDates produced no dates.
			if (mDate.getSelectedItem() == null) {
				ToastUtil.showToast("没有可预订的场次");
				break;
			}
			Intent intent = new Intent(this, OnlinSeatActivity.class);
			intent.putExtra("activityId", eventInfo.getEventId());
			intent.putExtra("activityEventimes", (String) mDate.getSelectedItem());
			intent.putExtra("times", (String) mTime.getSelectedItem());
			// The current seats are passed so the picker can show them; the reply to request 100
			// is read in onActivityResult.
			intent.putExtra("Seat", seats);
			startActivityForResult(intent, 100);
			break;
		case R.id.commit:
			commit();
			break;
		}
	}

	private void commit() {
		if (mDate.getSelectedItem() == null) {
			ToastUtil.showToast("没有可预订的场次");
			return;
		}
		// Only checks that the phone number is not blank; its format is not checked here.
		if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
			ToastUtil.showToast("请填写手机号码");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("activityId", eventInfo.getEventId());
		params.put("orderDate", (String) mDate.getSelectedItem());
		params.put("orderTime", (String) mTime.getSelectedItem());
		params.put("orderCount", String.valueOf(num));
		// Empty when the count was set by hand.
		params.put("orderSeats", seats);
		params.put("orderPhone", mPhone.getText().toString().trim());
		mLoadingDialog.startDialog("预订中");
		MyHttpRequest.onStartHttpPostParams("http://www.portal.example:8084/activity/appActivityOrder.do", params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// The dialog is closed before any branch, so it never stays open after a reply.
				mLoadingDialog.cancelDialog();
				if (statusCode != 1) {
					ToastUtil.showToast(resultStr);
				} else if (JsonUtil.getJsonStatus(resultStr) == 0) {
					ToastUtil.showToast("预订成功");
					finish();
				} else {
					ToastUtil.showToast(JsonUtil.JsonMSG);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 with data updates the seats; any other result leaves the current
		// seats and count.
		if (resultCode == 101 && data != null) {
			setSeats(data.getStringExtra("seat"));
		}
	}
}
