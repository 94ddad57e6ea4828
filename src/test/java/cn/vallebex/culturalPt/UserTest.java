/*
 * Robolectric tests of the account screens: the login dialog, the personal center, profile editing
 * and third-party binding, collections, events, messages, venue bookings, feedback and logout from
 * settings. login sets only an id and a type on the static user, and screens then fetch the rest
 * from the server, awaited with TestWait.until. row and find search a list's adapter for the row
 * whose text view reads a given title, so tests do not depend on row order. tab picks the list on
 * one page of a paged screen once at least two pages are attached.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallebex.culturalPt.activity.FeedbackActivity;
import cn.vallebex.culturalPt.activity.MyCollectActivity;
import cn.vallebex.culturalPt.activity.MyEventActivity;
import cn.vallebex.culturalPt.activity.MyMessageActivity;
import cn.vallebex.culturalPt.activity.MyVenueActivity;
import cn.vallebex.culturalPt.activity.PersonalCenterActivity;
import cn.vallebex.culturalPt.activity.SettingActivity;
import cn.vallebex.culturalPt.activity.ThirdBindActivity;
import cn.vallebex.culturalPt.activity.UserCenterActivity;
import cn.vallebex.culturalPt.activity.UserDialogActivity;
import cn.vallebex.culturalPt.manager.SharedPreManager;
import cn.vallebex.culturalPt.object.UserInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * Only id and type are set; every other field keeps UserInfor's defaults until a screen loads
	 * it.
	 */
	private static void login(String id, String type) {
		UserInfor u = new UserInfor();
		u.setUserId(id);
		u.setUserType(type);
		MyApplication.loginUserInfor = u;
		MyApplication.UserIsLogin = true;
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * UserDialogActivity is started with only the DialogType extra, whose value picks which of its
	 * dialogs is shown.
	 */
	private static Intent dialog(int type) {
		return new Intent().putExtra("DialogType", type);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void toast(String expected) {
		TestWait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The row of list (once loaded) whose id view reads title. */
	private static View row(ListView list, int id, String title) {
		// The wait and the return search separately, so the returned view is built again after the
		// condition has held.
		TestWait.until(() -> find(list, id, title) != null);
		return find(list, id, title);
	}

	/**
	 * Builds each row fresh through the adapter and returns the first whose text matches; null if
	 * no adapter is set yet or no row matches.
	 */
	private static View find(ListView list, int id, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (text(v, id).equals(title)) return v;
		}
		return null;
	}

	/** The list of tab i of a BaseFragmentActivity screen. */
	private static ListView tab(Activity a, int i) {
		// Pages are taken by child index once at least two exist; an index beyond the attached
		// pages throws.
		ViewPager pager = (ViewPager) a.findViewById(R.id.fragment_pager);
		TestWait.until(() -> pager.getChildCount() >= 2);
		return (ListView) pager.getChildAt(i).findViewById(R.id.listView);
	}

	@Test
	public void loginPromptThenLogin() {
		MyApplication.UserIsLogin = false;
		MyApplication.loginUserInfor = new UserInfor();
		// Starts logged out with an empty user, and the login button opens the account and
		// password form.
		UserDialogActivity d = open(UserDialogActivity.class, dialog(22));
		d.findViewById(R.id.login_login).performClick();
		type(d, R.id.fastlogin_input_account, "13800000001");
		type(d, R.id.fastlogin_input_password, "123456");
		d.findViewById(R.id.fastlogin_login).performClick();
		TestWait.until(d::isFinishing);
		// A successful login finishes the dialog with result code 102, loads the user and stores
		// it in shared preferences.
		assertEquals(102, shadowOf(d).getResultCode());
		assertTrue(MyApplication.UserIsLogin);
		assertEquals("文化爱好者", MyApplication.loginUserInfor.getUserNickName());
		assertEquals("1", SharedPreManager.readUserInfor().getUserId());
		// The first broadcast sent must be the login refresh action.
		assertEquals(MyApplication.LOGIN_ACTION_REFRESH, shadowOf(d.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void personalCenter() {
		login("2", "2");
		MyApplication.loginUserInfor.setUserNickName("摄影老王");
		PersonalCenterActivity p = open(PersonalCenterActivity.class, new Intent());
		assertEquals("摄影老王", text(p.getWindow().getDecorView(), R.id.personal_name));
		// User type 2 shows the admin label under the name.
		assertEquals("团体管理员", text(p.getWindow().getDecorView(), R.id.personal_admin));
		p.findViewById(R.id.personal_my_mesge).performClick();
		// The message screen is started for a result, so its request intent is taken from the
		// for-result queue.
		Intent next = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(MyMessageActivity.class.getName(), next.getComponent().getClassName());
		MyMessageActivity m = open(MyMessageActivity.class, next);
		m.finish();
		// The message screen's result code is handed back to the center, which must then hide the
		// badge beside the messages label.
		shadowOf(p).receiveResult(next, shadowOf(m).getResultCode(), null);
		View badge = ((ViewGroup) p.findViewById(R.id.personal_my_mesge_tv).getParent()).getChildAt(1);
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void profileEditAndThirdBind() {
		login("6", "1");
		UserCenterActivity c = open(UserCenterActivity.class, new Intent());
		// The profile loads from the server, so the test waits for the name before reading the age
		// label.
		TestWait.until(() -> text(c.getWindow().getDecorView(), R.id.user_item_name).equals("街舞少年"));
		assertEquals("00后", text(c.getWindow().getDecorView(), R.id.user_item_brithday));
		c.findViewById(R.id.user_nick).performClick();
		Intent edit = shadowOf(c).getNextStartedActivityForResult().intent;
		UserDialogActivity d = open(UserDialogActivity.class, edit);
		// The nickname dialog opens with the current nickname filled in.
		assertEquals("街舞少年", ((EditText) d.findViewById(R.id.linkname_input_newpw)).getText().toString());
		type(d, R.id.linkname_input_newpw, "霹雳小子");
		d.findViewById(R.id.linkname_commit).performClick();
		TestWait.until(d::isFinishing);
		// The dialog's result code and result intent are passed back, and the static user must
		// take the new nickname.
		shadowOf(c).receiveResult(edit, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("霹雳小子", MyApplication.loginUserInfor.getUserNickName());
		UserCenterActivity again = open(UserCenterActivity.class, new Intent());
		// A fresh center loads from the server again, so the new name shows the change was stored.
		TestWait.until(() -> text(again.getWindow().getDecorView(), R.id.user_name).equals("霹雳小子"));

		ThirdBindActivity bind = open(ThirdBindActivity.class, new Intent());
		// QQ starts unbound, and a bind attempt must end in an authorization failure toast.
		assertEquals("未绑定", text(bind.getWindow().getDecorView(), R.id.bind_qq_whether));
		bind.findViewById(R.id.user_bind_qq).performClick();
		toast("授权失败");
	}

	@Test
	public void myCollections() {
		login("3", "1");
		MyCollectActivity c = open(MyCollectActivity.class, new Intent());
		// Collected venues are on the second tab and show the venue's address.
		View venue = row(tab(c, 1), R.id.collect_title, "城东博物馆");
		assertEquals("文化路10号", text(venue, R.id.collect_locaiton));
	}

	@Test
	public void myEventsCancel() {
		login("1", "1");
		MyEventActivity e = open(MyEventActivity.class, new Intent());
		ListView now = tab(e, 0);
		// Cancelling removes the event from the current list after the success toast.
		row(now, R.id.my_event_title, "城市记忆摄影展").findViewById(R.id.cancel).performClick();
		toast("取消成功");
		assertTrue(find(now, R.id.my_event_title, "城市记忆摄影展") == null);
		// The second tab lists events with their location.
		assertEquals("上海市黄浦区南京西路231号", text(row(tab(e, 1), R.id.event_title, "弦乐四重奏音乐会"), R.id.event_location));
	}

	@Test
	public void messagesVenuesSettingFeedback() {
		login("1", "1");
		MyMessageActivity m = open(MyMessageActivity.class, new Intent());
		ListView messages = (ListView) m.findViewById(R.id.listView);
		row(messages, R.id.message_title, "团体通知");
		int n = messages.getAdapter().getCount();
		// The long-click listener is called directly with a null view, for position 0.
		messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
		TestWait.until(() -> messages.getAdapter().getCount() == n - 1);
		// Deleting a message sets result code 203 on the screen.
		assertEquals(203, shadowOf(m).getResultCode());

		MyVenueActivity v = open(MyVenueActivity.class, new Intent());
		// Venue bookings list rows by venue and room.
		row((ListView) v.findViewById(R.id.listView), R.id.my_event_title, "城东博物馆 多功能厅");

		FeedbackActivity f = open(FeedbackActivity.class, new Intent());
		type(f, R.id.feedback_content, "希望增加更多亲子活动");
		f.findViewById(R.id.feedback_confirm).performClick();
		TestWait.until(f::isFinishing);
		// Sending finishes the screen and shows a thank-you toast.
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		SettingActivity s = open(SettingActivity.class, new Intent());
		s.findViewById(R.id.setting_exit).performClick();
		// Logging out clears the flag and resets the user id to an empty string.
		assertFalse(MyApplication.UserIsLogin);
		assertEquals("", MyApplication.loginUserInfor.getUserId());
	}

	@Test
	public void wrongPasswordStaysLoggedOut() {
		MyApplication.UserIsLogin = false;
		// DialogType 32 opens the account and password form directly.
		UserDialogActivity d = open(UserDialogActivity.class, dialog(32));
		type(d, R.id.fastlogin_input_account, "13800000001");
		type(d, R.id.fastlogin_input_password, "654321");
		d.findViewById(R.id.fastlogin_login).performClick();
		toast("密码错误");
		// A wrong password keeps the dialog open and the user logged out.
		assertFalse(d.isFinishing());
		assertFalse(MyApplication.UserIsLogin);
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		login("1", "1");
		FeedbackActivity f = open(FeedbackActivity.class, new Intent());
		type(f, R.id.feedback_content, "   ");
		f.findViewById(R.id.feedback_confirm).performClick();
		// Whitespace-only feedback is rejected with a toast read without waiting, so the check
		// happens before any request and the screen stays open.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
	}
}
