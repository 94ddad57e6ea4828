/*
 * A Scroller that discards the duration each caller asks for and always scrolls for mDuration
 * milliseconds.
 */
package cn.vallebex.culturalPt.animation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 的滚动器，每次翻页都用固定的时长
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Every scroll, including the ViewPager's own page settling, lasts mDuration (1500 ms
		// unless changed).
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Applies from the next startScroll; a scroll already running keeps its old duration.
	 */
	public void setmDuration(int time) {
		mDuration = time;
	}
}
