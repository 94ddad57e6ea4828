/*
 * Animates ViewPager pages by their position: a page leaving to the left slides out normally,
 * while the page entering from the right stays in place, fading in and growing from 75% to full
 * size.
 */
package cn.vallebex.culturalPt.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换动画：左边的页面正常移出，右边的页面淡入并由小变大，像从底下浮上来
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		// Pages more than one width away are made fully transparent.
		if (position < -1 || position > 1) {
			view.setAlpha(0);
		} else if (position <= 0) {
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else {
			view.setAlpha(1 - position);
			// 抵消默认的滑动，让页面停在原处
			view.setTranslationX(view.getWidth() * -position);
			// Example: at position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875, and the alpha set
			// above is 0.5.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
