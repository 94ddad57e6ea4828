/*
 * Builds a vertical LinearLayout whose first child is a header frame, half the screen width tall;
 * the content view added later sits below it. setZoomView and setHeaderView both refill the frame,
 * placing the header over the zoom view along the bottom edge. Dragging down while scrolled to the
 * top grows the frame by half the drag distance. Releasing or cancelling the touch restores the
 * base height.
 */
package cn.vallebex.culturalPt.view.pulltozoomscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 顶部大图可下拉放大的 ScrollView：头部是放大图（zoomView）及压在其上的 headerView，下面是内容。
 */
public class PullToZoomScrollViewEx extends ScrollView {
	private LinearLayout root;
	private FrameLayout headerContainer;
	private View zoomView, headerView, contentView;
	private int headerHeight;
	/**
	 * -1 means no pull is in progress. Otherwise it holds the touch Y recorded when the drag first
	 * moved at the top.
	 */
	private float startY = -1;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For example, a 1080-pixel-wide screen gives a 540-pixel header.
		headerHeight = context.getResources().getDisplayMetrics().widthPixels / 2;
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View view) {
		zoomView = view;
		fillHeader();
	}

	public void setHeaderView(View view) {
		headerView = view;
		fillHeader();
	}

	public void setScrollContentView(View view) {
		// The previous content view is removed, so only one content view follows the header.
		if (contentView != null) {
			root.removeView(contentView);
		}
		contentView = view;
		root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void fillHeader() {
		// Cleared and re-added in order, so the header stays above the zoom view whichever setter
		// ran last.
		headerContainer.removeAllViews();
		if (zoomView != null) {
			headerContainer.addView(zoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (headerView != null) {
			headerContainer.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
	}

	private void setZoom(int height) {
		headerContainer.getLayoutParams().height = height;
		headerContainer.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The start point is taken on the first move seen at the top, so a drag that began
			// further down can still start a pull once the view reaches the top.
			if (startY < 0 && getScrollY() == 0) {
				startY = ev.getY();
			}
			// Half the finger travel: a 200-pixel downward drag adds 100 pixels. Without a start
			// point, or when scrolled away from the top, the extra height is 0.
			float dy = startY < 0 || getScrollY() > 0 ? 0 : (ev.getY() - startY) / 2;
			if (dy > 0) {
				setZoom(headerHeight + (int) dy);
				// Consuming the event stops the ScrollView from also scrolling during the pull.
				return true;
			}
			// Upward or zero movement falls through to normal scrolling.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing startY lets the next gesture record a new start point.
			startY = -1;
			setZoom(headerHeight);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
