/*
 * ViewPager that passes every scroll frame to an OnScrollPageListener as a direction, a cleaned
 * offset and the page position. It can also stop intercepting touches from child views. mOldPage
 * records the page a drag started from, so later frames can tell a forward move from a backward
 * one; it is cleared once the offset settles at zero. A position-to-object map lets callers store
 * page views and look them up again.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 带切换效果的 ViewPager：滑动时把方向和偏移交给 OnScrollPageListener
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	public interface OnScrollPageListener {
		/** isRight 为向后一页滑动，effectOffset 为 0..1 的偏移，0 表示停稳 */
		void onChange(Boolean isRight, float effectOffset, int position);
	}

	private boolean mEnabled = true;
	private OnScrollPageListener mOnScrollPageListener;
	/**
	 * Filled through setObjectForPosition. findViewFromObject casts whatever is stored to View, so
	 * only views belong in this map.
	 */
	private Map<Integer, Object> mObjs = new HashMap<Integer, Object>();
	/** 本次滑动开始时的页，-1 表示静止 */
	private int mOldPage = -1;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Standard 即 ViewPager 自身的平移，不加额外动画 */
	public void setTransitionEffect(TransitionEffect effect) {
	}

	public void setOnScrollPageListener(OnScrollPageListener listener) {
		mOnScrollPageListener = listener;
	}

	/** 关闭时不再从子视图拦截触摸，页面自身不消费的拖动仍由 ViewPager 处理 */
	public void setPagingEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both conditions must hold. With paging off, child views keep their own drags.
		return mEnabled && super.onInterceptTouchEvent(ev);
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	public View findViewFromObject(int position) {
		return (View) mObjs.get(position);
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Offsets below 0.0001 are snapped to exactly 0, so the settled test further down can
		// compare with ==.
		float effectOffset = Math.abs(positionOffset) < 0.0001f ? 0 : positionOffset;
		// The starting page is recorded on the first moving frame of a gesture.
		if (mOldPage < 0 && effectOffset > 0) {
			mOldPage = getCurrentItem();
		}
		// Suppose a drag starts on page 2. Dragging forward keeps position at 2 while the offset
		// grows, so isRight is true. Dragging backward reports position 1, which differs from 2,
		// so isRight is false. When no start page is recorded, isRight defaults to true.
		boolean isRight = mOldPage < 0 || position == mOldPage;
		if (mOnScrollPageListener != null) {
			mOnScrollPageListener.onChange(isRight, effectOffset, position);
		}
		// Cleared only after the listener has seen the 0, so the next gesture records a fresh
		// starting page.
		if (effectOffset == 0) {
			mOldPage = -1;
		}
		// Calling super keeps ViewPager's own page-scroll callbacks running.
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
}
