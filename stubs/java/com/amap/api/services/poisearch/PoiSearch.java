// Stands in for AMap search's PoiSearch (old services SDK: rCode 0 = success). It searches the places
// listed in the system property amap.pois ("name,lat,lon;name,lat,lon") for those within the bound's
// radius of its centre, nearest first, and answers on the main looper; none set or found = empty result.
// A malformed list answers rCode 1.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {
		public Query(String query, String category, String city) {
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}
	}

	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		int code = 0;
		try {
			for (String p : System.getProperty("amap.pois", "").split(";")) {
				if (p.trim().isEmpty()) continue;
				String[] f = p.split(",");
				PoiItem item = new PoiItem(new LatLonPoint(Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim())), f[0].trim());
				if (bound == null || meters(item.getLatLonPoint()) <= bound.radius) found.add(item);
			}
			if (bound != null)
				Collections.sort(found, new Comparator<PoiItem>() {
					@Override
					public int compare(PoiItem a, PoiItem b) {
						return Double.compare(meters(a.getLatLonPoint()), meters(b.getLatLonPoint()));
					}
				});
		} catch (RuntimeException e) {
			found.clear();
			code = 1;
		}
		final PoiResult result = new PoiResult(found);
		final int rCode = code;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onPoiSearched(result, rCode);
			}
		});
	}

	private double meters(LatLonPoint p) {
		double la1 = Math.toRadians(bound.center.getLatitude()), la2 = Math.toRadians(p.getLatitude());
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(p.getLongitude() - bound.center.getLongitude()) / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
