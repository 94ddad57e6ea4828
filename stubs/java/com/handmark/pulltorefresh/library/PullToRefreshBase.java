// Stands in for handmark's PullToRefreshBase: a wrapper that creates and holds the refreshable view and
// fires the refresh listeners. No drag gesture: pullDown()/pullUp() do what a finished pull does.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		// The int values of the ptrMode attribute.
		static Mode of(int v) {
			switch (v) {
			case 0: return DISABLED;
			case 2: return PULL_FROM_END;
			case 3: return BOTH;
			case 4: return MANUAL_REFRESH_ONLY;
			default: return PULL_FROM_START;
			}
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
			if ("ptrMode".equals(attrs.getAttributeName(i))) mode = Mode.of(attrs.getAttributeIntValue(i, 1));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> l) {
		listener = l;
		listener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> l) {
		listener2 = l;
		listener = null;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	// A pull down from the top, released: refreshes when the mode allows it; false if it does not.
	public boolean pullDown() {
		if (mode != Mode.PULL_FROM_START && mode != Mode.BOTH || refreshing) return false;
		refresh(true);
		return true;
	}

	// A pull up from the bottom, released: refreshes when the mode allows it; false if it does not.
	public boolean pullUp() {
		if (mode != Mode.PULL_FROM_END && mode != Mode.BOTH || refreshing) return false;
		refresh(false);
		return true;
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		if (listener != null) listener.onRefresh(this);
		else if (listener2 != null) {
			if (fromStart) listener2.onPullDownToRefresh(this);
			else listener2.onPullUpToRefresh(this);
		}
	}
}
