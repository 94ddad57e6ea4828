/*
 * Draws the activity's decor view into a bitmap at one eighth of its size. It then blurs the
 * bitmap with a horizontal box pass followed by a vertical one, and keeps the result in the static
 * blurBitmap. getScreen has to run while the source window has a size. setLinearLayoutBG runs
 * later and applies whatever bitmap is stored at that moment; with none stored, it leaves the
 * layout's background untouched.
 */
package cn.vallebex.culturalPt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 截取当前屏幕并模糊，作为随后打开的对话框页面的背景。
 */
public class FastBlur {
	private static final int SCALE = 8;
	/** 最近一次截屏的模糊图，没有时为 null */
	public static Bitmap blurBitmap;

	public static void getScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int w = view.getWidth() / SCALE, h = view.getHeight() / SCALE;
		// Cleared before the size check, so a view that has not been laid out leaves null rather
		// than an older screenshot.
		blurBitmap = null;
		if (w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The canvas scale lets the full-size view draw into the small bitmap. For example, a
		// 1080x1920 view yields a 135x240 bitmap.
		canvas.scale(1f / SCALE, 1f / SCALE);
		view.draw(canvas);
		int[] pixels = new int[w * h], temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boxBlur(pixels, temp, w, h, 1, w, 3);
		// The roles swap for the second pass. Lines become columns (stride 1) and neighbours sit a
		// row apart (step w), so this pass blurs vertically from temp back into pixels.
		boxBlur(temp, pixels, h, w, w, 1, 3);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		blurBitmap = bitmap;
	}

	@SuppressWarnings("deprecation")
	public static void setLinearLayoutBG(Context context, LinearLayout layout) {
		if (blurBitmap != null) {
			layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurBitmap));
		}
	}

	/** 沿一个方向的均值模糊：lines 条长 len 的线，线内相邻像素相距 step，线与线相距 stride */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int stride, int r) {
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the ends of a line, and n counts only the pixels
				// actually summed. With radius 3, an inner pixel averages 7 values and the first
				// pixel of a line averages 4.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
					int c = in[l * stride + k * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// Each channel is averaged on its own. The alpha sum was built with an unsigned
				// shift, so its average stays within 0..255 before it is shifted back into the top
				// byte.
				out[l * stride + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
