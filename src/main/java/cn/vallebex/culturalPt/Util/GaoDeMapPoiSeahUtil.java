/*
 * Puts numbered markers for activities or venues on an AMap map. addActivityMarker walks one of
 * two lists from a given index and converts each item's coordinate strings with getLatLng. For
 * each item it adds a marker whose icon comes from numberIcon, which writes the item's tag id in
 * white onto a copy of a red pin image.
 */
package cn.vallebex.culturalPt.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

/**
 * 在地图上标出附近的活动或场馆，标记上写着列表中的排名。
 */
public class GaoDeMapPoiSeahUtil {
	private Context mContext;
	private AMap aMap;

	public GaoDeMapPoiSeahUtil(Context context, AMap map) {
		mContext = context;
		aMap = map;
	}

	/**
	 * 从下标 start 起（前面是组头）给活动或场馆（另一个列表为 null）加上编号标记；没有坐标的不标。
	 */
	public void addActivityMarker(List<EventInfo> events, List<VenueDetailInfor> venues, int start) {
		// One list is expected; events wins when both are given.
		int size = events != null ? events.size() : venues.size();
		// Items before start are skipped; if start is at or past size, nothing is drawn.
		for (int i = start; i < size; i++) {
			LatLng latLng;
			String title;
			int rank;
			if (events != null) {
				EventInfo e = events.get(i);
				latLng = getLatLng(e.getEventLat(), e.getEventLon());
				title = e.getEventName();
				rank = e.getTagId();
			} else {
				VenueDetailInfor v = venues.get(i);
				latLng = getLatLng(v.getVenueLat(), v.getVenueLon());
				title = v.getVenueName();
				rank = v.getTagId();
			}
			if (latLng != null) {
				aMap.addMarker(new MarkerOptions().position(latLng).title(title)
						.icon(BitmapDescriptorFactory.fromBitmap(numberIcon(rank))));
			}
		}
	}

	/**
	 * 坐标文本转成 LatLng；为空、不是数字或为 0（坐标没有录入）时为 null。
	 */
	public static LatLng getLatLng(String lat, String lon) {
		try {
			double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
			// A 0 in either coordinate counts as not entered, so "0" with "121.4" gives null.
			return la == 0 || lo == 0 ? null : new LatLng(la, lo);
		} catch (Exception e) {
			// Covers null input as well as text that is not a number.
			return null;
		}
	}

	private Bitmap numberIcon(int rank) {
		// Resource bitmaps decode as immutable, so a mutable ARGB_8888 copy is needed before a
		// Canvas can draw on it; each marker gets its own copy.
		Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sh_icon_map_red)
				.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(icon.getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is centered horizontally; the y value is the baseline, so the digits sit in the
		// upper half of the icon.
		new Canvas(icon).drawText(String.valueOf(rank), icon.getWidth() / 2f, icon.getHeight() / 2f, paint);
		return icon;
	}
}
