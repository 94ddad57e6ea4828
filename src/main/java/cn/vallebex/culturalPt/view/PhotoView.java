/*
 * ImageView that, once enabled, feeds every touch to a ScaleGestureDetector and scales the view
 * itself about the pinch focus point. While a pinch is active, the events are consumed so they
 * never act as clicks. All other touches fall through to the normal ImageView handling.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片控件，enable() 之后才响应缩放（1 到 4 倍）
 */
public class PhotoView extends ImageView {
	private boolean isEnable;
	private boolean isZooming;
	private float mScale = 1f;
	private ScaleGestureDetector mDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The running product is clamped to 1..4. For example, a scale of 3.5 with a
				// factor of 1.2 gives 4.2, which is capped at 4.
				mScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), 4f));
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				setScaleX(mScale);
				setScaleY(mScale);
				return true;
			}
		});
	}

	public void enable() {
		isEnable = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnable) {
			// The detector sees every event, including those later passed on to ImageView.
			mDetector.onTouchEvent(event);
			// 双指缩放过程中（直到最后一指抬起）不当作点击
			isZooming |= event.getPointerCount() > 1;
			if (isZooming) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					isZooming = false;
					// Clears any pressed state the first finger set before the second finger
					// arrived.
					setPressed(false);
				}
				// Returning true keeps the rest of the gesture coming to this view and away from
				// click handling.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
