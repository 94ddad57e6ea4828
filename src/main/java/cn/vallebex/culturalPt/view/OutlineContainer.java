/*
 * Adds nothing to FrameLayout; its only constructor takes a Context, so it is created in code.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * JazzyViewPager 的页面外框，页面对象是它的第一个子视图
 */
public class OutlineContainer extends FrameLayout {
	public OutlineContainer(Context context) {
		super(context);
	}
}
