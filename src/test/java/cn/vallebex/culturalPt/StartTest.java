/*
 * Robolectric tests of the launch path and the home screen. The splash loads search tags and
 * location, then routes to the guide on first launch or to the main screen once the first-launch
 * flag is saved. They also cover guide paging, the main tabs, the search popups that build filter
 * extras for the list screens, and the version check with its APK download. Location comes from
 * the amap.lat and amap.lon system properties that tests set, and failed requests come from
 * pointing http.proxyPort at port 1. Replies are awaited with TestWait.until, and time-based steps
 * advance the main looper's clock with idleFor.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.vallebex.culturalPt.activity.LoadActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;
import cn.vallebex.culturalPt.activity.SettingActivity;
import cn.vallebex.culturalPt.activity.SplashActivity;
import cn.vallebex.culturalPt.activity.VenueListActivity;
import cn.vallebex.culturalPt.handler.VersionUpdate;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.ActivityConditionInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.service.DownloadAPKService;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Clears the location properties so a later test does not start with this test's position.
	 */
	@After
	public void clearFix() {
		System.clearProperty("amap.lat");
		System.clearProperty("amap.lon");
	}

	/**
	 * The application shadow records started activities and services and the latest popup window,
	 * which these tests read back.
	 */
	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Runs the splash until it has routed on, and returns the activity it opened. */
	private static Intent launch() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestWait.until(() -> MyApplication.getInstance().getSearchListInfo() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return app().getNextStartedActivity();
	}

	/**
	 * Unwraps a PullToRefreshListView to its inner ListView and counts 0 while no adapter is set,
	 * so wait conditions can poll before the data arrives.
	 */
	private static int count(View list) {
		ListView l = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	/**
	 * Each popup section holds its own grid, so the section id picks which grid is returned.
	 */
	private static GridView grid(PopupWindow popup, int section) {
		return (GridView) popup.getContentView().findViewById(section).findViewById(R.id.grid);
	}

	/**
	 * Swipes horizontally at y 100 in five evenly spaced moves 20 ms apart; for 250 to 20 the
	 * moves land at 204, 158, 112, 66 and 20, with the release at 120 ms, then the clock runs 1 s
	 * so the pager settles.
	 */
	private static void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void firstLaunchLoadsTagsAndLocationThenShowsGuide() {
		System.setProperty("amap.lat", "31.2");
		System.setProperty("amap.lon", "121.5");
		Intent next = launch();
		// On first launch the splash opens the guide, saves the first-launch flag and starts the
		// download service.
		assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SharedPreManager.readMain("save_name_key"));
		assertEquals(DownloadAPKService.class.getName(),
				app().getNextStartedService().getComponent().getClassName());
		// The latitude set in the system property must reach the application's stored location.
		assertEquals(31.2, MyApplication.getInstance().MyLocation.latitude, 1e-9);
		assertEquals("展览", MyApplication.getInstance().getSearchListInfo().getTypeList().get(0).getTagName());
		assertEquals("时间预定", MyApplication.getInstance().getSearchListInfo().getTimeList().get(3).getTagName());
		// The venue popup data arrives separately from the search tags, so it gets its own wait.
		TestWait.until(() -> MyApplication.getInstance().getVenueWindowList() != null);
		assertEquals("博物馆", MyApplication.getInstance().getVenueWindowList().getTypeList().get(0).getTagName());
	}

	@Test
	public void laterLaunchGoesStraightToMainScreen() {
		// With the first-launch flag already saved, the splash skips the guide.
		SharedPreManager.saveMain("save_name_key", true);
		assertEquals(MainFragmentActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void failedTagRequestsLeaveTheAppRunning() {
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the tag and location requests fail; the old value is restored in finally,
		// even if launch throws.
		System.setProperty("http.proxyPort", "1");
		Intent next;
		try {
			next = launch();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The splash must still route on after the failures, with 4 time entries but an empty type
		// list, and show a location failure toast.
		assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, MyApplication.getInstance().getSearchListInfo().getTimeList().size());
		assertTrue(MyApplication.getInstance().getSearchListInfo().getTypeList().isEmpty());
		assertEquals("定位失败（12）", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideSkipsOrSwipesPastTheEndToMainScreen() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// The skip button leaves the guide at once.
		load.findViewById(R.id.loading_over).performClick();
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());

		load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		ViewPager pager = (ViewPager) load.findViewById(R.id.jazzy_pager);
		// A leftward swipe of 230 pixels moves to page 1 and does not leave the guide yet.
		drag(pager, 250, 20);
		assertEquals(1, pager.getCurrentItem());
		assertNull(shadowOf(load).getNextStartedActivity());
		// A second swipe, from page 1, goes past the end, starts the main screen and finishes the
		// guide.
		drag(pager, 250, 20);
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());
		// the background still shows its pictures until the guide is gone
		TransitionDrawable bg = (TransitionDrawable) ((ImageView) load.findViewById(R.id.jazzy_pager_bgimg)).getDrawable();
		// Checks the second layer of the background transition.
		assertFalse(((BitmapDrawable) bg.getDrawable(1)).getBitmap().isRecycled());
	}

	@Test
	public void mainScreenTabsShowServerData() {
		// Runs with no login and no splash, so the screen fetches its own data.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		final ViewGroup tags = (ViewGroup) ((ViewGroup) main.findViewById(R.id.index_labellist_1)).getChildAt(0);
		final View events = main.findViewById(R.id.activity_list), venues = main.findViewById(R.id.venue_list);
		final ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		// All four sources must be in at once: 4 tags, 10 events, 3 venues and 3 banner pages.
		TestWait.until(() -> tags.getChildCount() == 4 && count(events) == 10 && count(venues) == 3
				&& banner.getAdapter().getCount() == 3);
		assertEquals("展览", ((TextView) tags.getChildAt(0)).getText().toString());

		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		// On this tab the type label is expected to be empty.
		assertEquals("", ((TextView) main.findViewById(R.id.main_top_type)).getText().toString());
		final View eventTab = main.findViewById(R.id.event_main_list);
		final ViewPager places = (ViewPager) main.findViewById(R.id.kcm_viewPager);
		TestWait.until(() -> count(eventTab) > 0 && places.getAdapter() != null && places.getAdapter().getCount() > 0);
		// The inner pager must follow the tab switch to its page 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_pager)).getCurrentItem());

		main.findViewById(R.id.title_left_layout).performClick();
		// The title's left button starts a dialog activity, checked only by its DialogType extra.
		assertEquals(22, shadowOf(main).getNextStartedActivity().getIntExtra("DialogType", 0));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		// The first back press leaves the screen open; only the second finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void searchPopupsOpenTheFilteredLists() {
		// The popups draw their grids from the tag lists that launch stores on the application, so
		// the splash must run first.
		launch();
		TestWait.until(() -> MyApplication.getInstance().getVenueWindowList() != null);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		main.findViewById(R.id.title_content).performClick();
		PopupWindow popup = app().getLatestPopupWindow();
		GridView theme = grid(popup, R.id.window_type);
		theme.performItemClick(null, 1, 1);
		popup.getContentView().findViewById(R.id.save).performClick();
		ActivityConditionInfo info = (ActivityConditionInfo) shadowOf(main).getNextStartedActivity()
				.getSerializableExtra("activityInfo");
		// Choosing grid position 1 and saving sends an activity filter whose theme is 2 to the
		// started list screen.
		assertEquals("2", info.getActivityTheme());
		assertFalse(popup.isShowing());

		main.findViewById(R.id.main_top_type).performClick();
		// Switching to venues makes the title popup show the location section and route to the
		// venue list.
		app().getLatestPopupWindow().getContentView().findViewById(R.id.main_popu_venue).performClick();
		main.findViewById(R.id.title_content).performClick();
		popup = app().getLatestPopupWindow();
		grid(popup, R.id.window_location).performItemClick(null, 2, 2);
		popup.getContentView().findViewById(R.id.save).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(VenueListActivity.class.getName(), list.getComponent().getClassName());
		// Location position 2 must map to the location code 203 in the screenInfo extra.
		assertEquals("203", ((ScreenInfo) list.getSerializableExtra("screenInfo")).getLocation());
	}

	@Test
	public void versionCheckOffersDownloadOnlyForNewerVersion() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With the installed version code set to 2, the check must report up to date and show no
		// dialog.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
		settings.findViewById(R.id.setting_updter_layout).performClick();
		TestWait.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 1;
		// With version code 1, the main screen's own check must offer the update in an alert
		// dialog.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		TestWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(main).getNextStartedService();
		// Confirming starts the download service with an APK URL that ends with the newer version
		// code.
		assertTrue(start.getStringExtra(DownloadAPKService.APK_URL).endsWith("versionCode=2"));

		DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, start).create().startCommand(0, 1).get();
		final Intent[] install = new Intent[1];
		// The array holds the intent because the lambda can only assign into an effectively final
		// holder.
		TestWait.until(() -> (install[0] = shadowOf(service).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		File apk = new File(service.getExternalFilesDir(null), "culturalPt.apk");
		// The downloaded file is read back from the service's external files directory and must
		// end with 1.1.
		assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").endsWith("1.1"));
		// After starting the install screen, the service must stop itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
