/*
 * Keeps one full-screen search popup per Context, inflated from a layout with a keyword box, four
 * single-choice tag grids and a start/end date pair. showSearch binds the grids to the tag lists
 * cached in the application and can clear earlier choices before showing the popup below a given
 * view. The save button or the Enter key collects the keyword and the selected tag ids into an
 * ActivityConditionInfo and opens EventListActivity with it. The static helpers grid, bind,
 * selected and clear are shared with VenueWindows. The date row is visible only while the time
 * grid's selected tag id is "4".
 */
package cn.vallebex.culturalPt.windows;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.EventListActivity;
import cn.vallebex.culturalPt.adapter.WindowsAdapter;
import cn.vallebex.culturalPt.object.ActivityConditionInfo;
import cn.vallebex.culturalPt.object.SearchInfo;
import cn.vallebex.culturalPt.object.SearchListInfo;

import java.util.Calendar;
import java.util.List;

/**
 * 活动搜索弹窗：关键字、类型、人群、心情、时间（时间预定可选起止日期），确定后打开活动列表
 */
public class EventWindows {
	/**
	 * A single shared instance, replaced whenever a different Context asks for it.
	 */
	private static EventWindows eventWindows;
	private Context mContext;
	private PopupWindow popup;
	private EditText etContent;
	private GridView mThemeGrid, mCrowdGrid, mMoodGrid, mTimeGrid;
	private View mCalendar;
	private TextView mStartTime, mEndTime;

	public static EventWindows getInstance(Context context) {
		// 弹窗挂在打开它的页面上，换了页面就重建
		if (eventWindows == null || eventWindows.mContext != context) {
			eventWindows = new EventWindows(context);
		}
		return eventWindows;
	}

	private EventWindows(Context context) {
		mContext = context;
		View view = View.inflate(context, R.layout.windows_event, null);
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable, so the keyword box can take text input inside the popup.
		popup.setFocusable(true);
		// Older platform versions need a background on a PopupWindow before outside touches and
		// the back key can dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.popwin_anim_style);
		etContent = (EditText) view.findViewById(R.id.search_et);
		etContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Searches once per Enter press, on key release.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					onSearch();
				}
				// Returning true for both the down and up events of Enter keeps the key from
				// reaching the EditText.
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});
		mThemeGrid = grid(view, R.id.window_type, "类型");
		mCrowdGrid = grid(view, R.id.window_crowd, "人群");
		mMoodGrid = grid(view, R.id.window_mood, "心情");
		mTimeGrid = grid(view, R.id.window_time, "时间");
		mCalendar = view.findViewById(R.id.search_calender);
		mStartTime = (TextView) view.findViewById(R.id.search_start_time);
		mEndTime = (TextView) view.findViewById(R.id.search_end_time);
		mStartTime.setOnClickListener(dateClick);
		mEndTime.setOnClickListener(dateClick);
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

	/** isMain 为 true 时清空上次的条件 */
	public void showSearch(View top, boolean isMain) {
		SearchListInfo info = MyApplication.getInstance().getSearchListInfo();
		if (info == null) {
			ToastUtil.showToast("筛选条件加载中，请稍后再试");
			return;
		}
		// The grids are rebound on each show, so they follow the latest cached lists. Only the
		// time grid re-checks the date row after a tap.
		bind(mContext, mThemeGrid, info.getTypeList(), null);
		bind(mContext, mCrowdGrid, info.getCrowdList(), null);
		bind(mContext, mMoodGrid, info.getMoodList(), null);
		bind(mContext, mTimeGrid, info.getTimeList(), showCalendar);
		// When isMain is false, selections survive between openings, because the selected flags
		// live on the cached SearchInfo objects.
		if (isMain) {
			onReset();
		}
		// Runs after the optional reset so the date row matches the current time selection.
		showCalendar.run();
		// A popup that is already showing is not shown a second time.
		if (!popup.isShowing()) {
			popup.showAsDropDown(top, 0, 0);
		}
	}

	/** 筛选区：名称和标签格子（window_grid） */
	static GridView grid(View root, int id, String name) {
		// Each section holds a title and a grid. The title text comes from name, and the grid is
		// returned for binding.
		View section = root.findViewById(id);
		((TextView) section.findViewById(R.id.grid_name)).setText(name);
		return (GridView) section.findViewById(R.id.grid);
	}

	/** 单选：只保留点中的一项，之后执行 onChange（可为 null） */
	static void bind(Context context, GridView grid, final List<SearchInfo> list, final Runnable onChange) {
		// The adapter wraps the same list objects, so the flags set in the click handler are the
		// ones selected and clear read later.
		final WindowsAdapter adapter = new WindowsAdapter(context, list);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an item that is already selected keeps it selected. Only clear can leave
				// a grid with no selection.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSeleced(i == position);
				}
				adapter.notifyDataSetChanged();
				if (onChange != null) {
					onChange.run();
				}
			}
		});
	}

	/** 选中项的 tagId，没有时为空串 */
	static String selected(GridView grid) {
		// Returns the first flagged item. bind keeps at most one flag set per grid.
		WindowsAdapter adapter = (WindowsAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			SearchInfo info = (SearchInfo) adapter.getItem(i);
			if (info.isSeleced()) {
				return info.getTagId();
			}
		}
		// Returns "" when nothing is flagged, and onSearch passes that value on unchanged.
		return "";
	}

	static void clear(GridView... grids) {
		// Every grid passed in must already have an adapter from bind, because the adapter is read
		// without a null check.
		for (GridView grid : grids) {
			WindowsAdapter adapter = (WindowsAdapter) grid.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				((SearchInfo) adapter.getItem(i)).setSeleced(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 选中"时间预定"(4)时显示起止日期 */
	private Runnable showCalendar = new Runnable() {
		@Override
		public void run() {
			mCalendar.setVisibility("4".equals(selected(mTimeGrid)) ? View.VISIBLE : View.GONE);
		}
	};

	private View.OnClickListener dateClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The dialog opens on today's date each time, not on the date already shown in the
			// field.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					((TextView) v).setText(String.format("%04d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	private void onReset() {
		clear(mThemeGrid, mCrowdGrid, mMoodGrid, mTimeGrid);
		etContent.setText("");
		mStartTime.setText("");
		mEndTime.setText("");
		// Hides the date row now that the time grid has no selection.
		showCalendar.run();
	}

	private void onSearch() {
		ActivityConditionInfo activityInfo = new ActivityConditionInfo();
		activityInfo.setActivityName(etContent.getText().toString().trim());
		activityInfo.setActivityTheme(selected(mThemeGrid));
		activityInfo.setActivityCrowd(selected(mCrowdGrid));
		activityInfo.setActivityMood(selected(mMoodGrid));
		activityInfo.setTimeType(selected(mTimeGrid));
		// Start and end dates are sent only for time tag "4". For any other choice they stay
		// unset, even if the fields still hold text.
		if ("4".equals(activityInfo.getTimeType())) {
			activityInfo.setActivityStartTime(mStartTime.getText().toString());
			activityInfo.setActivityEndTime(mEndTime.getText().toString());
		}
		// The popup is dismissed before the list screen starts.
		popup.dismiss();
		Intent intent = new Intent(mContext, EventListActivity.class);
		intent.putExtra("activityInfo", activityInfo);
		mContext.startActivity(intent);
	}
}
