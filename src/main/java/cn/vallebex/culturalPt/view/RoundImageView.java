/*
 * Clips the image to a circle centred in the view. When a border thickness is set, it also strokes
 * two rings, the inside colour nearer the image and the outside colour at the edge. The attributes
 * are read once in the constructor, and onDraw recomputes the circle from the current size on
 * every frame.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.vallebex.culturalPt.R;

/**
 * 圆形头像，可带内外两圈边框
 */
public class RoundImageView extends ImageView {
	private int thickness;
	private int insideColor;
	private int outsideColor;
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		thickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side, so the circle fits inside a non-square view.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		path.reset();
		// Take r = 100 and thickness 4. The image circle has radius 92. The inside ring is centred
		// at 94 and covers 92..96, and the outside ring is centred at 98 and covers 96..100,
		// because a stroke is centred on its path.
		path.addCircle(cx, cy, r - 2 * thickness, Path.Direction.CW);
		// save and restore confine the clip to the image, so the rings drawn afterwards are not
		// clipped.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (thickness > 0) {
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, r - thickness * 1.5f, paint);
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, r - thickness / 2f, paint);
		}
	}
}
