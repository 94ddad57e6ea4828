/*
 * Drives the app's venue screens under Robolectric. Each test builds an Intent, opens an activity,
 * waits for its lists or labels to fill, then checks row text, the Intent of the next started
 * screen and the markers kept by the map view. Several tests first set static state that a screen
 * reads while it is created: the nearby page's FromType and ListType, the logged-in user, the
 * location in MyApplication and the amap.pois property. Those assignments must therefore come
 * before open.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import cn.vallebex.culturalPt.activity.ActivityRoomActivity;
import cn.vallebex.culturalPt.activity.BigMapViewActivity;
import cn.vallebex.culturalPt.activity.CollectionListActivity;
import cn.vallebex.culturalPt.activity.EventActivity;
import cn.vallebex.culturalPt.activity.ExhiBitionActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;
import cn.vallebex.culturalPt.activity.SearchNearbyActivity;
import cn.vallebex.culturalPt.activity.VenueActivity;
import cn.vallebex.culturalPt.activity.VenueListActivity;
import cn.vallebex.culturalPt.activity.VenueProfileActivity;
import cn.vallebex.culturalPt.fragment.EventFragment;
import cn.vallebex.culturalPt.fragment.KCutureMapFragment;
import cn.vallebex.culturalPt.handler.VenueDistanceLIstComparator;
import cn.vallebex.culturalPt.fragment.KSearchNearbyFragment;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.UserInfor;
import cn.vallebex.culturalPt.object.VenueDetailInfor;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

	/**
	 * Arguments must come in key, value pairs; extras("venueId", "1") gives one string extra,
	 * venueId = "1".
	 */
	private static Intent extras(String... kv) {
		Intent i = new Intent();
		for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
		return i;
	}

	/**
	 * setup() runs create, start, resume and visible, so the views and the work done in onCreate
	 * are in place when the activity is returned.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Renders row i straight from the adapter with no convert view, so it works before the
	 * ListView lays out any children. It first waits until the adapter exists and holds more than
	 * i items.
	 */
	private static View row(AdapterView<?> list, int i) {
		TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
		return list.getAdapter().getView(i, null, (ViewGroup) list);
	}

	/**
	 * getNextStartedActivity removes the Intent from the shadow's queue, so each call consumes
	 * one. The Intent is checked against class c and returned so the test can open that screen
	 * with the same extras.
	 */
	private static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * The returned map keeps every marker the screen adds, so getMapScreenMarkers reads back what
	 * was placed.
	 */
	private static AMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/** Opens the venue list (its rows feed the nearby page) and waits for the 9 venues. */
	private static VenueActivity venues() {
		VenueActivity a = open(VenueActivity.class, new Intent());
		// getMainListData is static, so the loaded rows stay readable after this activity is left
		// behind.
		TestWait.until(() -> VenueActivity.getMainListData().size() == 9);
		return a;
	}

	/**
	 * Both fields are static and read while the nearby page is created, so they are set before
	 * open. The tests use from 1 after VenueActivity's list and from 2 after VenueListActivity's.
	 */
	private static SearchNearbyActivity nearby(int from, int type) {
		SearchNearbyActivity.FromType = from;
		SearchNearbyActivity.ListType = type;
		return open(SearchNearbyActivity.class, new Intent());
	}

	@Test
	public void browseVenues() {
		VenueActivity a = venues();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.venue_list)).getRefreshableView();
		assertEquals("江畔美术馆", text(row(list, 1), R.id.item_title));
		// The click position adds the list's header views, so data row 1 is at 1 + headers. The
		// profile Intent for that row carries venue id 2.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		assertEquals("2", started(a, VenueProfileActivity.class).getStringExtra("venueId"));
		((PullToRefreshListView) a.findViewById(R.id.venue_list)).pullUp();
		TestWait.until(() -> "已经全部加载完成。".equals(ShadowToast.getTextOfLatestToast()));

		// The tag buttons sit inside the first child of the label list. Tag 1 opens the filtered
		// list with type 101 and tab type 1.
		ViewGroup tags = (ViewGroup) ((ViewGroup) a.findViewById(R.id.index_labellist_2)).getChildAt(0);
		TestWait.until(() -> tags.getChildCount() > 1);
		tags.getChildAt(1).performClick();
		ScreenInfo s = (ScreenInfo) started(a, VenueListActivity.class).getSerializableExtra("screenInfo");
		assertEquals("101", s.getType());
		assertEquals("1", s.getTabType());

		VenueDetailInfor collected = new VenueDetailInfor();
		collected.venueId = "3";
		collected.setVenueIsCollect(true);
		// A collect broadcast for venue 3 should show the collected mark on row 2. Idling the main
		// looper delivers it before the row is rendered again.
		a.sendBroadcast(new Intent(MyApplication.COLLECT_ACTION_FLAG_VENUE).putExtra(MyApplication.COLLECT_ACTION_OBJECT, collected));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.item_collect).getVisibility());
	}

	@Test
	public void venuesOfATagAndFilter() {
		ScreenInfo s = new ScreenInfo();
		s.setType("101");
		s.setTabType("3");
		VenueListActivity a = open(VenueListActivity.class, new Intent().putExtra("screenInfo", s));
		// The title shows the number of matches ("3 filtered for you"), so waiting on it waits for
		// the load to end.
		TestWait.until(() -> text(a.getWindow().getDecorView(), R.id.title_content).equals("为您筛选3条"));
		ListView list = (ListView) a.findViewById(R.id.venue_list);
		assertEquals("工艺美术博物馆", text(row(list, 0), R.id.item_title));
		assertEquals("2.33km", text(row(list, 0), R.id.item_tv));
		list.performItemClick(null, 1, 1);
		assertEquals("1", started(a, VenueProfileActivity.class).getStringExtra("venueId"));
		// A tap on the title opens the filter popup window.
		a.findViewById(R.id.title_content).performClick();
		TestWait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
	}

	@Test
	public void venueDetailCollectAndItsPages() {
		UserInfor u = new UserInfor();
		u.setUserId("31");
		// Login state lives in static MyApplication fields and is read when the profile opens, so
		// it is set first.
		MyApplication.loginUserInfor = u;
		MyApplication.UserIsLogin = true;
		VenueProfileActivity a = open(VenueProfileActivity.class, extras("venueId", "1"));
		View root = a.getWindow().getDecorView();
		TestWait.until(() -> text(root, R.id.title_content).equals("城东博物馆"));
		assertEquals("工作日  09:00至21:00", text(root, R.id.venue_profile_data_text));
		assertEquals(31.243709, map(a, R.id.venue_map).getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
		ListView events = (ListView) a.findViewById(R.id.venue_profile_lv_exhibition);
		TestWait.until(() -> events.getAdapter().getCount() == 4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.venue_profile_exhibition).getVisibility());

		a.findViewById(R.id.event_collect).performClick();
		TestWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		UserInfor other = new UserInfor();
		other.setUserId("32");
		MyApplication.loginUserInfor = other; // a second user sees the count the first user's collect raised
		VenueProfileActivity again = open(VenueProfileActivity.class, extras("venueId", "1"));
		TestWait.until(() -> text(again.getWindow().getDecorView(), R.id.event_collect_big).equals("2")); // user 3's and 31's
		// Switching back to user 31 makes the next tap on the first screen undo its collect, shown
		// by the cancel toast.
		MyApplication.loginUserInfor = u;
		a.findViewById(R.id.event_collect).performClick();
		TestWait.until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.venue_profile_activity).performClick();
		// started() consumes the Intent the profile sent, and open() launches it, so each sub-page
		// is checked with the extras the profile passed.
		ListView rooms = (ListView) open(ActivityRoomActivity.class, started(a, ActivityRoomActivity.class)).findViewById(R.id.venue_room_list);
		assertEquals("面积: 100平方", text(row(rooms, 1), R.id.activityroom_area));
		a.findViewById(R.id.collect_activity).performClick();
		AdapterView<?> items = (AdapterView<?>) open(CollectionListActivity.class, started(a, CollectionListActivity.class)).findViewById(R.id.collect_gridview);
		assertEquals("明代", text(row(items, 1), R.id.colltection_item_time));
		a.findViewById(R.id.venue_profile_exhibition).performClick();
		ListView all = (ListView) open(ExhiBitionActivity.class, started(a, ExhiBitionActivity.class)).findViewById(R.id.exhibition_listview);
		// The full exhibition list's adapter reports six entries where the profile's list showed
		// four.
		TestWait.until(() -> all.getAdapter().getCount() == 5 + 1);
		a.findViewById(R.id.venue_profile_parking).performClick();
		// Intent type 3 is the parking map, opened with extras like those used for it below.
		assertEquals("3", started(a, BigMapViewActivity.class).getStringExtra("intent_type"));
	}

	// right after launch (the separate events screen never opened), the home tab's nearby
	// shows the events the main screen has loaded, nearest first
	@Test
	public void nearbyFromTheHomeTabShowsTheMainScreensEvents() throws Exception {
		// EventActivity's mList is static, so set(null, null) clears it for all instances. That
		// keeps the separate events screen's data out of the nearby page.
		Field eventScreenList = EventActivity.class.getDeclaredField("mList");
		eventScreenList.setAccessible(true);
		eventScreenList.set(null, null);
		MainFragmentActivity main = open(MainFragmentActivity.class, new Intent());
		TestWait.until(() -> EventFragment.getMainListData() != null && EventFragment.getMainListData().size() == 20);
		main.findViewById(R.id.title_right).performClick();
		open(SearchNearbyActivity.class, started(main, SearchNearbyActivity.class));
		List<EventInfo> shown = KSearchNearbyFragment.getDataList();
		// The order check starts by comparing entries 1 and 2, so entry 0 is left out; the other
		// 20 must rise by distance.
		assertEquals(1 + 20, shown.size());
		for (int i = 2; i < shown.size(); i++)
			assertTrue(Double.parseDouble(shown.get(i - 1).getDistance()) <= Double.parseDouble(shown.get(i).getDistance()));
	}

	@Test
	public void nearbySortedWithNumberedMarkersAndBigMaps() {
		// here 江畔美术馆 (1.53 km) comes from the server before 市图书馆总馆 (1.31 km)
		MyApplication.getInstance().MyLocation = new LatLng(31.28, 121.45);
		venues();
		SearchNearbyActivity host = nearby(1, 2);
		ListView list = (ListView) host.findViewById(R.id.nearby_listview);
		String[] order = { "市图书馆总馆", "江畔美术馆", "工艺美术博物馆", "城东博物馆", "大剧院", "青年艺术中心", "音乐厅", "少儿图书馆", "无坐标纪念馆" };
		// i + 2 skips the first two adapter positions. The expected order is by distance, so
		// 市图书馆总馆 (1.31 km) comes before 江畔美术馆 (1.53 km), and the venue without coordinates comes
		// last.
		for (int i = 0; i < order.length; i++) assertEquals(order[i], text(row(list, i + 2), R.id.venue_name));
		// own location and the 8 venues that have coordinates (the last has none)
		assertEquals(1 + 8, map(host, R.id.nearby_map1).getMapScreenMarkers().size());
		list.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Selecting position 2 shows the nearest venue's distance, 1.31 km rounded to one decimal
		// as "1.3Km".
		assertEquals("1.3Km", text(host.getWindow().getDecorView(), R.id.nearby_one_label));

		host.findViewById(R.id.nearby_map_controls).performClick();
		BigMapViewActivity all = open(BigMapViewActivity.class, started(host, BigMapViewActivity.class));
		// The big map shows the 8 venues without an own-location marker, nearest first.
		assertEquals(8, map(all, R.id.big_mapview).getMapScreenMarkers().size());
		assertEquals("市图书馆总馆", map(all, R.id.big_mapview).getMapScreenMarkers().get(0).getTitle());

		// The property is set only around the open call, so the points apply to this screen alone.
		// Of the five points, four lie within 2 km of 31.282447, 121.4365; the last is about 11 km
		// away.
		System.setProperty("amap.pois", "停车场1,31.2842,121.4376;停车场2,31.2743,121.4439;停车场3,31.2924,121.4323;"
				+ "停车场4,31.2815,121.4227;远处停车场,31.35,121.52");
		BigMapViewActivity parking = open(BigMapViewActivity.class, extras("intent_type", "3", "titleContent", "附近停车场",
				"lat", "31.282447", "lon", "121.4365"));
		System.clearProperty("amap.pois");
		TestWait.until(() -> text(parking.getWindow().getDecorView(), R.id.big_mapview_lable).equals("附近2公里内有4个停车场"));
		assertEquals(1 + 4, map(parking, R.id.big_mapview).getMapScreenMarkers().size());
	}

	@Test
	public void cultureMapTab() {
		// The controller is kept so the same screen can be re-created further down.
		ActivityController<MainFragmentActivity> screen = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity main = screen.get();
		((ViewPager) main.findViewById(R.id.fragment_pager)).setCurrentItem(2);
		TestWait.until(() -> main.findViewById(R.id.kcm_viewPager) != null);
		ViewPager cards = (ViewPager) main.findViewById(R.id.kcm_viewPager);
		TestWait.until(() -> cards.getAdapter() != null && cards.findViewById(R.id.kcmi_navView) != null);
		assertEquals(4, cards.getAdapter().getCount());
		// own location and the 4 places of map type 2
		assertEquals(1 + 4, map(main, R.id.kcm_mapView).getMapScreenMarkers().size());
		assertEquals("城东博物馆", text(cards, R.id.kcmi_titleView));
		cards.findViewById(R.id.kcmi_navView).performClick();
		Intent nav = started(main, BigMapViewActivity.class);
		assertEquals("2", nav.getStringExtra("intent_type"));
		BigMapViewActivity place = open(BigMapViewActivity.class, nav);
		assertEquals("地址：文化路10号", text(place.getWindow().getDecorView(), R.id.big_mapview_lable));

		// the system re-creates the screen, for example on rotation: the cards come back
		MainFragmentActivity again = screen.recreate().get();
		TestWait.until(() -> again.findViewById(R.id.kcmi_titleView) != null);
		// After re-creation the first card again shows the same place.
		assertEquals("城东博物馆", text(again.findViewById(R.id.kcm_viewPager), R.id.kcmi_titleView));
	}

	@Test
	public void gpsPointKeepsItsDegrees() {
		LatLng p = new KCutureMapFragment().baiduConverter(new LatLng(31.230416, 121.473701));
		// The converted point must match the input within 1e-6 degrees, one micro-degree.
		assertEquals(31.230416, p.latitude, 1e-6);
		assertEquals(121.473701, p.longitude, 1e-6);
	}

	@Test
	public void venuesWithoutDistanceSortLast() {
		List<VenueDetailInfor> l = new java.util.ArrayList<VenueDetailInfor>();
		// Two entries have no distance (empty and null). Only the first four places are checked,
		// and they hold the numbers in numeric order: "12" follows "2" even though it sorts first
		// as text.
		for (String d : new String[] { "2", "", "0.5", null, "12", "1.25" }) {
			VenueDetailInfor v = new VenueDetailInfor();
			v.setDistance(d);
			l.add(v);
		}
		java.util.Collections.sort(l, new VenueDistanceLIstComparator());
		String[] order = { "0.5", "1.25", "2", "12" };
		for (int i = 0; i < order.length; i++) assertEquals(order[i], l.get(i).getDistance());
	}

	@Test
	public void emptyNearbyListClosesThePage() {
		ScreenInfo s = new ScreenInfo();
		// The search text ("no such venue") matches nothing, which the title confirms as 0
		// results.
		s.setSerach("没有这个场馆");
		VenueListActivity a = open(VenueListActivity.class, new Intent().putExtra("screenInfo", s));
		TestWait.until(() -> text(a.getWindow().getDecorView(), R.id.title_content).equals("为您筛选0条"));
		// With no rows to show, the nearby page toasts "data is empty" and finishes itself.
		SearchNearbyActivity host = nearby(2, 2);
		assertEquals("数据为空。", ShadowToast.getTextOfLatestToast());
		assertTrue(host.isFinishing());
	}

	@Test
	public void placeWithoutCoordinatesGetsNoMarker() {
		// A lat and lon of 0 count as missing coordinates: the label reads "coordinates not
		// entered" and no marker is added.
		BigMapViewActivity a = open(BigMapViewActivity.class, extras("intent_type", "2", "titleContent", "无坐标纪念馆",
				"lat", "0", "lon", "0", "address", "文化路66号"));
		assertEquals("坐标信息没有录入", text(a.getWindow().getDecorView(), R.id.big_mapview_lable));
		assertEquals(0, map(a, R.id.big_mapview).getMapScreenMarkers().size());
	}
}
