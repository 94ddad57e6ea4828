/*
 * Shows a full-screen popup for filtering group listings, with a keyword field, two ordering tabs
 * and four single-choice tag grids whose choices collect in a static ScreenInfo. The tag lists
 * come from a WindowInfo cached in the application, and show fetches them over HTTP when they are
 * absent, then calls itself again once the reply is cached. Each show rebuilds the four grids from
 * those lists. Enter in the keyword field or the save button passes the filter to onStartActivity.
 * From the main screen that opens GroupListActivity with the filter as an extra; otherwise it is
 * sent as a message to the handler the application holds.
 */
package cn.vallebex.culturalPt.windows;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.DensityUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.GroupListActivity;
import cn.vallebex.culturalPt.adapter.WindowsAdapter;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.SearchInfo;
import cn.vallebex.culturalPt.object.WindowInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupWindows {
	/**
	 * Replaced by getInstance whenever a different context asks, so at most one popup instance is
	 * kept at a time.
	 */
	private static GroupWindows groupWindows = null;
	private PopupWindow popup;
	private View mView;
	private LinearLayout mSendLayout;
	private Context mContext;
	private boolean isMain;

	private GridView mNatureGrid, mRenqunGrid, mAdressGrid, mLocationGrid;
	private EditText etContent;
	private RadioGroup mTab;
	private RadioButton mTab1;
	/**
	 * Static so that a popup rebuilt for another context reuses the tag lists already loaded
	 * instead of fetching them again.
	 */
	private static WindowInfo windowList;
	private RelativeLayout mTop;
	/**
	 * The filter being built, shared by every instance; it persists across screens until onReset
	 * clears it.
	 */
	private static ScreenInfo screenInfo;

	/**
	 * Per-show copies of the cached tag lists; they hold the same SearchInfo objects, so a
	 * selection flag set here is still set on the next show.
	 */
	private ArrayList<SearchInfo> mLocationList, mNatureList;
	private List<SearchInfo> mAdressList, mRenqunList;
	private WindowsAdapter mLocationAdapter, mNatureAdapter, mRenqunAdapter,
			mAdressAdapter;

	/**
	 * Searching from the keyboard: Enter hides the soft keyboard and submits the keyword, or shows
	 * a toast when the field is empty.
	 */
	OnKeyListener onKey = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Nothing is submitted unless the input method is active, but Enter is still
				// consumed below.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
					if (TextUtils.isEmpty(etContent.getText())) {
						ToastUtil.showToast("请输入关键字");
					} else {
						screenInfo.setSerach(etContent.getText().toString());
						onStartActivity();
					}
				}
				// Returning true consumes Enter so the EditText does not insert a newline; other
				// keys fall through to default handling.
				return true;
			}
			return false;
		}
	};

	/**
	 * The popup belongs to the screen that opens it, so another screen gets a new one. The shared
	 * filter and cached tag lists are set up only on the first call, and the first tab's type "5"
	 * is the default.
	 */
	public static GroupWindows getInstance(Context context) {
		if (groupWindows == null) {
			groupWindows = new GroupWindows(context);
			screenInfo = new ScreenInfo();
			screenInfo.setTabType("5");
			windowList = MyApplication.getInstance().getGroupWindowList();
		} else if (groupWindows.mContext != context) {
			groupWindows = new GroupWindows(context);
		}

		return groupWindows;
	}

	/**
	 * Builds the views immediately, so the popup exists before any data is loaded.
	 */
	public GroupWindows(Context context) {
		mContext = context;
		initView();
	}

	/**
	 * Needs the anchor and the caller's mode to be stored first, because getData re-enters this
	 * method with them after the fetch.
	 */
	public void show(RelativeLayout top, boolean isMain) {
		this.isMain = isMain;
		mTop = top;
		// A missing crowd list counts as no data, and the popup stays hidden until the request
		// succeeds.
		if (windowList == null || windowList.getCrowdList() == null) {
			getData();
		} else {
			// Grids and click listeners are rebuilt on every show from the cached lists.
			initData();
			// The main screen always opens with a cleared filter; from other screens the previous
			// choices remain.
			if (isMain) {
				onReset();
			}
			if (!popup.isShowing()) {

				// The negative offset lifts the popup 50dp so it overlaps the bottom of the anchor
				// view instead of sitting below it.
				popup.showAsDropDown(top, 0,
						-DensityUtil.dip2px(mContext, 50));
			}
		}
	}

	private void initData() {
		onSelectTab();
		onSelectLocation();
		onSelectRenqun();
		onSelectAdress();
		onSelectNature();
	}

	/**
	 * Inflates the layout and wires up the fixed controls; grids get their adapters later, in
	 * initData.
	 */
	private void initView() {
		mView = View.inflate(mContext, R.layout.window_group, null);
		popup = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		popup.setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or the back
		// key.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.popwin_anim_style);
		mSendLayout = (LinearLayout) mView.findViewById(R.id.window_save);

		Button mSend = (Button) mSendLayout.findViewById(R.id.save);
		etContent = (EditText) mView.findViewById(R.id.search_et);
		etContent.setOnKeyListener(onKey);
		mTab = (RadioGroup) mView.findViewById(R.id.window_top);
		mTab1 = (RadioButton) mView.findViewById(R.id.window_tab1);
		// Tab 1 is checked before any listener exists, so the default tab type comes from
		// getInstance or onReset, not from this check.
		mTab1.setChecked(true);
		RadioButton mTab2 = (RadioButton) mView.findViewById(R.id.window_tab2);
		mTab1.setText("最新");
		mTab2.setText("热门");

		LinearLayout mLocationLayout = (LinearLayout) mView
				.findViewById(R.id.window_location);
		LinearLayout mRenqunLayout = (LinearLayout) mView
				.findViewById(R.id.window_renqun);
		LinearLayout mAdressLayout = (LinearLayout) mView
				.findViewById(R.id.window_adress);
		LinearLayout mNatureLayout = (LinearLayout) mView
				.findViewById(R.id.window_nature);
		mLocationGrid = (GridView) mLocationLayout.findViewById(R.id.grid);
		mRenqunGrid = (GridView) mRenqunLayout.findViewById(R.id.grid);
		mAdressGrid = (GridView) mAdressLayout.findViewById(R.id.grid);
		mNatureGrid = (GridView) mNatureLayout.findViewById(R.id.grid);
		TextView mNatureText = (TextView) mNatureLayout
				.findViewById(R.id.grid_name);
		TextView mRenqunText = (TextView) mRenqunLayout
				.findViewById(R.id.grid_name);
		TextView mAdressText = (TextView) mAdressLayout
				.findViewById(R.id.grid_name);
		TextView mLocationText = (TextView) mLocationLayout
				.findViewById(R.id.grid_name);
		mNatureText.setText("属性");
		mRenqunText.setText("人群");
		mAdressText.setText("地点");
		mLocationText.setText("位置");
		mSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onStartActivity();
			}
		});

		mView.findViewById(R.id.search_reset).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onReset();
					}
				});
		mView.findViewById(R.id.search_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (popup != null) {
							popup.dismiss();
						}
					}
				});

	}

	/**
	 * 标签TAB
	 */
	private void onSelectTab() {

		// Replacing the listener on each show keeps a single listener; each tab maps to the type
		// string stored in the filter.
		mTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.window_tab1:
					screenInfo.setTabType("5");
					break;
				case R.id.window_tab2:
					screenInfo.setTabType("3");
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 属性
	 */
	private void onSelectNature() {
		mNatureList = new ArrayList<SearchInfo>();
		// Each grid method follows the same pattern: copy the cached list, bind a new adapter, and
		// keep exactly one item selected on click.
		mNatureList.addAll(windowList.getNatureList());
		mNatureAdapter = new WindowsAdapter(mContext, mNatureList);
		mNatureGrid.setAdapter(mNatureAdapter);

		mNatureGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Marks the clicked item and clears the others, so at most one item per list is
				// selected; the filter stores only the clicked item's tag id.
				for (int i = 0; i < mNatureList.size(); i++) {
					if (i == arg2) {
						mNatureList.get(arg2).setSeleced(true);
						screenInfo.setNature(mNatureList.get(arg2).getTagId());
					} else {
						mNatureList.get(i).setSeleced(false);
					}
				}
				mNatureAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 人群
	 */
	private void onSelectRenqun() {
		mRenqunList = new ArrayList<SearchInfo>();
		mRenqunList.addAll(windowList.getCrowdList());
		mRenqunAdapter = new WindowsAdapter(mContext, mRenqunList);
		mRenqunGrid.setAdapter(mRenqunAdapter);
		mRenqunGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for (int i = 0; i < mRenqunList.size(); i++) {
					if (i == arg2) {
						mRenqunList.get(arg2).setSeleced(true);
						screenInfo.setCrowd(mRenqunList.get(arg2).getTagId());
					} else {
						mRenqunList.get(i).setSeleced(false);
					}
				}
				mRenqunAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 地点
	 */
	private void onSelectAdress() {
		mAdressList = new ArrayList<SearchInfo>();
		mAdressList.addAll(windowList.getAdressList());
		mAdressAdapter = new WindowsAdapter(mContext, mAdressList);
		mAdressGrid.setAdapter(mAdressAdapter);
		mAdressGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for (int i = 0; i < mAdressList.size(); i++) {
					if (i == arg2) {
						mAdressList.get(arg2).setSeleced(true);
						screenInfo.setAdress(mAdressList.get(arg2).getTagId());
					} else {
						mAdressList.get(i).setSeleced(false);
					}
				}
				mAdressAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 位置
	 */
	private void onSelectLocation() {
		mLocationList = new ArrayList<SearchInfo>();
		mLocationList.addAll(windowList.getLocationList());
		mLocationAdapter = new WindowsAdapter(mContext, mLocationList);
		mLocationGrid.setAdapter(mLocationAdapter);
		mLocationGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for (int i = 0; i < mLocationList.size(); i++) {
					if (i == arg2) {
						mLocationList.get(arg2).setSeleced(true);
						screenInfo.setLocation(mLocationList.get(arg2)
								.getTagId());
					} else {
						mLocationList.get(i).setSeleced(false);
					}
				}
				mLocationAdapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * The popup is dismissed first so it is not left open over the next screen or over the
	 * refreshed list.
	 */
	private void onStartActivity() {
		if (popup != null) {
			popup.dismiss();
		}
		if (isMain) {
			Intent intent = new Intent(mContext, GroupListActivity.class);
			intent.putExtra("screenInfo", screenInfo);
			mContext.startActivity(intent);
		} else {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = screenInfo;
			MyApplication.getInstance().getGroupListHandler().sendMessage(msg);
		}
	}

	/**
	 * Needs initData to have run, because it uses the lists and adapters that initData creates.
	 */
	private void onReset() {

		// Stopping at the first selected item is enough because the click handlers keep at most
		// one item selected per list.
		for (int i = 0; i < mNatureList.size(); i++) {
			if (mNatureList.get(i).isSeleced()) {
				mNatureList.get(i).setSeleced(false);
				break;
			}
		}

		for (int i = 0; i < mRenqunList.size(); i++) {
			if (mRenqunList.get(i).isSeleced()) {
				mRenqunList.get(i).setSeleced(false);
				break;
			}
		}

		for (int i = 0; i < mAdressList.size(); i++) {
			if (mAdressList.get(i).isSeleced()) {
				mAdressList.get(i).setSeleced(false);
				break;
			}
		}

		for (int i = 0; i < mLocationList.size(); i++) {
			if (mLocationList.get(i).isSeleced()) {
				mLocationList.get(i).setSeleced(false);
				break;
			}
		}

		// Clearing the filter would also drop the tab type, so "5" is set again to match the
		// checked first tab.
		screenInfo.clear();
		screenInfo.setTabType("5");
		etContent.setText("");
		mTab1.setChecked(true);
		// The first location is shown as selected by default; this changes only the display flag,
		// not the filter's location value.
		mLocationList.get(0).setSeleced(true);
		mNatureAdapter.notifyDataSetChanged();
		mRenqunAdapter.notifyDataSetChanged();
		mAdressAdapter.notifyDataSetChanged();
		mLocationAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests the tag lists with no parameters; the reply is handled on the callback, which
	 * reopens the popup when the data is usable.
	 */
	private void getData() {

		Map<String, String> params = new HashMap<String, String>();
		MyHttpRequest.onStartHttpGET(
				"http://culture-portal.example:8084/teamUser/appTeamUserTagByType.do", params,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int code, String result) {
						// The parsed result is cached in the application so later shows skip the
						// request. A reply without the lists shows an error instead of asking again.
						WindowInfo obj = JsonUtil.getWindowList(result, 2);
						MyApplication.getInstance().setGroupWindowList(obj);
						windowList = MyApplication.getInstance()
								.getGroupWindowList();
						if (windowList == null || windowList.getCrowdList() == null) {
							ToastUtil.showToast(1 == code ? "数据为空" : result);
						} else {
							// Calls show again with the stored anchor and mode; the lists are now
							// cached, so that call builds the grids and shows the popup.
							show(mTop, isMain);
						}
					}
				});
	}

}
