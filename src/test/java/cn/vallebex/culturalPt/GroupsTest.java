/*
 * Robolectric tests that drive the group screens against the app's server replies: browsing and
 * filtering the group list, the detail page, the apply form, managing owned groups and members,
 * quitting a group, and reviewing applications. Each test first puts a user into MyApplication's
 * static login fields with login, builds activities with Robolectric, and then waits with
 * TestWait.until. That call idles the main looper until a condition holds, or fails after ten
 * seconds. Lists are read through their adapters, wrapper included, so the main group list counts
 * two rows beyond its data. The online hook runs after every test and puts the network back for
 * tests that went offline.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.vallebex.culturalPt.activity.AddGroupActivity;
import cn.vallebex.culturalPt.activity.GroupDetailActivity;
import cn.vallebex.culturalPt.activity.GroupEditActivity;
import cn.vallebex.culturalPt.activity.GroupListActivity;
import cn.vallebex.culturalPt.activity.GroupMessageManageActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;
import cn.vallebex.culturalPt.activity.MyGroupActivity;
import cn.vallebex.culturalPt.activity.MyGroupPeopleManageActivity;
import cn.vallebex.culturalPt.adapter.HistoryGroupAdapter;
import cn.vallebex.culturalPt.adapter.JionGroupAdapter;
import cn.vallebex.culturalPt.adapter.MyManageGroupAdapter;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.UserInfor;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.dialog.MessageDialog;
import cn.vallebex.culturalPt.fragment.GroupFragment;
import cn.vallebex.culturalPt.view.AutoListView;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	/**
	 * Fills every profile field the group screens read, including the nickname the apply form
	 * later prefills, and marks the session logged in; id and type pick which user's groups the
	 * server replies describe.
	 */
	private static void login(String id, String type) {
		UserInfor u = new UserInfor();
		u.setUserId(id);
		u.setUserType(type);
		u.setUserNickName("小明");
		u.setUserAge(30);
		u.setUserSex(1);
		u.setUserMobileNo("13800001111");
		MyApplication.loginUserInfor = u;
		MyApplication.UserIsLogin = true;
	}

	/**
	 * Builds an activity with one extra in its start intent and runs setup(), which takes it
	 * through create, start and resume; the value must be Serializable, so it can be either a
	 * plain string id or one of the app's info objects.
	 */
	private static <T extends Activity> T open(Class<T> c, String key, java.io.Serializable value) {
		return Robolectric.buildActivity(c, new Intent().putExtra(key, value)).setup().get();
	}

	/**
	 * Throws if the id is missing from root or is not a TextView, which makes a wrong layout fail
	 * the test at once rather than time out.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list adapter (header/footer wrapper included) once it holds n rows. */
	private static Adapter rows(final AdapterView<?> list, final int n) {
		// The wait needs an exact count, so a list that loads more rows than n fails by timeout
		// instead of passing.
		TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list.getAdapter();
	}

	/**
	 * Asks the adapter for a fresh row view with no recycled view, so the row can be read or
	 * clicked even if the list has not laid it out on screen.
	 */
	private static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, (ViewGroup) list);
	}

	/**
	 * Checks each page the pager has attached so far, unwraps a header/footer wrapper, and returns
	 * the ListView whose adapter is of the requested class; the match does not depend on page
	 * order, but callers must first wait for the pages to exist.
	 */
	private static <T> AdapterView<?> listOf(ViewPager pager, Class<T> adapter) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.listView);
			Adapter a = l.getAdapter() instanceof android.widget.WrapperListAdapter
					? ((android.widget.WrapperListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
			if (adapter.isInstance(a)) return l;
		}
		// Reached when no attached page holds such a list; the message names the adapter class
		// that was sought.
		throw new AssertionError("no list with " + adapter);
	}

	/**
	 * Only the most recent toast is compared, so an earlier toast with the expected text does not
	 * satisfy the wait if a later one replaced it.
	 */
	private static void toast(String expected) {
		TestWait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Runs even after a failing test, so a test that called offline cannot leave the next one
	 * without a network.
	 */
	@After
	public void online() {
		TestWait.online();
	}

	@Test
	public void browseAndFilterGroups() {
		login("1", "1");
		MainFragmentActivity host = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(3); // 团体
		// The group list may not exist right after the tab switch, so the test waits for it before
		// looking it up.
		TestWait.until(() -> host.findViewById(R.id.group_list) != null);
		ListView all = (ListView) host.findViewById(R.id.group_list);
		rows(all, 20 + 2);
		// The last adapter row is the footer; clicking its text asks for the next page, which here
		// brings the total from 22 to 26, so 4 more groups.
		row(all, all.getAdapter().getCount() - 1).findViewById(R.id.list_foot_text).performClick();
		rows(all, 24 + 2);

		ScreenInfo filter = new ScreenInfo();
		filter.setTabType("5");
		filter.setLocation("31");
		// The hand-built filter reaches GroupListActivity as the serializable screenInfo extra, so
		// the list starts already filtered.
		GroupListActivity list = open(GroupListActivity.class, "screenInfo", filter);
		TextView title = (TextView) list.findViewById(R.id.title_content);
		TestWait.until(() -> title.getText().toString().equals("为您筛选6条"));
		title.performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Clicking the title opens the filter popup, which the application shadow records as its
		// latest popup window.
		TestWait.until(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
		View popup = app.getLatestPopupWindow().getContentView();
		GridView site = (GridView) popup.findViewById(R.id.window_adress).findViewById(R.id.grid);
		site.performItemClick(null, 2, 2); // 远程; the popup's own filter holds no location
		// Saving applies the popup's own selection, so the title's count rises from 6 to 8 because
		// the hand-built location is no longer part of the filter.
		popup.findViewById(R.id.save).performClick();
		TestWait.until(() -> title.getText().toString().equals("为您筛选8条"));
		ListView groups = (ListView) list.findViewById(R.id.group_list);
		assertEquals("田子坊陶艺社", text(row(groups, 0), R.id.group_name));
		// A row click starts the group detail screen with the group's id as a string extra.
		groups.performItemClick(null, 0, 0);
		assertEquals("23", shadowOf(list).getNextStartedActivity().getStringExtra("groupId"));

		// A second list opened with the same filter must show its own popup, built on its own
		// context.
		GroupListActivity second = open(GroupListActivity.class, "screenInfo", filter);
		second.findViewById(R.id.title_content).performClick();
		TestWait.until(() -> app.getLatestPopupWindow().isShowing());
		assertEquals(second, app.getLatestPopupWindow().getContentView().getContext()); // not the first list
	}

	@Test
	public void failedRefreshThenLoadMoreKeepsTheGroupList() {
		login("1", "1");
		MainFragmentActivity host = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(3); // 团体
		TestWait.until(() -> host.findViewById(R.id.group_list) != null);
		AutoListView all = (AutoListView) host.findViewById(R.id.group_list);
		// Row 0 is the header, so the first group is taken from position 1.
		String first = ((GroupDeatilInfo) rows(all, 20 + 2).getItem(1)).getGroupName();
		TextView state = (TextView) all.findViewById(R.id.tv_listview_header_state);
		// With no paths given, every request fails, Retrofit's included, until online is called.
		TestWait.offline();
		long t = SystemClock.uptimeMillis(); // a pull down from the top
		all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Seven moves from y 30 to y 630 in steps of 100, then the release at 630 after 700 ms: a
		// 620-pixel pull from the top that triggers the refresh.
		for (int y = 30; y <= 630; y += 100)
			all.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		all.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 630, 0));
		// The header reports the failed refresh; the list itself must keep its rows.
		TestWait.until(() -> state.getText().toString().equals("刷新失败"));
		TestWait.online();
		row(all, all.getAdapter().getCount() - 1).findViewById(R.id.list_foot_text).performClick();
		// After going back online, load-more must append to the old rows: the first group is
		// unchanged and the count reaches 20 + 4 plus header and footer.
		assertEquals(first, ((GroupDeatilInfo) rows(all, 24 + 2).getItem(1)).getGroupName());
	}

	@Test
	public void groupListLeftBeforeItArrives() {
		// A bare FragmentActivity with no logged-in user set hosts the fragment, so no tab switch
		// is needed.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GroupFragment groups = new GroupFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commit();
		host.getSupportFragmentManager().executePendingTransactions(); // the request is sent
		// The list reference is kept before removal because getView() is no longer available once
		// the fragment is gone.
		ListView list = (ListView) groups.getView().findViewById(R.id.group_list);
		host.getSupportFragmentManager().beginTransaction().remove(groups).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Passes only if the reply that arrives after removal is handled without a crash and still
		// fills the detached list with 20 rows plus header and footer.
		rows(list, 20 + 2);
	}

	@Test
	public void groupDetailCollectShareAndApply() {
		login("1", "1");
		// An empty id finishes the detail screen from its creation.
		Activity noId = open(GroupDetailActivity.class, "groupId", "");
		assertTrue(noId.isFinishing());
		assertNull(((ImageButton) noId.findViewById(R.id.title_right)).getDrawable()); // no setup after finish()
		// An id the server has no data for ends in the empty-data text, and the collect and share
		// buttons must then start nothing.
		GroupDetailActivity none = open(GroupDetailActivity.class, "groupId", "999");
		TestWait.until(() -> text(none.getWindow().getDecorView(), R.id.page_loading_text).equals("数据为空"));
		none.findViewById(R.id.event_collect).performClick();
		none.findViewById(R.id.title_right).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
		GroupDetailActivity detail = open(GroupDetailActivity.class, "groupId", "7");
		TestWait.until(() -> text(detail.getWindow().getDecorView(), R.id.group_name).equals("衡山路读书会"));
		assertEquals("上海市 徐汇区", text(detail.getWindow().getDecorView(), R.id.group_item_quyu));
		View collect = detail.findViewById(R.id.event_collect);
		// No background means not yet collected; the click must produce the collect-success toast.
		assertNull(collect.getBackground());
		collect.performClick();
		toast("收藏成功");
		detail.findViewById(R.id.title_right).performClick();
		// Share starts a dialog activity, identified only by its DialogType extra.
		assertEquals(30, shadowOf(detail).getNextStartedActivity().getIntExtra("DialogType", 0));
		View join = detail.findViewById(R.id.event_reserve);
		// The join button is shown before applying and must be gone after the application is sent.
		assertEquals(View.VISIBLE, join.getVisibility());
		join.performClick();
		Intent apply = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddGroupActivity.class.getName(), apply.getComponent().getClassName());

		// The apply form is built from the very intent the detail screen started, so it receives
		// the extras that screen put in.
		AddGroupActivity form = Robolectric.buildActivity(AddGroupActivity.class, apply).setup().get();
		assertEquals("小明", ((EditText) form.findViewById(R.id.add_name)).getText().toString());
		((EditText) form.findViewById(R.id.add_resion)).setText("喜欢读书");
		form.findViewById(R.id.group_reserve).performClick();
		// Submitting finishes the form and starts MessageDialog with DialogType 18 to confirm the
		// application.
		TestWait.until(form::isFinishing);
		Intent done = shadowOf(form).getNextStartedActivity();
		assertEquals(MessageDialog.class.getName(), done.getComponent().getClassName());
		assertEquals(18, done.getIntExtra("DialogType", 0));

		// Reloading the same group after applying hides the join button.
		GroupDetailActivity again = open(GroupDetailActivity.class, "groupId", "7");
		TestWait.until(() -> again.findViewById(R.id.event_reserve).getVisibility() == View.GONE);
	}

	@Test
	public void myGroupsEditAndMembers() {
		login("2", "2");
		MyGroupActivity my = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ViewPager pager = (ViewPager) my.findViewById(R.id.fragment_pager);
		// Both tab pages must be attached before listOf can find the managed-groups list.
		TestWait.until(() -> pager.getChildCount() >= 2);
		AdapterView<?> managed = listOf(pager, MyManageGroupAdapter.class);
		rows(managed, 3);
		// getNextStartedActivity removes the intent it returns, so the edit and manage intents are
		// taken in the order the clicks started them.
		row(managed, 0).findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(my).getNextStartedActivity();
		row(managed, 1).findViewById(R.id.manage).performClick();
		Intent members = shadowOf(my).getNextStartedActivity();

		GroupEditActivity editor = Robolectric.buildActivity(GroupEditActivity.class, edit).setup().get();
		EditText intro = (EditText) editor.findViewById(R.id.input);
		// The editor fills the introduction from the server, so a non-empty field means the load
		// has finished.
		TestWait.until(() -> intro.getText().length() > 0);
		GridView site = (GridView) editor.findViewById(R.id.window_address).findViewById(R.id.grid);
		rows(site, 4); // 3 tags and the blank cell
		// Selects the first location tag before saving.
		site.performItemClick(null, 0, 0);
		intro.setText("新的简介");
		editor.findViewById(R.id.title_send).performClick();
		toast("修改成功");
		// A new editor built from the same intent loads again from the server, so seeing the new
		// text shows the change was stored, not just kept on screen.
		GroupEditActivity reread = Robolectric.buildActivity(GroupEditActivity.class, edit).setup().get();
		TestWait.until(() -> text(reread.getWindow().getDecorView(), R.id.input).equals("新的简介"));

		GroupDeatilInfo gone = new GroupDeatilInfo();
		gone.setGroupId("999");
		// This screen reads the group under the key GroupId, and the object carries only an id the
		// server has no data for.
		GroupEditActivity empty = open(GroupEditActivity.class, "GroupId", gone);
		TestWait.until(() -> text(empty.getWindow().getDecorView(), R.id.page_loading_text).equals("数据为空"));
		empty.findViewById(R.id.group_usericon_edit).performClick();
		// Even with no data loaded, the icon edit button starts an activity with the group id from
		// the extra as teamUserId.
		assertEquals("999", shadowOf(empty).getNextStartedActivity().getStringExtra("teamUserId"));

		MyGroupPeopleManageActivity people = Robolectric.buildActivity(MyGroupPeopleManageActivity.class, members).setup().get();
		AdapterView<?> list = (AdapterView<?>) people.findViewById(R.id.listView);
		rows(list, 3);
		// The member row prefixes the phone number with a label.
		assertEquals("联系方式：13800000009", text(row(list, 0), R.id.phone));
	}

	@Test
	public void applyFormRejectsEmptyNameAndBadPhone() {
		login("1", "1");
		GroupDeatilInfo g = new GroupDeatilInfo();
		g.setGroupId("8");
		// The form takes the group object under the GroupInfo extra.
		AddGroupActivity form = open(AddGroupActivity.class, "GroupInfo", g);
		((EditText) form.findViewById(R.id.add_resion)).setText("想参加");
		((EditText) form.findViewById(R.id.add_name)).setText(" ");
		form.findViewById(R.id.group_reserve).performClick();
		// The toast is read without waiting, so the check happens before any request is sent.
		assertEquals("名字不能为空。", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.add_name)).setText("小明");
		((EditText) form.findViewById(R.id.add_phone)).setText("12345");
		form.findViewById(R.id.group_reserve).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// Neither rejected submit may start the confirmation dialog.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void quitLeavesJoinedListAndShowsInHistory() {
		login("1", "1");
		MyGroupActivity my = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ViewPager pager = (ViewPager) my.findViewById(R.id.fragment_pager);
		// Exactly two pages are expected on this screen for this user.
		TestWait.until(() -> pager.getChildCount() == 2);
		AdapterView<?> joined = listOf(pager, JionGroupAdapter.class);
		int n = rows(joined, 2).getCount();
		// The two joined groups are not assumed to come in a fixed order, so the target row is
		// located by its title.
		int i = text(row(joined, 0), R.id.jion__title).equals("浦东新区摄影家协会") ? 0 : 1;
		joined.performItemClick(null, i, i);
		assertEquals("1", shadowOf(my).getNextStartedActivity().getStringExtra("groupId"));
		row(joined, i).findViewById(R.id.jion_exit).performClick();
		toast("退出成功");
		// Quitting removes the row from the open list at once, without a reload.
		assertEquals(n - 1, joined.getAdapter().getCount());

		// A fresh screen loads from the server again, so the history shows what was stored.
		ViewPager again = (ViewPager) Robolectric.buildActivity(MyGroupActivity.class).setup().get().findViewById(R.id.fragment_pager);
		TestWait.until(() -> again.getChildCount() == 2);
		AdapterView<?> history = listOf(again, HistoryGroupAdapter.class);
		TestWait.until(() -> history.getAdapter().getCount() >= 5);
		boolean quit = false;
		for (int k = 0; k < history.getAdapter().getCount(); k++)
			quit |= text(row(history, k), R.id.jion__title).equals("浦东新区摄影家协会") && text(row(history, k), R.id.jion_exit).equals("已退出");
		assertTrue(quit);
	}

	@Test
	public void approveAndRefuseEmptyThePendingList() {
		// The pending applications and the member list belong to the group this user manages.
		login("2", "2");
		JsonUtil.status = 1; // a failed earlier parse must not hide this list
		GroupDeatilInfo g = new GroupDeatilInfo();
		g.setGroupId("1");
		GroupMessageManageActivity manage = open(GroupMessageManageActivity.class, "groupManage", g);
		AdapterView<?> list = (AdapterView<?>) manage.findViewById(R.id.listView);
		rows(list, 2);
		assertEquals("赵一凡", text(row(list, 0), R.id.name));
		// Approving removes the row in place after the success toast, leaving one pending
		// application.
		row(list, 0).findViewById(R.id.apply_ok).performClick();
		toast("审核成功");
		assertEquals(1, list.getAdapter().getCount());
		// Refusing the remaining applicant empties the list.
		row(list, 0).findViewById(R.id.apply_no).performClick();
		toast("您已经拒绝了该用户的申请");
		assertEquals(0, list.getAdapter().getCount());

		// The approved applicant must now appear among the group's members.
		MyGroupPeopleManageActivity people = open(MyGroupPeopleManageActivity.class, "groupManage", g);
		AdapterView<?> members = (AdapterView<?>) people.findViewById(R.id.listView);
		TestWait.until(() -> members.getAdapter().getCount() > 0);
		boolean found = false;
		for (int k = 0; k < members.getAdapter().getCount(); k++)
			found |= text(row(members, k), R.id.name).equals("赵一凡");
		assertTrue(found);
	}
}
