/*
 * Full-screen AMap view whose content depends on the intent_type extra. Type 1 centres on the
 * application's stored location and drops markers for the nearby lists that KSearchNearbyFragment
 * holds statically. Every other type marks the single lat/lon point, or reports missing
 * coordinates. Type 3 also runs an asynchronous parking search within 2000 m, which is answered in
 * onPoiSearched. The MapView's lifecycle is forwarded from onCreate, onResume, onPause and
 * onDestroy, and the label under the map shows the address or the search outcome.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.GaoDeMapPoiSeahUtil;
import cn.vallebex.culturalPt.fragment.KSearchNearbyFragment;
import cn.vallebex.culturalPt.listener.MyLocationSource;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

/**
 * 大地图。"intent_type"："1" 附近列表中的全部地点（按排名编号），"2" 一个地点（"lat"、"lon"、"address"），
 * "3" 该点（"lat"、"lon"）2 公里内的停车场。标题为 "titleContent"。
 */
public class BigMapViewActivity extends Activity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
	private MapView mMapView;
	private AMap aMap;
	private TextView mLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_mapview);
		MyApplication.getInstance().addActivitys(this);
		Intent intent = getIntent();
		String title = intent.getStringExtra("titleContent");
		TextView titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.big_mapview_enlarge).setOnClickListener(this);
		findViewById(R.id.big_mapview_nerrow).setOnClickListener(this);
		mLabel = (TextView) findViewById(R.id.big_mapview_lable);
		mMapView = (MapView) findViewById(R.id.big_mapview);
		// The MapView must receive the Bundle before getMap is used; the later lifecycle calls are
		// forwarded in the overrides below.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		// The built-in zoom controls are off because the enlarge and narrow buttons in onClick
		// step the zoom instead.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setLocationSource(new MyLocationSource(this, aMap));
		aMap.setMyLocationEnabled(true);
		String type = intent.getStringExtra("intent_type");
		// Parsed before the type check. Type 1 ignores it; for the other types a null result is
		// treated as missing coordinates, so the label shows a message and no marker is added.
		LatLng point = GaoDeMapPoiSeahUtil.getLatLng(intent.getStringExtra("lat"), intent.getStringExtra("lon"));
		if ("1".equals(type)) {
			// Type 1 shows many markers, so it uses zoom 13, while a single point below uses 16.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MyApplication.getInstance().MyLocation, 13));
			new GaoDeMapPoiSeahUtil(this, aMap).addActivityMarker(KSearchNearbyFragment.getDataList(),
					KSearchNearbyFragment.getVenueDataList(), 1);
			mLabel.setVisibility(View.GONE);
		} else if (point == null) {
			mLabel.setText("坐标信息没有录入");
		} else {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
			aMap.addMarker(new MarkerOptions().position(point).title(title)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.sh_icon_event_location)));
			if ("3".equals(type)) {
				mLabel.setText("正在查找附近的停车场");
				// A keyword search for parking with empty type and city. The bound limits results
				// to a 2000 m circle around the point, and this activity receives the reply in
				// onPoiSearched.
				PoiSearch search = new PoiSearch(this, new PoiSearch.Query("停车场", "", ""));
				search.setBound(new PoiSearch.SearchBound(new LatLonPoint(point.latitude, point.longitude), 2000));
				search.setOnPoiSearchListener(this);
				search.searchPOIAsyn();
			} else {
				mLabel.setText("地址：" + intent.getStringExtra("address"));
			}
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Any non-zero rCode is treated as failure, and result is read only after this check.
		if (rCode != 0) {
			mLabel.setText("停车场查询失败");
			return;
		}
		List<PoiItem> pois = result.getPois();
		// Each returned POI gets a car icon, and the label counts them; for example, three results
		// give three markers and a label saying there are 3 lots within 2 km.
		for (PoiItem poi : pois) {
			aMap.addMarker(new MarkerOptions()
					.position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
					.title(poi.getTitle()).icon(BitmapDescriptorFactory.fromResource(R.drawable.sh_icon_mapcar)));
		}
		mLabel.setText(pois.isEmpty() ? "附近2公里内没有停车场" : "附近2公里内有" + pois.size() + "个停车场");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.big_mapview_enlarge:
			// Zoom steps one level from the current camera zoom, so 16 becomes 17 here or 15 in
			// the narrow case.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1));
			break;
		case R.id.big_mapview_nerrow:
			aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location display is switched off before the MapView is destroyed, so the location source
		// stops with the screen.
		aMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
	}
}
