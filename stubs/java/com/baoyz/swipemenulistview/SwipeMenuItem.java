// Stands in for baoyz's SwipeMenuItem: one button of a row's swipe menu, holding what it is given.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private Drawable background;
	private int width, titleSize, titleColor;
	private String title;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int size) {
		titleSize = size;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}
}
