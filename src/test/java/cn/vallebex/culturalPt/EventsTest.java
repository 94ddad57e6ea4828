/*
 * Robolectric tests that drive the app's event screens: the paged events tab, tag and search
 * listings, the detail page, comments with device photos, and seat reservation. Before each test,
 * a fixed user is stored both in SharedPreManager and in MyApplication's static fields; after
 * each, TestWait.online switches loading back on. Tests use TestWait.offline to make loads fail.
 * The helpers open activities fully set up, wait on TestWait.until until an adapter reports an
 * exact row count, then tap or read rows by position. Static state carries between screens and
 * tests, notably Media.paths and the app's static event lists.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallebex.culturalPt.activity.BigMapViewActivity;
import cn.vallebex.culturalPt.activity.EventActivity;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.activity.EventListActivity;
import cn.vallebex.culturalPt.activity.EventReserveActivity;
import cn.vallebex.culturalPt.activity.MainActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;
import cn.vallebex.culturalPt.activity.MoreCommentActivity;
import cn.vallebex.culturalPt.activity.MultiImageSelectorActivity;
import cn.vallebex.culturalPt.activity.OnlinSeatActivity;
import cn.vallebex.culturalPt.activity.UserDialogActivity;
import cn.vallebex.culturalPt.activity.WriteCommentActivity;
import cn.vallebex.culturalPt.dialog.MessageDialog;
import cn.vallebex.culturalPt.fragment.EventFragment;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.ActivityConditionInfo;
import cn.vallebex.culturalPt.object.CommentInfor;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.SearchInfo;
import cn.vallebex.culturalPt.object.SearchListInfo;
import cn.vallebex.culturalPt.object.SeatInfo;
import cn.vallebex.culturalPt.object.ShareInfo;
import cn.vallebex.culturalPt.object.UserInfor;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/** The device's images as MediaStore lists them. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so it is shared by every test; commentsAndCommentWithPhotos clears it before
		 * adding its temp files, and each path becomes one row of the query.
		 */
		static List<String> paths = new ArrayList<String>();

		public boolean onCreate() { return true; }
		/**
		 * Ignores projection, selection, arguments and sort order, and answers with a single DATA
		 * column holding one row per entry of paths, in list order.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) c.addRow(new Object[] { path });
			return c;
		}
		/**
		 * The provider only serves reads; the type and write calls below return null or 0 and
		 * change nothing.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Runs before every test, so screens that need a signed-in user find one both in saved
	 * preferences and in MyApplication.loginUserInfor and UserIsLogin.
	 */
	@Before
	public void login() {
		UserInfor u = new UserInfor();
		u.setUserId("ev1");
		u.setUserNickName("活动测试");
		u.setUserMobileNo("13900000001");
		SharedPreManager.saveUserInfor(JSON.toJSONString(u));
		MyApplication.loginUserInfor = u;
		MyApplication.UserIsLogin = true;
	}

	/**
	 * Restores working loads after each test, including tests such as
	 * detailShowsWhenItsCommentsFail that go offline and never switch back themselves.
	 */
	@After
	public void online() {
		TestWait.online();
	}

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so views
	 * are laid out and first loads have started.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Blocks until the adapter exists and its count equals n exactly. The count can exceed the
	 * data: a tag list with 4 events reports 5 rows.
	 */
	private static AdapterView<?> rows(final AdapterView<?> list, final int n) {
		TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list;
	}

	/**
	 * Builds the row view with no convertView and passes the position as both position and id; the
	 * adapter must already be set.
	 */
	private static void tap(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, i);
	}

	/**
	 * The caller must point at an event row; a footer row would not cast to EventInfo.
	 */
	private static EventInfo row(AdapterView<?> list, int i) {
		return (EventInfo) list.getItemAtPosition(i);
	}

	/**
	 * PullToRefreshListView wraps an inner ListView, and that inner list is the one whose adapter
	 * holds the rows.
	 */
	private static ListView eventList(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.event_main_list)).getRefreshableView();
	}

	/**
	 * The page counts as loaded once its loading view is GONE; callers read fields only after
	 * that.
	 */
	private static EventDetailsActivity detail(String id) {
		final EventDetailsActivity d = open(EventDetailsActivity.class, new Intent().putExtra("eventId", id));
		TestWait.until(() -> d.findViewById(R.id.loading).getVisibility() == View.GONE);
		return d;
	}

	/**
	 * Latest toast from anywhere in the app, so it can come from an earlier step if the expected
	 * one never appears.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// the events tab refreshes, pages and opens a detail
	@Test
	public void eventTabPagesRefreshesAndOpensDetail() {
		// First page shows 21 rows; pulling up appends a page to 25, and pulling down reloads to
		// 21.
		MainFragmentActivity main = open(MainFragmentActivity.class, new Intent());
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.event_main_list);
		ListView list = ptr.getRefreshableView();
		rows(list, 21);
		ptr.pullUp();
		rows(list, 25);
		assertEquals("城市记忆摄影展", row(list, 0).getEventName());
		ptr.pullDown();
		rows(list, 21);
		tap(list, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("eventId"));
		// Marks row 1 as collected from outside the fragment; row 2 is checked to show only that
		// row changed.
		EventFragment.setListCollection(1); // as a collect on that detail does
		assertEquals("1", row(list, 1).getEventIsCollect());
		assertEquals("0", row(list, 2).getEventIsCollect());

		// The error text sits beside the list in its parent; it is blanked first so the wait below
		// only passes on a new message.
		TextView error = (TextView) ((View) ptr.getParent()).findViewById(R.id.page_loading_text);
		error.setText("");
		TestWait.offline();
		ptr.pullDown(); // fails, the rows stay
		TestWait.until(() -> error.getText().length() > 0);
		TestWait.online();
		// After the failed refresh, paging still works from the kept rows: 25 rows with the same
		// first event.
		ptr.pullUp();
		rows(list, 25);
		assertEquals("城市记忆摄影展", row(list, 0).getEventName());
	}

	@Test
	public void mainScreenLetsGoOfItsLoginReceiver() {
		// Runs the whole lifecycle through destroy; afterwards no receiver may remain for
		// LOGIN_ACTION_REFRESH.
		Robolectric.buildActivity(MainFragmentActivity.class).setup().pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(MyApplication.LOGIN_ACTION_REFRESH)).isEmpty());
	}

	@Test
	public void detailShowsWhenItsCommentsFail() {
		// Only the comments request fails here; the event itself still loads and its name shows.
		TestWait.offline("/activityAppComment.do");
		EventDetailsActivity d = detail("1");
		assertEquals("城市记忆摄影展", ((TextView) d.findViewById(R.id.event_name)).getText().toString());
	}

	// a home tag lists the events of that theme
	@Test
	public void eventsOfATag() {
		// Theme "4" yields 4 events in 5 rows; the title and getListData count the events, not the
		// rows.
		ActivityConditionInfo info = new ActivityConditionInfo();
		info.setActivityTheme("4");
		EventListActivity a = open(EventListActivity.class, new Intent().putExtra("activityInfo", info));
		AdapterView<?> list = rows((ListView) a.findViewById(R.id.listView), 5);
		assertEquals("为您筛选4条", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
		assertEquals("经典老电影放映", row(list, 0).getEventName());
		assertEquals("科幻电影之夜", row(list, 3).getEventName());
		assertEquals(4, EventListActivity.getListData().size());
	}

	// the search popup's keyword and type open the matching events
	@Test
	public void searchPopupListsMatches() throws Exception {
		// The search list is set before MainActivity opens, so the popup's type grid shows these
		// two types.
		SearchListInfo tags = new SearchListInfo();
		tags.getTypeList().add(new SearchInfo("1", "展览"));
		tags.getTypeList().add(new SearchInfo("2", "演出"));
		MyApplication.getInstance().setSearchListInfo(tags);
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.title_content).performClick();
		// Clicking the title opens a popup window; the latest one is taken as the search popup.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.search_et)).setText("展");
		tap((GridView) pop.findViewById(R.id.window_type).findViewById(R.id.grid), 0);
		pop.findViewById(R.id.save).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The started intent is reopened as EventListActivity; of its 7 rows, only the first 6 are
		// checked to end with the keyword.
		EventListActivity a = open(EventListActivity.class, next);
		AdapterView<?> list = rows((ListView) a.findViewById(R.id.listView), 7);
		for (int i = 0; i < 6; i++) assertTrue(row(list, i).getEventName().endsWith("展"));
	}

	// detail, latest comments, share, call, map and reserve
	@Test
	public void eventDetailShowsAndLeadsOn() {
		EventDetailsActivity d = detail("1");
		assertEquals("城市记忆摄影展", ((TextView) d.findViewById(R.id.event_name)).getText().toString());
		// the shared title bar stays 48dp and leaves the window to the content below it
		assertEquals(Math.round(48 * d.getResources().getDisplayMetrics().density), d.findViewById(R.id.title).getHeight());
		assertTrue(d.findViewById(R.id.scroll_view).getHeight() > 0);
		// Two latest comments show, with the link to more comments visible.
		assertEquals(2, ((ListView) d.findViewById(R.id.comment_listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, d.findViewById(R.id.event_dateils_comment_next).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.event_reserve).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.title_right).getVisibility());
		// Each click below starts exactly one activity, read back in order with
		// getNextStartedActivity: share dialog, call dialog, map, parking map, reservation.
		d.findViewById(R.id.title_right).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(UserDialogActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("城市记忆摄影展", ((ShareInfo) share.getSerializableExtra("shareInfo")).getTitle());
		d.findViewById(R.id.venue_phone).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(MessageDialog.class.getName(), call.getComponent().getClassName());
		assertEquals("021-61234501", call.getCharSequenceExtra("DialogContent").toString());
		d.findViewById(R.id.venue_location).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(BigMapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("31.204000", map.getStringExtra("lat"));
		d.findViewById(R.id.event_parking).performClick();
		assertEquals("3", shadowOf(d).getNextStartedActivity().getStringExtra("intent_type"));
		d.findViewById(R.id.event_reserve).performClick();
		EventInfo info = (EventInfo) shadowOf(d).getNextStartedActivity().getSerializableExtra("EventInfo");
		assertEquals("1", info.getEventId());
	}

	// all comments, then a comment with photos picked from the device (at most 3)
	@Test
	public void commentsAndCommentWithPhotos() throws Exception {
		// Event 1 with type "2" has 6 rows, while the title counts 5 comments.
		MoreCommentActivity more = open(MoreCommentActivity.class, new Intent().putExtra("Id", "1").putExtra("type", "2"));
		rows((ListView) more.findViewById(R.id.listView), 6);
		assertEquals("全部点评(5)", ((TextView) more.findViewById(R.id.title_content)).getText().toString());

		Media.paths.clear();
		List<byte[]> photos = new ArrayList<byte[]>();
		for (int i = 0; i < 4; i++) {
			File f = File.createTempFile("photo", ".png");
			// Widths 1000 to 1003 make the four PNGs differ; their bytes are kept to prove later
			// that the originals are untouched.
			ImageIO.write(new BufferedImage(1000 + i, 600, BufferedImage.TYPE_INT_RGB), "png", f);
			Media.paths.add(f.getPath());
			photos.add(Files.readAllBytes(f.toPath()));
		}
		// Registered under MediaStore.AUTHORITY, so the picker's image query reaches Media and
		// lists the four temp files.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		WriteCommentActivity w = open(WriteCommentActivity.class, new Intent().putExtra("Id", "3").putExtra("type", "2"));
		GridView preview = (GridView) w.findViewById(R.id.activity_write_comment_gridView);
		tap(preview, 0);
		Intent pick = shadowOf(w).getNextStartedActivity();
		MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, pick);
		GridView images = (GridView) picker.findViewById(R.id.grid);
		// The fourth tap is refused with a limit toast, so the result carries 3 paths.
		for (int i = 0; i < 4; i++) tap(images, i);
		assertEquals("已经达到最多可选的图片数量", toast());
		picker.findViewById(R.id.title_send).performClick();
		assertEquals(3, shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result").size());
		// Hands the picker's result to the comment screen as if it had returned; the preview then
		// has 4 cells for 3 photos.
		shadowOf(w).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(4, preview.getAdapter().getCount());
		((EditText) w.findViewById(R.id.comment_inputcontent)).setText("三张照片的点评");
		w.findViewById(R.id.comment_reserve).performClick();
		// Submitting finishes the screen once the comment is posted.
		TestWait.until(w::isFinishing);

		more = open(MoreCommentActivity.class, new Intent().putExtra("Id", "3").putExtra("type", "2"));
		// Reopening event 3's comments shows the new comment first, with its image URLs joined by
		// ";".
		CommentInfor c = (CommentInfor) rows((ListView) more.findViewById(R.id.listView), 2).getItemAtPosition(0);
		assertEquals("三张照片的点评", c.getCommentRemark());
		assertEquals(3, c.getCommentImgUrl().split(";").length);
		String[] urls = c.getCommentImgUrl().split(";");
		for (int k = 0; k < 3; k++) { // each scaled copy comes back as it was uploaded; the user's pictures stay
			InputStream in = new URL(urls[k]).openStream();
			// Each uploaded image is the scaled copy in the cache dir named comment_img1.jpg to
			// comment_img3.jpg, compared byte for byte.
			assertArrayEquals(Files.readAllBytes(new File(w.getCacheDir(), "comment_img" + (k + 1) + ".jpg").toPath()), in.readAllBytes());
			in.close();
			assertArrayEquals(photos.get(k), Files.readAllBytes(new File(Media.paths.get(k)).toPath()));
		}
		// Waits until no thread is still inside onUploadDone, so upload callbacks cannot run into
		// the next test.
		TestWait.until(() -> Thread.getAllStackTraces().values().stream().noneMatch(t -> Arrays.toString(t).contains("onUploadDone")));
	}

	private static GridView seats(String date) {
		// Opens the seat map of event 2 for the given date and the 19:00-21:00 session, then waits
		// for its 36 cells.
		Intent i = new Intent().putExtra("activityId", "2").putExtra("activityEventimes", date).putExtra("times", "19:00-21:00")
				.putExtra("Seat", "");
		OnlinSeatActivity s = open(OnlinSeatActivity.class, i);
		return (GridView) rows((GridView) s.findViewById(R.id.seat_gridview), 36);
	}

	// reserve two seats of a session; they are then sold
	@Test
	public void reserveWithSeats() {
		EventDetailsActivity d = detail("2");
		d.findViewById(R.id.event_reserve).performClick();
		EventReserveActivity r = open(EventReserveActivity.class, shadowOf(d).getNextStartedActivity());
		r.findViewById(R.id.reserve_seat).performClick();
		Intent pick = shadowOf(r).getNextStartedActivity();
		OnlinSeatActivity s = open(OnlinSeatActivity.class, pick);
		// The seat picker opened from the reservation screen loads the same 36 cells.
		GridView grid = (GridView) rows((GridView) s.findViewById(R.id.seat_gridview), 36);
		// Idling the main looper finishes layout, so the grid's width can be compared with its
		// parent's set width.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(((View) grid.getParent()).getLayoutParams().width, grid.getWidth()); // the seat map's full width
		tap(grid, 12);
		tap(grid, 13);
		s.findViewById(R.id.onlin_reserve).performClick();
		shadowOf(r).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		// The chosen seats come back as labels, each followed by a space, and the ticket count
		// becomes 2.
		assertEquals("2排3座 2排4座 ", ((TextView) r.findViewById(R.id.reserve_seat)).getText().toString());
		assertEquals("2", ((TextView) r.findViewById(R.id.reserve_numbar)).getText().toString());
		r.findViewById(R.id.commit).performClick();
		TestWait.until(r::isFinishing);
		assertEquals("预订成功", toast());
		// Reloading the same date must show cell 12 with status 2 after the booking, while cell
		// 14, never picked, still reads 1.
		grid = seats(pick.getStringExtra("activityEventimes"));
		assertEquals(2, ((SeatInfo) grid.getItemAtPosition(12)).getSeatStatus());
		assertEquals(1, ((SeatInfo) grid.getItemAtPosition(14)).getSeatStatus());
	}

	// the older recommended list pages by its footer and opens a detail
	@Test
	public void recommendedListPagesAndOpensDetail() {
		MainActivity main = open(MainActivity.class, new Intent());
		// The main list has 22 rows, the last a footer whose text click loads 5 more, giving 27.
		ListView list = (ListView) rows((ListView) main.findViewById(R.id.main_list), 22);
		list.getAdapter().getView(21, null, list).findViewById(R.id.list_foot_text).performClick();
		rows(list, 27);
		tap(list, 1);
		// Row 1 of this list is event "1", unlike the events tab, where row 1 is event "2".
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("eventId"));
	}

	@Test
	public void collectRoundTripReachesTheList() throws Exception {
		ListView list = eventList(open(MainFragmentActivity.class, new Intent()));
		rows(list, 21);
		// The detail opens on row 4's event; collecting there must change that row in the
		// still-open events tab.
		EventDetailsActivity d = detail(row(list, 4).getEventId());
		d.findViewById(R.id.event_collect).performClick();
		TestWait.until(() -> "1".equals(row(list, 4).getEventIsCollect()));
		assertEquals("收藏成功", toast());
		// Waits 600 ms between the two collect clicks.
		Thread.sleep(600);
		d.findViewById(R.id.event_collect).performClick();
		TestWait.until(() -> "0".equals(row(list, 4).getEventIsCollect()));
		assertEquals("取消收藏", toast());
	}

	@Test
	public void pagingStopsAtTheEnd() {
		// MainFragmentActivity is opened before EventActivity, whose list pages by tapping its
		// last row.
		open(MainFragmentActivity.class, new Intent());
		ListView list = eventList(open(EventActivity.class, new Intent()));
		rows(list, 21);
		tap(list, 20);
		rows(list, 25);
		// Tapping the last row when no more events exist shows the end toast, and the count stays
		// 25.
		tap(list, 24);
		TestWait.until(() -> "已经全部加载完成。".equals(toast()));
		assertEquals(25, list.getAdapter().getCount());
	}

	@Test
	public void blankCommentIsRefused() {
		WriteCommentActivity w = open(WriteCommentActivity.class, new Intent().putExtra("Id", "4").putExtra("type", "2"));
		((EditText) w.findViewById(R.id.comment_inputcontent)).setText("   ");
		w.findViewById(R.id.comment_reserve).performClick();
		assertEquals("请输入评论内容", toast());
		assertFalse(w.isFinishing());
	}

	@Test
	public void atMostFiveSeats() {
		GridView grid = seats("2031-01-01");
		// Taps cells 1 to 6; the sixth brings a toast with a custom view and is not added.
		for (int i = 1; i <= 6; i++) tap(grid, i);
		assertTrue(ShadowToast.getLatestToast().getView() != null);
		OnlinSeatActivity s = (OnlinSeatActivity) grid.getContext();
		s.findViewById(R.id.onlin_reserve).performClick();
		// The result lists five seats, comma separated, in the order tapped.
		assertEquals("1_1,1_2,1_3,1_4,1_5", shadowOf(s).getResultIntent().getStringExtra("seat"));
	}

	@Test
	public void reserveBeforeSeatsLoadGivesNoSeats() {
		// Opened with only activityId and reserved at once, before any seats load.
		OnlinSeatActivity s = Robolectric.buildActivity(OnlinSeatActivity.class, new Intent().putExtra("activityId", "2")).setup().get();
		s.findViewById(R.id.onlin_reserve).performClick();
		// Even then it returns result code 101 with an empty seat string.
		assertEquals(101, shadowOf(s).getResultCode());
		assertEquals("", shadowOf(s).getResultIntent().getStringExtra("seat"));
	}
}
