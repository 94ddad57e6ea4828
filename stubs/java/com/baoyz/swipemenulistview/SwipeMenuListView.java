// Stands in for baoyz's SwipeMenuListView: a ListView whose rows have a swipe menu built by the creator.
// No drag gesture: clickMenuItem(position, index) does what swiping a row open and tapping a button does.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private OnSwipeListener swipeListener;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	// The row's menu as the creator builds it; null without a creator.
	public SwipeMenu getMenu(int position) {
		if (creator == null) return null;
		SwipeMenu menu = new SwipeMenu(getContext());
		creator.create(menu);
		return menu;
	}

	// Swipes row `position` open and taps menu button `index`; false when the row has no such button.
	public boolean clickMenuItem(int position, int index) {
		SwipeMenu menu = getMenu(position);
		if (menu == null || index < 0 || index >= menu.getMenuItems().size() || position < 0 || position >= getCount()) return false;
		if (swipeListener != null) {
			swipeListener.onSwipeStart(position);
			swipeListener.onSwipeEnd(position);
		}
		if (menuListener != null) menuListener.onMenuItemClick(position, menu, index);
		return true;
	}
}
