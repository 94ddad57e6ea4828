/*
 * Robolectric scenarios covering the culture screens: the art and talent tabs, team details with
 * sharing and reservations, heritage lists and filters, clubs, brands, a web page, an image viewer
 * and the calendar view. Activities are opened with open. The helpers wait for an adapter to reach
 * an exact row count, locate a pager page through its fragment tag, and check which activity was
 * started next. The expected counts and texts depend on the data the server returns, and the After
 * hook switches TestWait back online after every test.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.vallebex.culturalPt.activity.BrandClassfyActivity;
import cn.vallebex.culturalPt.activity.BrandDetailActivity;
import cn.vallebex.culturalPt.activity.ImageOriginalActivity;
import cn.vallebex.culturalPt.activity.KArtActivity;
import cn.vallebex.culturalPt.activity.KCultureActivity;
import cn.vallebex.culturalPt.activity.KHdyyActivity;
import cn.vallebex.culturalPt.activity.KTtyyActivity;
import cn.vallebex.culturalPt.activity.KWYTTDetailsActivity;
import cn.vallebex.culturalPt.activity.KWebViewActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;
import cn.vallebex.culturalPt.activity.NotInvoluntaryDetailActivity;
import cn.vallebex.culturalPt.activity.NotInvoluntaryListActivity;
import cn.vallebex.culturalPt.activity.OrgnizationDetailActivity;
import cn.vallebex.culturalPt.fragment.NotInvoluntaryFragment;
import cn.vallebex.culturalPt.fragment.OrgnizationFragment;
import cn.vallebex.culturalPt.object.KWYBo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.view.KCalendarView;
import cn.vallebex.culturalPt.windows.NotInvoluntaryWindows;

import java.lang.reflect.Field;
import java.util.Calendar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CultureTest {

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup drives the activity through create, start, resume and visible, so its views exist
		// on return.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static AdapterView<?> rows(View root, int id, int n) {
		AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
		// Waits for exactly n rows. A list with fewer or more rows keeps the wait going.
		TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list;
	}

	private static View row(AdapterView<?> list, int i) {
		// Builds a new row view from the adapter with no recycled view, so text checks do not
		// depend on what is on screen.
		return list.getAdapter().getView(i, null, (ViewGroup) list);
	}

	/** The page of a FragmentPagerAdapter in the pager, once its view exists. */
	private static View page(FragmentActivity a, int pagerId, int i) {
		TestWait.until(() -> {
			// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" +
			// position. The page counts as ready only once that fragment has a view.
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i);
			return f != null && f.getView() != null;
		});
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i).getView();
	}

	@After
	public void online() {
		// Runs after every test, including failed ones, so an offline state never leaks into the
		// next test.
		TestWait.online();
	}

	/** Pulls the list down while the server can't be reached: the refresh ends with an error. */
	private static void failedRefresh(View page, int list) {
		// Reset so the wait below matches only the toast caused by this pull.
		ShadowToast.reset();
		TestWait.offline();
		((PullToRefreshBase<?>) page.findViewById(list)).pullDown();
		// The failure toast signals that the refresh request has finished.
		TestWait.until(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((PullToRefreshBase<?>) page.findViewById(list)).pullDown()); // not refreshing any more
		TestWait.online();
	}

	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is added to the content area of a bare FragmentActivity, so it is tested
		// without its usual parent screen.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		return host;
	}

	private static Intent next(Activity a, Class<?> c) {
		// Checks the started activity's class by name and returns the intent, so the caller can
		// open that screen next.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static ScreenInfo screen(String name) {
		ScreenInfo s = new ScreenInfo();
		// Only the tab type and the search name are set; all other filters stay unset.
		s.setTabType("1");
		s.setSerach(name);
		return s;
	}

	@Test
	public void artGalleryTabsOpenPages() {
		KArtActivity art = open(KArtActivity.class, new Intent());
		View books = page(art, R.id.ka_viewPager, 0);
		rows(books, android.R.id.list, 2);
		// Once the two rows are in, the page's loading view must be gone.
		assertEquals(View.GONE, books.findViewById(R.id.loading).getVisibility());
		failedRefresh(books, R.id.kac_listView);
		// Switches tabs with the header button, then waits for page 1 to fill.
		art.findViewById(R.id.ka_yanChuView).performClick();
		AdapterView<?> shows = rows(page(art, R.id.ka_viewPager, 1), android.R.id.list, 2);
		assertEquals("越剧折子戏专场", text(row(shows, 1), R.id.kaci_titleView));
		// ListView positions count header views, so the second data row is at header + 1.
		int header = ((PullToRefreshListView) page(art, R.id.ka_viewPager, 1).findViewById(R.id.kac_listView)).getRefreshableView().getHeaderViewsCount();
		shows.performItemClick(null, header + 1, 1);
		Intent web = next(art, KWebViewActivity.class);
		assertEquals("越剧折子戏专场", web.getStringExtra(KWebViewActivity.WEBVIEW_TITLE));
		// The web page's path ends with the clicked row's sourceId.
		assertTrue(web.getStringExtra(KWebViewActivity.WEBVIEW_PATH).endsWith("/frontCulture/sourceDetailApp.do?sourceId=4"));
	}

	@Test
	public void cultureTalentTabsOpenPages() {
		KCultureActivity culture = open(KCultureActivity.class, new Intent());
		View volunteers = page(culture, R.id.kcf_viewPager, 0);
		AdapterView<?> grid = rows(volunteers, android.R.id.list, 3);
		assertEquals("陈静", text(row(grid, 0), R.id.kcci_titleView));
		assertEquals(View.GONE, volunteers.findViewById(R.id.loading).getVisibility());
		// The volunteer page refreshes through its grid view instead of a list.
		failedRefresh(volunteers, R.id.kcc_gridView);
		culture.findViewById(R.id.kcf_whttBtn).performClick();
		AdapterView<?> teams = (AdapterView<?>) page(culture, R.id.kcf_viewPager, 1).findViewById(android.R.id.list);
		// More than one row is enough here, because the click only needs position 1.
		TestWait.until(() -> teams.getAdapter() != null && teams.getAdapter().getCount() > 1);
		// Position 1 is the team whose detail path carries tuserId 2.
		teams.performItemClick(null, 1, 1);
		assertTrue(next(culture, KWebViewActivity.class).getStringExtra(KWebViewActivity.WEBVIEW_PATH).endsWith("/cultureTeamDetailApp.do?tuserId=2"));
	}

	@Test
	public void teamDetailsShareAndReservations() {
		// The KWYBo carries an image address, a name and a description, and type 1 goes along as a
		// separate extra.
		Intent i = new Intent().putExtra("bo", new KWYBo("http://img.portal.example/team/1.jpg", "黄浦区合唱团", "合唱")).putExtra("type", 1);
		KWYTTDetailsActivity details = open(KWYTTDetailsActivity.class, i);
		assertEquals("团体详情", text(details.getWindow().getDecorView(), R.id.title_content));
		assertEquals("黄浦区合唱团", text(details.getWindow().getDecorView(), R.id.wytt_name));
		// The description reaches the WebView as data loaded with a base URL, not as a URL.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.wytt_dateils)).getLastLoadDataWithBaseURL().data.contains("合唱"));
		details.findViewById(R.id.title_right).performClick();
		Intent share = shadowOf(details).getNextStartedActivity();
		// Sharing starts a dialog activity with DialogType 30 and a ShareInfo carrying the team
		// name.
		assertEquals(30, share.getIntExtra("DialogType", 0));
		assertEquals("黄浦区合唱团", ((ShareInfo) share.getSerializableExtra("shareInfo")).getTitle());
		details.findViewById(R.id.wytt_reserve).performClick();

		// The reserve button started KTtyyActivity, which is now built from that intent.
		KTtyyActivity team = open(KTtyyActivity.class, next(details, KTtyyActivity.class));
		KCalendarView days = (KCalendarView) team.findViewById(R.id.ttyy_calendarView);
		int month = days.getCurrCalendarMonth();
		team.findViewById(R.id.ttyy_forwardBtn).performClick();
		// Months run 1..12, so stepping forward from 12 gives 12 % 12 + 1 = 1.
		assertEquals(month % 12 + 1, days.getCurrCalendarMonth());
		team.findViewById(R.id.ttyy_backwardBtn).performClick();
		team.findViewById(R.id.ttyy_backwardBtn).performClick();
		// The calendar goes forward once and back twice, one month before the start. Starting from
		// 3, that is (3 + 10) % 12 + 1 = 2.
		assertEquals((month + 10) % 12 + 1, days.getCurrCalendarMonth());
		team.findViewById(R.id.ttyy_todayBtn).performClick();
		team.findViewById(35).performClick();
		team.findViewById(R.id.ttyy_reserveLayout).performClick();
		// Tapping reserve shows the success toast and finishes the activity.
		assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(team.isFinishing());

		KHdyyActivity act = open(KHdyyActivity.class, new Intent());
		KCalendarView actDays = (KCalendarView) act.findViewById(R.id.hdyy_calendarView);
		act.findViewById(R.id.hdyy_forwardBtn).performClick();
		// This calendar starts on the same month as the team calendar, so one step forward gives
		// the same value.
		assertEquals(month % 12 + 1, actDays.getCurrCalendarMonth());
		act.findViewById(R.id.hdyy_addBtn).performClick();
		// The person count starts at 1. Adding gives 2, and two reductions stop at 1, which is the
		// floor.
		assertEquals("2", text(act.getWindow().getDecorView(), R.id.hdyy_persionNumView));
		act.findViewById(R.id.hdyy_reduceBtn).performClick();
		act.findViewById(R.id.hdyy_reduceBtn).performClick();
		assertEquals("1", text(act.getWindow().getDecorView(), R.id.hdyy_persionNumView));
	}

	@Test
	public void heritageTabAndFilteredListToDetail() {
		MainFragmentActivity main = open(MainFragmentActivity.class, new Intent());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4); // 非遗
		TestWait.until(() -> main.findViewById(R.id.list) != null);
		// Nine items plus a header and a footer make 11 rows. Position 2 is the second item.
		rows(main.getWindow().getDecorView(), R.id.list, 9 + 2).performItemClick(null, 2, 2); // header first
		NotInvoluntaryDetailActivity detail = open(NotInvoluntaryDetailActivity.class, next(main, NotInvoluntaryDetailActivity.class));
		View root = detail.getWindow().getDecorView();
		// The detail fields fill in after the page's own request completes, so the test waits for
		// the name.
		TestWait.until(() -> text(root, R.id.not_involuntary_name).equals("海派剪纸"));
		assertEquals("传统技艺", text(root, R.id.not_involuntary_item_name));
		assertEquals("徐汇区", text(root, R.id.not_involuntary_item_quyu));

		NotInvoluntaryListActivity list = open(NotInvoluntaryListActivity.class, new Intent().putExtra("screenInfo", screen("剪纸")));
		// The title reports how many items the filter matched.
		TestWait.until(() -> text(list.getWindow().getDecorView(), R.id.title_content).equals("为您筛选1条"));
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.group_list);
		assertEquals("海派剪纸", text(row(rows, 0), R.id.not_name));
		rows.performItemClick(null, 0, 0);
		// The detail id is passed as a String extra.
		assertEquals("2", next(list, NotInvoluntaryDetailActivity.class).getStringExtra("NotInvoluntaryId"));
	}

	@Test
	public void clubsPageFilterAndDetail() {
		FragmentActivity host = host(new OrgnizationFragment());
		TestWait.until(() -> host.findViewById(android.R.id.list) != null);
		// The first page has 20 rows, and pulling up loads two more for 22.
		rows(host.getWindow().getDecorView(), android.R.id.list, 20);
		((PullToRefreshListView) host.findViewById(R.id.orgnization_lv)).pullUp();
		AdapterView<?> clubs = rows(host.getWindow().getDecorView(), android.R.id.list, 22);
		assertEquals("西摄影社", text(row(clubs, 21), R.id.oegnization_name_tv));
		// Child 0 of the tag bar holds the tag views, so child 3 is the fourth tag.
		ViewGroup tags = (ViewGroup) ((ViewGroup) host.findViewById(R.id.orgnize_tab_1v)).getChildAt(0);
		tags.getChildAt(3).performClick(); // 书画
		// Choosing a tag replaces the list with 6 rows.
		rows(host.getWindow().getDecorView(), android.R.id.list, 6);
		// clubs is the same AdapterView as before, now showing the filtered rows.
		assertEquals("成立时间：2014-05-05", text(row(clubs, 0), R.id.oegnization_date_tv));
		clubs.performItemClick(null, 0, 0);
		OrgnizationDetailActivity detail = open(OrgnizationDetailActivity.class, next(host, OrgnizationDetailActivity.class));
		assertEquals("东书画社", text(detail.getWindow().getDecorView(), R.id.orgnization_name_tv));
	}

	@Test
	public void brandListToDetail() {
		KCultureActivity culture = open(KCultureActivity.class, new Intent());
		((AdapterView<?>) culture.findViewById(R.id.brand_lv)).performItemClick(null, 0, 0);
		BrandClassfyActivity brands = open(BrandClassfyActivity.class, next(culture, BrandClassfyActivity.class));
		assertEquals("市民文化节", text(brands.getWindow().getDecorView(), R.id.title_content));
		AdapterView<?> list = rows(brands.getWindow().getDecorView(), android.R.id.list, 2);
		// Position 1 is the brand whose detail page is loaded with activityId 2.
		list.performItemClick(null, 1, 1);
		BrandDetailActivity detail = open(BrandDetailActivity.class, next(brands, BrandDetailActivity.class));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.brand_detail_webView)).getLastLoadedUrl().endsWith("/cultureBrand/detail.do?activityId=2"));
	}

	@Test
	public void webPageAndOriginalImage() {
		KWebViewActivity web = open(KWebViewActivity.class, new Intent().putExtra(KWebViewActivity.WEBVIEW_TITLE, "网上书房")
				.putExtra(KWebViewActivity.WEBVIEW_PATH, "http://portal.example/frontBookRoom/bookRoomOnlineH5.do"));
		assertEquals("网上书房", text(web.getWindow().getDecorView(), R.id.title_content));
		// The path passed in the intent is loaded unchanged.
		assertEquals("http://portal.example/frontBookRoom/bookRoomOnlineH5.do", shadowOf((WebView) web.findViewById(R.id.kw_webView)).getLastLoadedUrl());
		ImageOriginalActivity image = open(ImageOriginalActivity.class, new Intent().putExtra("imgurl", "http://img.portal.example:8085/culture/1.jpg"));
		assertEquals("查看原图", text(image.getWindow().getDecorView(), R.id.title_content));
		// Tapping the image closes the viewer.
		image.findViewById(R.id.common_imageview_imageControl1).performClick();
		assertTrue(image.isFinishing());
	}

	@Test
	public void calendarSelectsTheRequestedDayAfterAnother() throws Exception {
		KCalendarView fresh = new KCalendarView(RuntimeEnvironment.getApplication());
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.JANUARY, 10);
		// Baseline: a fresh view set straight to the earlier day records which cell row and column
		// it selects.
		fresh.initCalendar(day, true);
		int[] ten = { field(fresh, "currSelectIndexV"), field(fresh, "currSelectIndexH") };
		KCalendarView days = new KCalendarView(RuntimeEnvironment.getApplication());
		day.set(2026, Calendar.JANUARY, 20);
		// A second view first selects a later day and then the earlier day. Its selected cell must
		// match the baseline, so an earlier selection must not shift the result.
		days.initCalendar(day, true);
		day.set(2026, Calendar.JANUARY, 10);
		days.initCalendar(day, true);
		assertEquals(ten[0], field(days, "currSelectIndexV"));
		assertEquals(ten[1], field(days, "currSelectIndexH"));
	}

	private static int field(Object o, String name) throws Exception {
		// Reads a private int field through reflection.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	@Test
	public void brandListRetryAfterFailure() {
		TestWait.offline("/listBybrand.do");
		BrandClassfyActivity brands = open(BrandClassfyActivity.class, new Intent());
		// The retry view appears after the failed load. Once back online, clicking it loads the
		// two rows.
		TestWait.until(() -> brands.findViewById(R.id.page_restart).getVisibility() == View.VISIBLE);
		TestWait.online();
		brands.findViewById(R.id.page_restart).performClick();
		rows(brands.getWindow().getDecorView(), android.R.id.list, 2);
	}

	@Test
	public void failedFilterTagsAreAskedForOnce() throws Exception {
		// Clears the static tag cache by reflection, so opening the filter has to request the
		// tags.
		Field cached = NotInvoluntaryWindows.class.getDeclaredField("windowList");
		cached.setAccessible(true);
		cached.set(null, null);
		NotInvoluntaryListActivity list = open(NotInvoluntaryListActivity.class, new Intent().putExtra("screenInfo", screen("")));
		TestWait.offline("/appCultureTagByType.do");
		list.findViewById(R.id.title_content).performClick();
		TestWait.until(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		TestWait.online();
		// Sleeps, then idles the main looper, giving any repeated request time to finish and show
		// a popup.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
		assertTrue(popup == null || !popup.isShowing()); // no more requests went out
	}

	@Test
	public void emptyFilterResultShowsTheEnd() {
		NotInvoluntaryListActivity list = open(NotInvoluntaryListActivity.class, new Intent().putExtra("screenInfo", screen("不存在")));
		// An empty result shows the end-of-list footer text and a count of 0.
		TestWait.until(() -> text(list.getWindow().getDecorView(), R.id.list_foot_text).equals("没有更多非遗项目了"));
		assertEquals("为您筛选0条", text(list.getWindow().getDecorView(), R.id.title_content));
	}

	@Test
	public void failedRequestThenRetryLoadsTheList() {
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes the fragment's first request fail. The finally block restores the
		// port even if the wait fails.
		System.setProperty("http.proxyPort", "1");
		FragmentActivity host;
		try {
			host = host(new NotInvoluntaryFragment());
			TestWait.until(() -> host.findViewById(R.id.page_restart) != null && host.findViewById(R.id.page_restart).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("网络连接失败，请检查网络", text(host.getWindow().getDecorView(), R.id.page_loading_text));
		// The retry runs after the port is restored. The loading view disappearing signals that
		// the list has arrived.
		host.findViewById(R.id.page_restart).performClick();
		TestWait.until(() -> host.findViewById(R.id.loading).getVisibility() == View.GONE);
		AdapterView<?> list = (AdapterView<?>) host.findViewById(R.id.list);
		// The adapter count includes the header and footer, so nine items give 11.
		assertEquals(9 + 2, list.getAdapter().getCount()); // with the list's header and footer
	}

	@Test
	public void filterPopupResetClearsTheFilter() {
		NotInvoluntaryListActivity list = open(NotInvoluntaryListActivity.class, new Intent().putExtra("screenInfo", screen("")));
		TextView title = (TextView) list.findViewById(R.id.title_content);
		// The unfiltered count is 9 before the filter opens.
		TestWait.until(() -> title.getText().toString().equals("为您筛选9条"));
		title.performClick();
		ShadowApplication app = shadowOf(list.getApplication());
		// The popup may appear after the click returns, so the test waits for it to show.
		TestWait.until(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
		View popup = app.getLatestPopupWindow().getContentView();
		((AdapterView<?>) popup.findViewById(R.id.window_type).findViewById(R.id.grid)).performItemClick(null, 1, 1); // 传统技艺
		popup.findViewById(R.id.save).performClick();
		// With the type filter saved, the title reports 3 matches.
		TestWait.until(() -> title.getText().toString().equals("为您筛选3条"));
		title.performClick();
		// The same content view is used for the second opening. Reset and then save bring the
		// count back to the unfiltered 9.
		popup.findViewById(R.id.search_reset).performClick();
		popup.findViewById(R.id.save).performClick();
		TestWait.until(() -> title.getText().toString().equals("为您筛选9条"));
	}
}
