/*
 * A LinearLayout whose touch interception is switched by one flag: while it is true the layout
 * takes touch events from its children, and while false they reach the children as usual.
 */
package cn.vallebex.culturalPt.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FocusChangeLinearLayout extends LinearLayout{

	private Boolean isTouchTransfer = false;
	
	public FocusChangeLinearLayout(Context context) {
		super(context);
	}
	public FocusChangeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FocusChangeLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public Boolean getIsTouchTransfer() {
		return isTouchTransfer;
	}
	public void setIsTouchTransfer(Boolean isTouchTransfer) {
		this.isTouchTransfer = isTouchTransfer;
	}
	/**
	 * The event is ignored and only the flag decides; it starts false.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return isTouchTransfer;
	}
	
}
