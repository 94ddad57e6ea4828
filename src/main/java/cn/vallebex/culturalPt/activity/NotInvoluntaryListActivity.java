/*
 * Shows a paged list of cultural entries that match filter criteria passed in as a ScreenInfo
 * intent extra, fetched over HTTP 20 at a time. onCreate builds the views, initData attaches the
 * adapter and builds the shared request parameter map, and getData then requests one page and
 * appends the parsed rows to the list the adapter shows. Tapping the footer advances the offset
 * and fetches again, and tapping the title opens NotInvoluntaryWindows. A Handler registered with
 * MyApplication restarts the whole query from offset 0 when it receives message 0 carrying a new
 * ScreenInfo.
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
import cn.vallebex.culturalPt.adapter.NotInvoluntaryAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.NotInvoluntaryInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.windows.NotInvoluntaryWindows;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotInvoluntaryListActivity extends Activity implements View.OnClickListener {

	private RelativeLayout mTitleLayout;
	private TextView mTitle;
	private ListView mListView;
	private LoadingHandler mLoadingHandler;
	private NotInvoluntaryAdapter mAdapter;
	private View footView;
	private TextView mFootText;

	private Context mContext;
	/**
	 * Offset sent as pageIndex. It starts at 0 and grows by 20 per footer tap, matching the
	 * pageNum of 20, so successive requests use 0, 20, 40.
	 */
	private int mPage = 0;

	private ScreenInfo screenInfo;
	private Map<String, String> mParams;
	/**
	 * Backing list shared with the adapter. Pages are appended to it, and it is cleared only when
	 * mHandler applies a new filter.
	 */
	private List<NotInvoluntaryInfo> list;

	private final String mPageName = "NotInvoluntaryListActivity";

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

		MyApplication.getInstance().addActivitys(NotInvoluntaryListActivity.this);
		// mHandler is a field initializer, so it already exists here even though it is declared
		// lower down in the class.
		MyApplication.getInstance().setNotInvoluntaryHandler(mHandler);
		mContext = this;

		initView();
		initData();
		getData(mPage);

	}

	private void initView() {

		screenInfo = (ScreenInfo) getIntent().getSerializableExtra("screenInfo");
		// The views and the list are created only inside this block, and initData and getData rely
		// on them, so the screenInfo extra is a precondition for this screen.
		if (screenInfo != null) {
			mTitleLayout = (RelativeLayout) findViewById(R.id.title);
			mTitleLayout.findViewById(R.id.title_left).setOnClickListener(this);
			mTitleLayout.findViewById(R.id.title_right).setVisibility(View.GONE);

			mTitle = (TextView) mTitleLayout.findViewById(R.id.title_content);
			mTitle.setTextColor(mContext.getResources().getColor(R.color.orange_color));
			Drawable drawable = getResources().getDrawable(R.drawable.sh_icon_collect_down_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTitle.setCompoundDrawables(null, null, drawable, null);
			mTitle.setOnClickListener(this);
			mTitle.setVisibility(View.VISIBLE);

			mListView = (ListView) findViewById(R.id.group_list);

			RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
			mLoadingHandler = new LoadingHandler(loadingLayout);
			mLoadingHandler.startLoading();

			footView = View.inflate(mContext, R.layout.list_foot, null);
			mFootText = (TextView) footView.findViewById(R.id.list_foot_text);
			mFootText.setOnClickListener(this);
			mListView.addFooterView(footView);

			list = new ArrayList<NotInvoluntaryInfo>();
		}

	}

	private void initData() {

		// Resets the title to zero results. Because initData runs again on every filter reset, the
		// title shows 0 until the new count arrives.
		setTitleText("0");

		mAdapter = new NotInvoluntaryAdapter(mContext, list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(mContext, NotInvoluntaryDetailActivity.class);
				// position indexes list directly to pick the cultureId handed to the detail
				// screen.
				intent.putExtra("NotInvoluntaryId", list.get(position).getCultureId());
				startActivity(intent);

			}
		});

		// Rebuilt from screenInfo each time initData runs, so a filter reset replaces every
		// criterion. pageIndex is added separately on each request in getData.
		mParams = new HashMap<String, String>();
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mParams.put("appType", screenInfo.getTabType());
		mParams.put("cultureArea", screenInfo.getLocation());
		mParams.put("cultureSystem", screenInfo.getSystemText());
		mParams.put("cultureYears", screenInfo.getTime());
		mParams.put("cultureType", screenInfo.getType());
		mParams.put("cultureName", screenInfo.getSerach());
		mParams.put("Lat", "" + MyApplication.getInstance().MyLocation.latitude);
		mParams.put("Lon", "" + MyApplication.getInstance().MyLocation.longitude);
		mParams.put("pageNum", "20");
	}

	private void getData(int page) {

		mFootText.setText(mContext.getResources().getString(R.string.list_foot_load));

		// Overwrites only the offset in the shared map. All other parameters stay as initData set
		// them.
		mParams.put("pageIndex", page + "");

		MyHttpRequest.onStartHttpGET("http://app.server.example:8084/culture/appCultureListIndex.do", mParams, new HttpRequestCallback() {

			@Override
			public void onPostExecute(int statusCode, String resultStr) {

				mLoadingHandler.stopLoading();
				// Status 1 counts as success. Any other status shows resultStr as the error text.
				if (1 == statusCode) {

					List<NotInvoluntaryInfo> mList = JsonUtil.getNotInvoluntaryInfoListInfo(resultStr);
					// A null or empty page leaves the list untouched and switches the footer to
					// the end-of-list text. The footer keeps its click listener, so a further tap
					// still requests the next offset.
					if (mList != null && mList.size() > 0) {
						// The title count is read from JsonUtil.count right after the parse call,
						// before the rows are appended.
						setTitleText(JsonUtil.count);
						list.addAll(mList);
						mAdapter.setList(list);
						mAdapter.notifyDataSetChanged();
						mFootText.setText(mContext.getResources().getString(R.string.list_foot_more));

					} else
						mFootText.setText(mContext.getResources().getString(R.string.list_foot_notinvoluntary));
				} else {
					mLoadingHandler.showErrorText(resultStr);
				}
			}
		});
	}

	private void setTitleText(String count) {
		// The title reads 为您筛选N条, with N being the given count string, for example 为您筛选0条 at
		// start.
		mTitle.setText("为您筛选" + count + "条");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_content:
			NotInvoluntaryWindows.getInstance(mContext).show(mTitleLayout, false);
			break;
		case R.id.list_foot_text:
			// With 20 rows per page, the first tap requests offset 20 and the second requests
			// offset 40.
			mPage += 20;
			getData(mPage);
			break;
		}

	}

	private Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Message 0 carries the new ScreenInfo in obj. The offset and accumulated rows are
			// reset, initData rebuilds the adapter and parameters from the new filter, and offset
			// 0 is fetched again.
			if (msg.what == 0) {
				mPage = 0;
				list.clear();
				screenInfo = (ScreenInfo) msg.obj;
				initData();
				getData(mPage);
			}

		};
	};

}
