/*
 * A ListView with pull-to-refresh. A header is added as row 0 and hidden by a negative top padding
 * equal to its measured height. Touch events starting at the top drag the header down by half the
 * finger distance. Releasing once it is fully shown calls onRefresh. The caller must then call
 * onRefreshComplete, because touches stop moving the header until that call. With no listener set,
 * touches pass straight through.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;

/**
 * 可下拉刷新的 ListView。第 0 行是它自己的刷新头，所以数据行的位置要减 1。
 */
public class AutoListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private View header;
	private TextView state;
	private int headerHeight;
	/**
	 * A value of -1 means no pull is in progress; a non-negative value is the Y position where the
	 * pull began.
	 */
	private float startY = -1;
	/**
	 * refreshing is true from a release past the threshold until onRefreshComplete.
	 */
	private boolean refreshing;
	private OnRefreshListener onRefreshListener;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.listview_header, this, false);
		state = (TextView) header.findViewById(R.id.tv_listview_header_state);
		// measure(0, 0) passes UNSPECIFIED specs, giving the header's natural height before any
		// layout.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		// The header is added as not selectable, and it shifts every data row's position by one.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** 刷新结束：显示结果并收起刷新头 */
	public void onRefreshComplete(String msg) {
		refreshing = false;
		state.setText(msg);
		header.findViewById(R.id.pb_listview_header).setVisibility(View.GONE);
		// Top padding returns to minus the height, hiding the header again.
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing && onRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press while row 0 is visible can start a pull.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list reaches the top during a move, the pull starts from that point.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Example: with headerHeight 80, a 240-pixel drag gives 120 - 80 = 40, so
					// "release" is shown. A 100-pixel drag gives 50 - 80 = -30.
					int top = (int) (ev.getY() - startY) / 2 - headerHeight;
					// Clamping keeps an upward drag from hiding more than the full header height.
					setHeaderPadding(Math.max(top, -headerHeight));
					state.setText(top > 0 ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A refresh needs a positive top padding, meaning a drag longer than twice
				// headerHeight.
				if (startY >= 0 && header.getPaddingTop() > 0) {
					refreshing = true;
					setHeaderPadding(0);
					state.setText("正在刷新…");
					header.findViewById(R.id.pb_listview_header).setVisibility(View.VISIBLE);
					onRefreshListener.onRefresh();
				} else {
					setHeaderPadding(-headerHeight);
				}
				// startY is reset so the next gesture starts fresh.
				startY = -1;
				break;
			}
		}
		// Every event still reaches ListView, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}
}
