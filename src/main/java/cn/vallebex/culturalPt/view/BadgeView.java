/*
 * Adds a badge beside an existing view. The constructor swaps the target in its parent for a
 * FrameLayout that holds the target and the badge, placed at the same index with the target's
 * layout params. Each position or margin setter then rebuilds the badge's FrameLayout params.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 提醒角标：把目标View包进一个FrameLayout，角标画在目标的一角
 */
public class BadgeView extends TextView {
	private int position = 2;
	private int marginH;
	private int marginV;

	public BadgeView(Context context, View target) {
		super(context);
		// The target must already sit in a ViewGroup; a target without a parent fails here.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		// Reusing the index and layout params keeps the order of the siblings and the space the
		// target had.
		parent.addView(container, index, lp);
		container.addView(target);
		container.addView(this);
		setTextColor(Color.WHITE);
		place();
	}

	/** 位置：1 左上，2 右上，3 左下，4 右下 */
	public void setBadgePosition(int position) {
		this.position = position;
		place();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = horizontal;
		marginV = vertical;
		place();
	}

	public void toggle() {
		// INVISIBLE counts as not visible, so toggling it makes the badge VISIBLE.
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	private void place() {
		// Odd positions go left and even ones right; values above 2 go to the bottom. For example,
		// 3 gives 3 % 2 = 1, so left, and 3 > 2, so bottom. A value outside 1 to 4, such as 0,
		// gives right and top.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				(position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT) | (position > 2 ? Gravity.BOTTOM : Gravity.TOP));
		lp.setMargins(marginH, marginV, marginH, marginV);
		setLayoutParams(lp);
	}
}
