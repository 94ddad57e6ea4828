/*
 * Follows the same pattern as EventWindows, but for venues. It keeps one popup per Context, with a
 * keyword box and three single-choice grids driven by EventWindows' static helpers, and its search
 * builds a ScreenInfo for VenueListActivity. Unlike the event popup, show fetches the venue tag
 * lists itself when the application has none cached. It stores the fetched lists and then calls
 * itself again to bind the grids and display the popup.
 */
package cn.vallebex.culturalPt.windows;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.VenueListActivity;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.WindowInfo;

/**
 * 场馆筛选弹窗：关键字、类型、人群、区域，确定后打开场馆列表
 */
public class VenueWindows {
	/**
	 * A single shared instance, replaced whenever a different Context asks for it.
	 */
	private static VenueWindows venueWindows;
	private Context mContext;
	private PopupWindow popup;
	private EditText etContent;
	private GridView mTypeGrid, mCrowdGrid, mLocationGrid;

	public static VenueWindows getInstance(Context context) {
		// 弹窗挂在打开它的页面上，换了页面就重建
		if (venueWindows == null || venueWindows.mContext != context) {
			venueWindows = new VenueWindows(context);
		}
		return venueWindows;
	}

	private VenueWindows(Context context) {
		mContext = context;
		View view = View.inflate(context, R.layout.window_venue, null);
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.popwin_anim_style);
		etContent = (EditText) view.findViewById(R.id.search_et);
		etContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					onSearch();
				}
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});
		mTypeGrid = EventWindows.grid(view, R.id.window_type, "类型");
		mCrowdGrid = EventWindows.grid(view, R.id.window_crowd, "人群");
		mLocationGrid = EventWindows.grid(view, R.id.window_location, "区域");
		view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearch();
			}
		});
		view.findViewById(R.id.search_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReset();
			}
		});
		view.findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/** 标签未加载（启动时请求失败）则先请求；isMain 为 true 时清空上次的条件 */
	public void show(final View top, final boolean isMain) {
		WindowInfo info = MyApplication.getInstance().getVenueWindowList();
		if (info == null) {
			// Sends the tag request with no parameters. The popup opens only from inside the
			// callback, and only on success.
			MyHttpRequest.onStartHttpGET(HttpUrlList.Window.VENUE_URL, null, new HttpRequestCallback() {
				@Override
				public void onPostExecute(int statusCode, String resultStr) {
					// A non-1 status also yields null here, so both kinds of failure share the
					// toast branch.
					WindowInfo info = statusCode == 1 ? JsonUtil.getWindowList(resultStr, 1) : null;
					if (info == null) {
						// With a non-1 status, resultStr is shown as it stands. With status 1 and
						// no parsed list, a fixed message is shown instead.
						ToastUtil.showToast(statusCode == 1 ? "筛选条件加载失败" : resultStr);
					} else {
						MyApplication.getInstance().setVenueWindowList(info);
						// The recursion ends, because the cached list is now non-null and show
						// takes the binding path.
						show(top, isMain);
					}
				}
			});
			return;
		}
		EventWindows.bind(mContext, mTypeGrid, info.getTypeList(), null);
		EventWindows.bind(mContext, mCrowdGrid, info.getCrowdList(), null);
		EventWindows.bind(mContext, mLocationGrid, info.getLocationList(), null);
		// When isMain is false, earlier selections stay, because the flags live on the cached tag
		// objects.
		if (isMain) {
			onReset();
		}
		// A popup that is already showing is not shown a second time.
		if (!popup.isShowing()) {
			popup.showAsDropDown(top, 0, 0);
		}
	}

	private void onReset() {
		// Clears the keyword and the three grids; this popup has no date fields.
		EventWindows.clear(mTypeGrid, mCrowdGrid, mLocationGrid);
		etContent.setText("");
	}

	private void onSearch() {
		ScreenInfo screenInfo = new ScreenInfo();
		screenInfo.setSerach(etContent.getText().toString().trim());
		// The tab type is always "1" from this popup. The other fields are "" when nothing is
		// selected.
		screenInfo.setTabType("1");
		screenInfo.setType(EventWindows.selected(mTypeGrid));
		screenInfo.setCrowd(EventWindows.selected(mCrowdGrid));
		screenInfo.setLocation(EventWindows.selected(mLocationGrid));
		// The popup is dismissed before the list screen starts.
		popup.dismiss();
		Intent intent = new Intent(mContext, VenueListActivity.class);
		intent.putExtra("screenInfo", screenInfo);
		mContext.startActivity(intent);
	}
}
