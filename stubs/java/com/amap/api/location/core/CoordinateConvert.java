// Stands in for AMap's CoordinateConvert (old location SDK). The stand-in keeps the point as it is
// (no datum shift): its positions come from the amap.lat/amap.lon settings, already in map coordinates.
package com.amap.api.location.core;

public class CoordinateConvert {
	public static GeoPoint fromGpsToAMap(double lat, double lon) {
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}
}
