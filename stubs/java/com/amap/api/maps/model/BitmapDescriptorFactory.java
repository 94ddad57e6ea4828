// Stands in for AMap's BitmapDescriptorFactory: makes marker icons that hold what they are made from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null, hue);
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, null, 0);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap, 0);
	}
}
