/*
 * Adds nothing to ScrollView. Its only constructor is the two-argument one that layout inflation
 * calls.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的纵向滚动容器
 */
public class CustomScrollView extends ScrollView {
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
