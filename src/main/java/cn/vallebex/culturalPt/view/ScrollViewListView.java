/*
 * Changes only two things in a stock ListView: whether it takes focus and how its height is
 * measured.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：按全部行的高度展开，不自己滚动，也不取焦点（否则 ScrollView 打开时滚到它）
 */
public class ScrollViewListView extends ListView {
	public ScrollViewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge limit makes ListView measure every row and take their total
		// height. The right shift keeps the value inside MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
