// Stands in for AMap's BitmapDescriptor: a marker icon (resource id, bitmap or default hue), held only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final int resId;
	final Bitmap bitmap;
	final float hue;

	BitmapDescriptor(int resId, Bitmap bitmap, float hue) {
		this.resId = resId;
		this.bitmap = bitmap;
		this.hue = hue;
	}
}
