/*
 * Lets the user pick up to five seats for an activity session on a grid and returns them as a
 * comma-separated row_col string. onCreate reads the activity, session and time ids plus any
 * earlier selection from the intent extras, then init sets up the grid and calls getData. The
 * getData callback stores the parsed seats and posts SEAT_DRAW to seatDrawHandler, which runs
 * iniSeatData: it sorts the seats, inserts a row-number cell at the start of each row, hands the
 * list to the adapter, and preloads the earlier selection through ininSeatShow. Tapping seats
 * toggles them in selectSeatlist and selectSeatStr, and the reserve button returns the selection
 * with result code 101.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.DensityUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.adapter.SeatGridAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.handler.SeatRowComparator;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.SeatInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述 在线选座：将座位按排排序后显示在gridview上
 */
public class OnlinSeatActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String titlestr = "在 线 选 座";
	private Context mContext;
	private LoadingHandler mLoadingHandler;

	private GridView mSeatGridView;
	private SeatGridAdapter mSeatGridAdapter;
	// 已选座位的显示文字
	private TextView selectSeatTV;
	private LinearLayout gridviewLinearLayout;

	/**
	 * Grid cells in display order. The parsed response replaces this list wholesale, and
	 * iniSeatData then pads it with row-number cells.
	 */
	private List<SeatInfo> list = new ArrayList<SeatInfo>();
	/**
	 * Seats preloaded from RealySeat are stored here too, so they count toward the five-seat
	 * limit.
	 */
	private List<SeatInfo> selectSeatlist = new ArrayList<SeatInfo>();//计划下单的座位数组
	/**
	 * Earlier selection in the same row_col,row_col form that setSeat produces, for example
	 * "3_5,3_6".
	 */
	private String RealySeat;// 活动实际座位

	private String activityId = "";//活动ID
	private String activityEventimes = ""; //活动场次
	private String times = "";//时间ID

	// 已选座位的显示字符串，形如 "1排2座 "
	private String selectSeatStr = "";
	/**
	 * Appended after each seat label, and also used to split selectSeatStr when a seat is
	 * deselected.
	 */
	private String spacingSeatStr = " ";
	private final String mPageName = "OnlinSeatActivity";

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
		setContentView(R.layout.activity_onlin_seat);
		mContext = this;

		MyApplication.getInstance().addActivitys(OnlinSeatActivity.this);
		activityEventimes = getIntent().getExtras().getString("activityEventimes");
		activityId = getIntent().getExtras().getString("activityId");

		times = getIntent().getExtras().getString("times");
		// 传进来的是真实的座位
		RealySeat = getIntent().getExtras().getString("Seat");

		Log.i("TAG_g", activityId + "---" + times + "---" + RealySeat + "---" + activityEventimes);

		init();

	}

	private void init() {
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.startLoading();

		mSeatGridView = (GridView) findViewById(R.id.seat_gridview);
		selectSeatTV = (TextView) findViewById(R.id.seat_select_tv);

		findViewById(R.id.onlin_reserve).setOnClickListener(this);

		// BookInfo.sumColumn is static, so until data arrives the grid uses 4 or whatever width an
		// earlier seat map left behind.
		mSeatGridView.setNumColumns(BookInfo.sumColumn);// 在代码中设置行列

		gridviewLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_gridtableLayout);
		// The adapter receives the current empty list. getData later replaces the list reference,
		// so iniSeatData must call setData before the grid can show the seats.
		mSeatGridAdapter = new SeatGridAdapter(mContext, list, RealySeat);

		mSeatGridView.setAdapter(mSeatGridAdapter);
		mSeatGridView.setOnItemClickListener(this);

		// 清空原始文字中数据
		selectSeatTV.setText("");
		setTitle();
		getData();

	}

	/***
	 * 
	 * @说明 座位全都拿到了，需要进行大小的排序，所以将数组根据rows排序，然后显示在gridview上
	 */

	private void iniSeatData() {
		selectSeatlist = new ArrayList<SeatInfo>();
		SeatRowComparator comparator = new SeatRowComparator();
		Collections.sort(list, comparator);
		// After sorting with SeatRowComparator, the last seat's column becomes the grid width
		// shared through BookInfo.
		BookInfo.sumColumn = list.get(list.size() - 1).getSeatColumn();// 排序后最后一个座位的列数作为总列数

		// One extra column holds the row-number cell at the start of each row.
		int sum = BookInfo.sumColumn + 1;// 第一个序号列

		mSeatGridView.setNumColumns(sum);// 在代码中设置行列

		int inex = 1;
		// The list grows during the loop, so every sum-th index lands on a row start. For example,
		// with sumColumn 3 (sum 4) and 6 seats: a header is inserted at index 0 (size 7), then at
		// index 4 (size 8), and the loop stops at 8, giving H1 s s s H2 s s s. This layout assumes
		// each row holds exactly sumColumn seats.
		for (int i = 0; i < list.size(); i++) {
			if (i % sum == 0) {
				SeatInfo info = new SeatInfo();
				info.setIsSeat(false);
				info.setRowNumber(inex);
				inex++;
				list.add(i, info);
			}
		}

		// Each cell is 35dp wide, plus one more 35dp cell for the row-number column. The -2 value
		// is WRAP_CONTENT for the height.
		gridviewLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(BookInfo.sumColumn * DensityUtil.dip2px(mContext, 35) + DensityUtil.dip2px(mContext, 35), -2));
		mSeatGridAdapter.setData(list);
		mLoadingHandler.stopLoading();

		ininSeatShow();
	}

	private void ininSeatShow() {
		// 获得当前实际座位的数据,然后加入到已经选中的里面去
		if (RealySeat != null && RealySeat.length() > 2) {
			String[] seatArray = RealySeat.split(",");// 座位数组
			if (seatArray != null && seatArray.length > 0) {

				for (String seatrowcolum : seatArray) {
					String[] rowcolum = seatrowcolum.split("_");
					if (rowcolum != null && rowcolum.length > 0) {
						SeatInfo msSeatInfo = new SeatInfo();
						// An entry "3_5" becomes row 3, column 5 and adds the label "3排5座 ".
						// Status 4 marks the seat as one of the earlier choices, which
						// setSelectSeat also treats as toggleable.
						msSeatInfo.setSeatRow(Integer.parseInt(rowcolum[0]));
						msSeatInfo.setSeatColumn(Integer.parseInt(rowcolum[1]));
						msSeatInfo.setIsSeat(true);
						msSeatInfo.setSeatStatus(4);
						selectSeatlist.add(msSeatInfo);
						selectSeatStr = selectSeatStr + msSeatInfo.getSeatRow() + "排" + msSeatInfo.getSeatColumn() + "座" + spacingSeatStr;

					}
				}

			}
		}

		selectSeatTV.setText(selectSeatStr);
	}

	/**
	 * @说明 请求数据
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// The session is sent under the key activityEventime, taken from the activityEventimes
		// extra.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("activityId", activityId);

		params.put("activityEventime", activityEventimes);

		params.put("times", times);

		MyHttpRequest.onStartHttpGET("http://app.server.example:8084/activity/appActivityBook.do", params, new HttpRequestCallback() {

			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (1 == statusCode) {
					// Replaces the list reference the adapter was built with. The new list reaches
					// the grid only through setData in iniSeatData.
					list = JsonUtil.getOnlineSeatInfoList(resultStr);
					if (list != null && list.size() != 0) {
							mSeatGridView.setVisibility(View.VISIBLE);
							// A Handler created with no Looper argument binds to the thread that
							// created it, the activity's main thread, so iniSeatData runs there.
							seatDrawHandler.sendEmptyMessage(SEAT_DRAW);
					} else {
						mLoadingHandler.showErrorText("没有座位信息");
					}

				} else {
					mLoadingHandler.showErrorText(resultStr);
				}

			}
		});

	}

	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);

		TextView mTitleContent = (TextView) mTitle.findViewById(R.id.title_content);
		mTitleContent.setText(titlestr);
		mTitleContent.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.onlin_seat, menu);
		return true;
	}

	/** 点击事件处理 **/
	public void onClick(View v) {
		switch (v.getId()) {
		// A view id of 1 is ignored and does not close the screen.
		case 1:
			break;
		case R.id.onlin_reserve:
			Intent intent = new Intent();
			intent.putExtra("seat", setSeat());
			setIntent(intent);
			// The caller receives the selection under the "seat" extra with result code 101.
			setResult(101, intent);
			finish();

			break;
		// Any other id, including the title's back button, closes the screen without setting a
		// result.
		default:
			finish();

			break;
		}
	}

	/**
	 * 添加选座座位，返回
	 */
	public String setSeat() {

		String str = "";

		// Two seats at row 3, columns 5 and 6, build "3_5,3_6,", which is then trimmed to
		// "3_5,3_6".
		for (int i = 0; i < selectSeatlist.size(); i++) {
			str = str + selectSeatlist.get(i).getSeatRow() + "_" + selectSeatlist.get(i).getSeatColumn() + ",";
		}

		// Removes the trailing comma. An empty selection returns "".
		if (str.length() > 2) {
			str = str.substring(0, str.length() - 1);// 去除最后一个多余的,

		}

		Log.d("RealySeat", str);
		return str;

	}

	public String arrangeScreeningsID() {
		String str = "";

		return str;
	}

	/**
	 * 点击选座事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

		setSelectSeat(view, p);

	}

	private void setSelectSeat(View view, int position) {

		// 座位
		TextView mSeat = (TextView) view.findViewById(R.id.seat_view);
		// position also counts the row-number cells, whose isSeat is false, so tapping them does
		// nothing. Only status 1 or 4 seats can toggle, and the cell's tag string "false" or
		// "true" records whether the seat is currently selected.
		SeatInfo msSeatInfo = list.get(position);

		// 该座位可以改变状态
		if (msSeatInfo.getIsSeat() && (msSeatInfo.getSeatStatus() == 1 || msSeatInfo.getSeatStatus() == 4)) {

			// 检测设置座位。
			if (mSeat.getTag().equals("false")) {

				// Allows at most five seats. A sixth tap shows the maximum-number toast and
				// changes nothing.
				if (selectSeatlist.size() < 5) {
					selectSeatlist.add(msSeatInfo);
					mSeat.setBackgroundColor(mContext.getResources().getColor(R.color.seat_green_color));
					mSeat.setTag("true");
					selectSeatStr = selectSeatStr + msSeatInfo.getSeatRow() + "排" + msSeatInfo.getSeatColumn() + "座" + spacingSeatStr;
				} else {
					View layout = getLayoutInflater().inflate(R.layout.dialog_maxnumber_layout, null);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(layout);
					toast.show();
				}

			}
			// 重置座位
			else {

				// Removal goes by row and column, because preloaded seats are separate SeatInfo
				// objects from the grid's cells.
				deleteSeat(msSeatInfo);
				mSeat.setBackgroundColor(mContext.getResources().getColor(R.color.seat_red_color));
				mSeat.setTag("false");

				String str = msSeatInfo.getSeatRow() + "排" + msSeatInfo.getSeatColumn() + "座";
				String strnew = "";
				// Rebuilds the text without the deselected label. For example, "3排5座 3排6座 " minus
				// 3排6座 becomes "3排5座 ".
				String[] strArray = selectSeatStr.split(spacingSeatStr);

				if (strArray != null && strArray.length > 0) {

					for (String innscan : strArray) {
						if (!str.equals(innscan)) {
							strnew = strnew + innscan + spacingSeatStr;
						}
					}
				}

				selectSeatStr = strnew;

			}
			selectSeatTV.setText(selectSeatStr);

		}
	}

	/***
	 * 
	 * @说明 从selectlist中删除座位
	 */
	private void deleteSeat(SeatInfo msSeatInfo) {
		SeatInfo deleteinfor = null;
		if (selectSeatlist != null && selectSeatlist.size() > 0) {
			for (SeatInfo mst : selectSeatlist) {

				// If several entries share the coordinates, the last match is kept, so only one
				// entry is removed per call.
				if (msSeatInfo.getSeatColumn() == mst.getSeatColumn() && msSeatInfo.getSeatRow() == mst.getSeatRow())
					deleteinfor = mst;
			}

		}
		if (deleteinfor != null)
			selectSeatlist.remove(deleteinfor);
	}

	/** 订票信息实体类 **/
	public static class BookInfo {

		public static Integer ticketCount;

		public static Integer sumRow = 4;// 初始行数
		/**
		 * These static fields are shared by every instance and keep their values after this screen
		 * closes.
		 */
		public static Integer sumColumn = 4;// 初始列数
	}

	/********* handler 消息 **************/
	final int SEAT_DRAW = 1011;

	/**
	 * Receives SEAT_DRAW from the getData callback and builds the grid.
	 */
	Handler seatDrawHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 展示在线选座

			case SEAT_DRAW:
				iniSeatData();

				break;

			}
		}
	};

}
