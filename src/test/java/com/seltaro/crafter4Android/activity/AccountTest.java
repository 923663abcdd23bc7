/*
 * Tests the account features by building the app's own activities with Robolectric, typing into
 * their fields and clicking their views. The app talks to the stub server that TestServer starts,
 * and tests seed or read its store directly. waitFor is the sync point: it idles the main looper
 * in a loop so network callbacks posted to the main thread get to run. login, levelPage and the
 * CoursesTest helpers open pages the same way for several tests. The server and its store are
 * shared by every test of the class, so users, follows and collections added by one test remain
 * for the next. Some assertions therefore read counts from the store instead of using fixed
 * numbers.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWKitActivity;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.course.activity.ActivityApplyTeacher;
import com.seltaro.crafter4Android.adapters.AdaperUserCourse;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseDelete;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeTitle;
import com.seltaro.crafter4Android.course.activity.ActivityVipVideoCourse;
import com.seltaro.crafter4Android.homepage.HomeTest;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCircleList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCommentList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgReplyList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgTomeList;
import com.seltaro.crafter4Android.tabmy.activity.ActivitySetting;
import com.seltaro.crafter4Android.tabmy.activity.ActivityTabMyNew;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账号部分的工作, 经由应用自己的页面, 对着进程内的服务端替身 (80 端口, 主机名由 stubs/hosts 指到本机). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Set once per class by startServer. It is null when TestServer found the port taken and
	 * returned none.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** 让主线程处理网络回调, 直到条件成立 (最多 10 秒). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds of 50 ms, about 10 s. The condition is checked before each round, so a
		// condition already true costs no wait.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One last idle runs whatever the final callback posted. Nothing is thrown on timeout;
		// callers assert the condition themselves afterward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly on the view found by id; it needs the id to name a TextView or
	 * subclass, or the cast fails.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static Activity login(String account, String password) throws Exception {
		// A fresh login activity on each call, so earlier state on an old instance does not
		// matter.
		final Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(a, R.id.et_login_username, account);
		type(a, R.id.et_login_userpassword, password);
		// Clearing old toasts stops a toast from a previous call from ending the wait below at
		// once.
		ShadowToast.reset();
		a.findViewById(R.id.bt_login_selbemex).performClick();
		// The wait ends on a non-empty toast, a recorded login, or the page finishing, whichever
		// comes first; an empty-text toast does not count.
		waitFor(() -> ShadowToast.getLatestToast() != null && !"".equals(ShadowToast.getTextOfLatestToast())
				|| SgkUserInfoUtil.userHasLogin(a) || a.isFinishing());
		return a;
	}

	@Test
	public void loginRefusesWrongPasswordAndAcceptsRightOne() throws Exception {
		Activity qq = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The QQ login button, after one idle, must report the authorization as cancelled by
		// toast.
		qq.findViewById(R.id.iv_login_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

		Activity a = login("13800000001", "nope");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(SgkUserInfoUtil.userHasLogin(a));

		a = login("13800000001", "pudding123");
		assertTrue(SgkUserInfoUtil.userHasLogin(a));
		assertEquals("小布丁", SgkUserInfoUtil.getUserName(a));

		// The bottom button of the settings page logs out; the check reads the login state through
		// the settings activity.
		Activity setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		setting.findViewById(R.id.btn_per_setting_bottom).performClick();
		assertFalse(SgkUserInfoUtil.userHasLogin(setting));
	}

	/** 动态页的 "全部/好友" 开关只在登录时显示, 登录与退出都更新它. */
	@Test
	public void discoverSwitchShowsOnlyWhileLoggedIn() throws Exception {
		// Built before login and never rebuilt, so the switch must change visibility in response
		// to login and logout.
		Activity discover = Robolectric.buildActivity(ActivityTabDiscover.class).setup().get();
		View switcher = discover.findViewById(R.id.rl_layout_common_top_hide);
		assertEquals(View.GONE, switcher.getVisibility());
		login("13800000001", "pudding123");
		assertEquals(View.VISIBLE, switcher.getVisibility());
		Robolectric.buildActivity(ActivitySetting.class).setup().get().findViewById(R.id.btn_per_setting_bottom).performClick();
		// The idle lets work posted by the logout reach the switch before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, switcher.getVisibility());
	}

	/** 找回密码: 验证码不对时留在设置新密码页, 对了才改掉密码并回到登录. */
	@Test
	public void resetPasswordEndsOnlyWhenTheServerAcceptsTheCode() throws Exception {
		// Adds a user keyed by a new uid, with a known phone and password.
		server.store.insert("users", "uid", Store.row("uname", "拼布小屋", "password", "patch2025", "phone_mob", "13600000007"));
		Activity reget = Robolectric.buildActivity(ActivityRegetPassword.class).setup().get();
		type(reget, R.id.edit_activity_reget_password, "13600000007");
		reget.findViewById(R.id.btn_activity_reget_password_get_code).performClick();
		waitFor(() -> server.store.find("codes", "phone", "13600000007") != null);
		String code = String.valueOf(server.store.find("codes", "phone", "13600000007").get("code"));
		// First a wrong code, the real one with a 9 appended, then the real one. With code 1234,
		// "12349" must leave the reset page open and "1234" must close it.
		for (String typed : new String[] { code + "9", code }) {
			type(reget, R.id.edit_activity_reget_password_code, typed);
			reget.findViewById(R.id.btn_activity_reget_password_next).performClick();
			// Each round builds the reset page from the intent the reget page started, as the app
			// would.
			final Activity reset = Robolectric.buildActivity(ActivityResetPassword.class, shadowOf(reget).getNextStartedActivity()).setup().get();
			type(reset, R.id.edit_acticity_reset_pwd, "patch2026");
			type(reset, R.id.edit_activity_reset_pwd_confirm, "patch2026");
			ShadowToast.reset();
			reset.findViewById(R.id.btn_activity_reset_pwd_done).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			// The message is the typed code; the page must finish exactly when typed equals the
			// server's code.
			assertEquals(typed, typed.equals(code), reset.isFinishing());
		}
		// Only the round with the right code may have changed the stored password.
		assertEquals("patch2026", server.store.find("users", "phone_mob", "13600000007").get("password"));
	}

	/** 版本一行开始检查更新 (服务端最新的就是本版本); 下载完成的广播带来的不是本应用的安装包时, 不去安装. */
	@Test
	public void versionRowChecksForUpdatesAndForeignApksAreNotInstalled() throws Exception {
		Activity person = Robolectric.buildActivity(ActivityTabPersonNew.class).setup().get();
		ShadowToast.reset();
		person.findViewById(R.id.rl_setting_version).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(ActivitySetting.class).setup();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		// A download-finished broadcast whose file path is another apk; no installer activity may
		// follow.
		person.sendBroadcast(new Intent("com.seltaro.crafter4Android.download_file_success").putExtra("download_file_path", "/sdcard/other.apk"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** 新密码改得不足 6 位时, 完成按钮不再可点. */
	@Test
	public void modifyPasswordDisablesDoneForAShortNewPassword() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityModifyPassword.class).setup().get();
		View done = a.findViewById(R.id.button_activity_modify_pwd_done);
		type(a, R.id.edit_activity_modify_pwd_old, "pudding123");
		// "cookie456" has nine characters, enough for the button to be enabled.
		type(a, R.id.edit_activity_modify_pwd_new, "cookie456");
		type(a, R.id.edit_activity_modify_pwd_auth, "cookie456");
		assertTrue(done.isEnabled());
		// "cook" has four, under the six-character minimum, so done turns disabled.
		type(a, R.id.edit_activity_modify_pwd_new, "cook");
		type(a, R.id.edit_activity_modify_pwd_auth, "cook");
		assertFalse(done.isEnabled());
	}

	@Test
	public void clearCacheEmptiesTheShownSize() throws Exception {
		Activity setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		final TextView size = (TextView) setting.findViewById(R.id.text_per_setting_clear_cache);
		// The cache size is filled in later, so the test waits for text before clearing it.
		waitFor(() -> size.getText().length() > 0);
		setting.findViewById(R.id.rl_setting_clear_cache).performClick();
		// After the clear, the size text becomes empty, not "0".
		waitFor(() -> size.getText().length() == 0);
		assertEquals("", size.getText().toString());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
		type(a, R.id.edit_acitvity_feedback_content, "希望多些钩针教程");
		a.findViewById(R.id.text_layout_common_top_done).performClick();
		waitFor(() -> server.store.find("feedbacks", "content", "希望多些钩针教程") != null);
		assertNotNull(server.store.find("feedbacks", "content", "希望多些钩针教程"));
	}

	@Test
	public void registerWithTheServersCodeLogsIn() throws Exception {
		final Activity a = Robolectric.buildActivity(ActivityRegist.class).setup().get();
		type(a, R.id.edit_activity_regist_phone, "13900000009");
		a.findViewById(R.id.btn_activity_regist_get_code).performClick();
		// The server stores the code it sent in its codes table; the test reads it from there, as
		// a user would read it from an SMS.
		waitFor(() -> server.store.find("codes", "phone", "13900000009") != null);
		Map<String, Object> code = server.store.find("codes", "phone", "13900000009");
		type(a, R.id.edit_activity_regist_code, String.valueOf(code.get("code")));
		type(a, R.id.edit_activity_regist_password, "secret99");
		a.findViewById(R.id.btn_activity_regist_submit).performClick();
		waitFor(() -> a.isFinishing());
		assertTrue(SgkUserInfoUtil.userHasLogin(a));
		String started = "";
		// Collects the class names of every activity the register page started, for the message
		// and check below.
		for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null;) started += next.getComponent().getClassName() + " ";
		assertTrue(started, started.contains(ActivityRegistUserInfo.class.getName()));
		assertNotNull(server.store.find("users", "phone_mob", "13900000009"));
		// A brand-new user's level page must show LV1 with no field rendered as "null".
		String page = levelPage(); // 新用户是 LV1, 各项都有值
		assertTrue(page, page.contains("LV1") && !page.contains("null"));
	}

	@Test
	public void changedNicknameShowsOnMyTab() throws Exception {
		// Its own user, so renaming does not touch the accounts other tests log in with.
		server.store.insert("users", "uid", stubserver.Store.row("uname", "针织小铺", "password", "knit2025", "phone_mob", "13600000006"));
		login("13600000006", "knit2025");
		final Activity edit = Robolectric.buildActivity(ActivityEditUserNick.class).setup().get();
		type(edit, R.id.edit_activity_edit_user_nick, "针织新名");
		edit.findViewById(R.id.btn_activity_edit_nick_done).performClick();
		waitFor(() -> edit.isFinishing());
		assertNotNull(server.store.find("users", "uname", "针织新名"));
		Activity my = Robolectric.buildActivity(ActivityTabMyNew.class).setup().get();
		// A new my-tab built afterward must show the new name.
		assertEquals("针织新名", ((TextView) my.findViewById(R.id.tv_user_name)).getText().toString());
	}

	/** 签名删空后, 字数回到 0. */
	@Test
	public void signCounterFallsToZeroWhenCleared() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityEditUserSign.class).setup().get();
		type(a, R.id.edit_edit_user_sign, "爱钩针");
		// Cleared after typing, so the counter must go back down, not just start at zero.
		type(a, R.id.edit_edit_user_sign, "");
		assertEquals("0/30", ((TextView) a.findViewById(R.id.text_edit_user_sign)).getText().toString());
	}

	@Test
	public void sentLetterIsListed() throws Exception {
		login("13800000001", "pudding123");
		// 聊天页的 "聊天记录" 由对方的 IM 账号算出用户 id
		String uid = IMLoginHelper.getInstance().getSgkUserId(String.valueOf(server.store.find("users", "uid", 3).get("openIm_id")));
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), ActivityMsgLetterDetail.class).putExtra("user_id", uid);
		final Activity a = Robolectric.buildActivity(ActivityMsgLetterDetail.class, chat).setup().get();
		type(a, R.id.edit_common_bottom, "周末一起剪纸?");
		a.findViewById(R.id.btn_common_send).performClick();
		waitFor(() -> server.store.find("letters", "content", "周末一起剪纸?") != null);
		final Activity list = Robolectric.buildActivity(ActivityMsgLetterList.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.list_activity_msg_base);
		// Waits until the adapter holds more rows than its headers, meaning at least one letter
		// row.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		assertTrue(lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		// Position getHeaderViewsCount() is the first real row after the headers.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("纸艺阿青", ((TextView) row.findViewById(R.id.text_msg_comment_name)).getText().toString());
	}

	/** 私信 (IM): 小布丁写给木木手作后, 木木手作的私信列表里对方是小布丁的账号, 不是自己的. */
	@Test
	public void aLettersPartnerIsTheOtherSide() throws Exception {
		login("13800000001", "pudding123");
		Activity home = CoursesTest.open(ActivityUserHome.class, "user_id", "2");
		home.findViewById(R.id.iv_user_msg).performClick();
		// The IM chat screen is built from the intent the user home's message button started.
		Activity chat = Robolectric.buildActivity(YWKitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		type(chat, android.R.id.edit, "周六的课还有位置吗?");
		chat.findViewById(android.R.id.button1).performClick();
		// Logs out before logging in as the other user, so the list below is read from that user's
		// side.
		Robolectric.buildActivity(ActivitySetting.class).setup().get().findViewById(R.id.btn_per_setting_bottom).performClick();
		login("13800000002", "wood2024");
		Activity my = Robolectric.buildActivity(ActivityTabMyNew.class).setup().get();
		// texts is called for its side effect: it lays the RecyclerView out so the row at position
		// 4 has a view holder.
		CoursesTest.texts(my.findViewById(R.id.rv_module)); // 排好版, 行才在
		((RecyclerView) my.findViewById(R.id.rv_module)).findViewHolderForAdapterPosition(4).itemView.performClick(); // 私信
		String list = CoursesTest.texts(Robolectric.buildActivity(YWKitActivity.class, shadowOf(my).getNextStartedActivity()).setup().get().findViewById(android.R.id.list));
		// The first conversation's partner must be selbemex_1, the sender, not the reader's own
		// account.
		assertTrue(list, list.startsWith("selbemex_1 "));
	}

	@Test
	public void followingAUserRaisesTheirFanCount() throws Exception {
		login("13800000001", "pudding123");
		Intent home = new Intent(RuntimeEnvironment.getApplication(), ActivityUserHome.class).putExtra("user_id", "3");
		final Activity a = Robolectric.buildActivity(ActivityUserHome.class, home).setup().get();
		final TextView fans = (TextView) a.findViewById(R.id.tv_fans);
		// The expected count comes from the store because earlier tests may already have added
		// follows to user 3.
		final String before = server.store.where("follows", "to_uid", 3).size() + "粉丝";
		waitFor(() -> fans.getText().toString().equals(before));
		assertEquals(before, fans.getText().toString());
		a.findViewById(R.id.tv_user_attent).performClick();
		waitFor(() -> !fans.getText().toString().equals(before));
		// After the tap, the shown count must equal the store's new number of followers.
		assertEquals((server.store.where("follows", "to_uid", 3).size()) + "粉丝", fans.getText().toString());
	}

	@Test
	public void userListOpensTheTappedUser() throws Exception {
		Intent fans = new Intent(RuntimeEnvironment.getApplication(), ActivityUserList.class)
				.putExtra("list_type", ActivityUserList.LISTTYPE_FANS).putExtra("user_id", "2");
		Activity a = Robolectric.buildActivity(ActivityUserList.class, fans).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.mlv_userlist);
		// A one-slot array, so the lambda can hand the found row back.
		final View[] row = new View[1];
		waitFor(() -> {
			// Measures and lays the list out on each round, so rows loaded since the last round
			// exist as children.
			list.measure(0, 0);
			list.layout(0, 0, 1080, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = (TextView) list.getChildAt(i).findViewById(R.id.text_userlist_name);
				if (name != null && "纸艺阿青".equals(name.getText().toString())) row[0] = list.getChildAt(i);
			}
			return row[0] != null;
		});
		int position = list.getPositionForView(row[0]);
		// Clicks through the list's own item-click path with the row's real position and id.
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityUserHome.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("user_id"));
	}

	/**
	 * An empty query must be refused: after idle the search button is still visible and nothing is
	 * listed.
	 */
	@Test
	public void searchListsMatchingUsersAndRefusesEmptyWords() throws Exception {
		final Activity a = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list_search);
		a.findViewById(R.id.text_search_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.text_search_search).getVisibility());
		type(a, R.id.edit_search_input, "纸");
		a.findViewById(R.id.text_search_search).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// 三个分组标题, 加上至少一个用户 (纸艺阿青) 与一篇教程 (剪纸窗花)
		assertTrue(list.getAdapter().getCount() >= 5);
		// 手工圈的结果打开的是找到的那条帖子
		type(a, R.id.edit_search_input, "收纳袋");
		a.findViewById(R.id.text_search_search).performClick();
		// "收纳袋" gives four rows, so index 3 is the only post; opening it must pass that post's
		// item_id "1".
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("item_id"));
	}

	/** 搜索结果里关注一个用户后, 这一行重画时仍是新的关注状态. */
	@Test
	public void searchedUserKeepsTheNewFollowStateOnRedraw() throws Exception {
		login("13800000001", "pudding123");
		Activity a = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list_search);
		type(a, R.id.edit_search_input, "纸艺");
		a.findViewById(R.id.text_search_search).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		final TextView follow = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_search_attention);
		// The starting state is read, not assumed, since an earlier test may already follow this
		// user.
		final String before = follow.getText().toString(); // 别的用例可能已关注过她
		follow.performClick();
		waitFor(() -> !before.equals(follow.getText().toString()) && follow.getVisibility() == View.VISIBLE);
		assertFalse(before.equals(follow.getText().toString()));
		// Rebuilding row 1 from the adapter shows whether the new follow state was kept in the
		// row's data.
		View redrawn = list.getAdapter().getView(1, null, list);
		assertEquals(follow.getText().toString(), ((TextView) redrawn.findViewById(R.id.text_search_attention)).getText().toString());
	}

	/** 我的教程: 编辑载入服务器上的这篇, 草稿的时间是日期, 删掉的从服务器上没了, 取消收藏时教程的收藏数回落. */
	@Test
	public void myTutorialsAreEditedDeletedAndUncollected() throws Exception {
		login("13800000001", "pudding123");
		// Opens the title page of course 2 in repeat-edit mode, which must load its title and
		// category from the server.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ActivityCourseMakeTitle.class).putExtra("coursemake_id", "2")
				.putExtra("coursemake_repeatedit", true);
		final Activity title = Robolectric.buildActivity(ActivityCourseMakeTitle.class, edit).setup().get();
		CoursesTest.waitFor(() -> ((TextView) title.findViewById(R.id.tv_course_category)).getText().length() > 0);
		assertEquals("刺绣杯垫", ((TextView) title.findViewById(R.id.et_course_title)).getText().toString());
		assertEquals("布艺--->刺绣", ((TextView) title.findViewById(R.id.tv_course_category)).getText().toString());

		// Pausing the choreographer stops the detail page's endless hint animation, so settle can
		// return.
		ShadowChoreographer.setPaused(true); // 教程详情页的提示动画无限循环
		// add_time is in seconds; the drafts page must show it as a yyyy-MM-dd HH:mm date.
		server.store.rows("course_drafts").add(stubserver.Store.row("hand_id", 91, "subject", "半成品", "user_id", 1, "host_pic", "", "add_time", 1797447744));
		ViewPager pager = (ViewPager) CoursesTest.open(ActivityUserHome.class, "user_id", "1").findViewById(R.id.vp_userhome);
		// Read before the drafts page opens, so the draft count must come from the user home's own
		// request.
		assertTrue(CoursesTest.texts(pager.getRootView()).contains(server.store.where("course_drafts", "user_id", 1).size() + "\n草稿")); // 打开草稿页之前
		pager.setCurrentItem(5, false);
		CoursesTest.settle();
		assertTrue(CoursesTest.texts(pager), CoursesTest.texts(pager).matches("(?s).*半成品\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|.*"));
		final BeanUserCourseDelete[] answer = new BeanUserCourseDelete[1];
		AdaperUserCourse.onCourseDeleteListener done = new AdaperUserCourse.onCourseDeleteListener() {
			public void onCourseDeleteStart() {
			}

			public void onCourseDeleteFinish(BeanUserCourseDelete bean) {
				answer[0] = bean;
			}
		};
		// Course 3 belongs to another user, so the server answers with status 0 and nothing is
		// deleted.
		AdaperUserCourse.onDeleteCourse(pager.getContext(), "3", "3", SgkRequestAPI.USERHOME_COURSE_DELETE, done);
		CoursesTest.waitFor(() -> answer[0] != null);
		assertEquals("别人的教程删不掉", 0, answer[0].getStatus());
		answer[0] = null;
		AdaperUserCourse.onDeleteCourse(pager.getContext(), "91", "91", SgkRequestAPI.USERHOME_COURSE_DELETE, done);
		CoursesTest.waitFor(() -> answer[0] != null);
		// Deleting our own draft 91 returns count "0", and the draft row is gone from the store.
		assertEquals("0", answer[0].getData().getCount());
		assertNull(server.store.find("course_drafts", "hand_id", 91));

		// Collecting course 4 first makes its collect count 1, so the cancel below can show the
		// drop back to 0.
		CoursesTest.open(ActivityCourseDetail.class, "course_id", "4").findViewById(R.id.rl_collect).performClick();
		CoursesTest.waitFor(() -> "1".equals(String.valueOf(server.store.find("courses", "hand_id", 4).get("collect"))));
		final BeanUserCourseDelete[] cancelled = new BeanUserCourseDelete[1];
		AdaperUserCourse.onCancleCollectCourse(pager.getContext(), "4", "0", new AdaperUserCourse.onCourseCancleCollectListener() {
			public void onCourseCancleCollectStart() {
			}

			public void onCourseCancleCollectFinish(BeanUserCourseDelete bean) {
				cancelled[0] = bean;
			}
		});
		CoursesTest.waitFor(() -> cancelled[0] != null);
		assertEquals(1, cancelled[0].getStatus());
		assertEquals("0", String.valueOf(server.store.find("courses", "hand_id", 4).get("collect")));
	}

	/** 讲师主页的课程页列出他的课程, 方块上是观看数, 数目在标签上. */
	@Test
	public void teacherHomeListsTheirClasses() throws Exception {
		ShadowChoreographer.setPaused(true);
		ViewPager pager = (ViewPager) CoursesTest.open(ActivityUserHome.class, "user_id", "2").findViewById(R.id.vp_userhome);
		pager.setCurrentItem(2, false);
		CoursesTest.settle();
		String shown = CoursesTest.texts(pager);
		// The teacher's classes page must list all three classes and show class 2's stored view
		// count as "N人看过".
		assertTrue(shown, shown.contains("皮革零钱包入门") && shown.contains("木勺雕刻进阶") && shown.contains("皮具卡包缝制")
				&& shown.contains(server.store.find("video_courses", "id", 2).get("view") + "人看过"));
		// The tab label carries the class count, 3.
		assertTrue(CoursesTest.texts(pager.getRootView()).contains("3\n课程"));
	}

	@Test
	public void shareEndsWithTheStandInsCancel() throws Exception {
		Activity a = Robolectric.buildActivity(com.seltaro.crafter4Android.sns.SnsShareActivity.class).setup().get();
		ShadowToast.reset();
		a.findViewById(R.id.view_share_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping QQ share must show no toast and leave the share page open.
		assertEquals(null, ShadowToast.getLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void myHomeListsCollectedTutorialAndVideo() throws Exception {
		ShadowChoreographer.setPaused(true); // 教程详情页的提示动画无限循环
		login("13800000001", "pudding123");
		// Collects tutorial 1 and video class 1 as the logged-in user, then opens that user's
		// home.
		CoursesTest.open(ActivityCourseDetail.class, "course_id", "1").findViewById(R.id.rl_collect).performClick();
		CoursesTest.open(ActivityVipVideoCourse.class, "curriculum_id", "1").findViewById(R.id.rl_collect).performClick();
		CoursesTest.settle();
		ViewPager pager = (ViewPager) CoursesTest.open(ActivityUserHome.class, "user_id", "1").findViewById(R.id.vp_userhome);
		// Page 3 holds collected tutorials, and page 4 collected video classes.
		pager.setCurrentItem(3, false);
		CoursesTest.settle();
		assertTrue(CoursesTest.texts(pager).contains("毛毡小熊"));
		pager.setCurrentItem(4, false);
		CoursesTest.settle();
		assertTrue(CoursesTest.texts(pager).contains("皮革零钱包入门"));
	}

	/** 我的主页的教程一行: 已同步的教程不显示同步状态, 点一下才露出查看、编辑、删除. */
	@Test
	public void myTutorialRowShowsItsActionsOnlyWhenTapped() throws Exception {
		login("13800000001", "pudding123");
		ViewPager pager = (ViewPager) CoursesTest.open(ActivityUserHome.class, "user_id", "1").findViewById(R.id.vp_userhome);
		pager.setCurrentItem(1, false);
		CoursesTest.settle();
		assertTrue(CoursesTest.texts(pager).contains("刺绣杯垫"));
		View cell = pager.findViewById(R.id.include_course1);
		// A synced tutorial hides its sync status; the actions appear only after the cell is
		// tapped.
		assertFalse(cell.findViewById(R.id.ll_localcourse_status).isShown());
		assertFalse(cell.findViewById(R.id.iv_delete).isShown());
		cell.performClick();
		assertTrue(cell.findViewById(R.id.iv_delete).isShown());
	}

	@Test
	public void noticeListsShowWhatOthersDid() throws Exception {
		ShadowChoreographer.setPaused(true); // 教程详情页的提示动画无限循环
		login("13800000001", "pudding123");
		Activity course = CoursesTest.open(ActivityCourseDetail.class, "course_id", "1");
		// Likes and comments on tutorial 1 and comments on post 1 as user 1, so user 2 then sees
		// each in a notice list.
		course.findViewById(R.id.rl_praise).performClick();
		course.findViewById(R.id.rl_course_detail_comment).performClick();
		type(course, R.id.edit_common_bottom, "耳朵怎么戳");
		course.findViewById(R.id.btn_common_send).performClick();
		Activity post = CoursesTest.open(ActivitySgqDetailNew.class, "item_id", "1");
		type(post, R.id.et_sgq_comment_input, "收纳袋真实用");
		post.findViewById(R.id.iv_sgq_comment_send).performClick();
		CoursesTest.settle();
		// 木木手作的三个通知列表各有别人做的事
		login("13800000002", "wood2024");
		assertTrue(CoursesTest.texts(CoursesTest.open(ActivityMsgCommentList.class, "", "").findViewById(R.id.list_activity_msg_base)).contains("耳朵怎么戳"));
		assertTrue(CoursesTest.texts(CoursesTest.open(ActivityMsgCircleList.class, "", "").findViewById(R.id.list_activity_msg_base)).contains("收纳袋真实用"));
		assertTrue(CoursesTest.texts(CoursesTest.open(ActivityMsgTomeList.class, "", "").findViewById(R.id.list_activity_msg_base)).contains("赞了你的教程"));
	}

	/** 回复列表翻下一页失败后, 点脚下的 "加载失败，点击重试" 再向服务器要这一页. */
	@Test
	public void replyListRetriesAFailedPage() throws Exception {
		login("13800000001", "pudding123");
		// A fresh reply notice from user 2 to user 1, so the reply list has a first page.
		server.store.insert("notices", "id", Store.row("type", "reply", "uid", 2, "to_uid", 1, "content", "用几号钩针",
				"item_id", 1, "title", "", "pic", "", "add_time", System.currentTimeMillis(), "read", false));
		final MyListView list = (MyListView) CoursesTest.open(ActivityMsgReplyList.class, "", "").findViewById(R.id.list_activity_msg_base);
		assertTrue(CoursesTest.texts(list).contains("用几号钩针"));
		// Fakes a failed next-page load on the reply API; the footer's first child then acts as
		// the retry control.
		list.onLoadStart(SgkRequestAPI.MESSAGE_LIST_REPLY);
		list.onLoadFail();
		list.footer.getChildAt(0).performClick();
		// The retry must end in LOADENDED, meaning the server answered the page.
		waitFor(() -> list.getLoading_status() == CommonFooter.LOADING_STATUS_LOADENDED);
		assertEquals(CommonFooter.LOADING_STATUS_LOADENDED, list.getLoading_status());
	}

	/** 等级与积分: 设置里的入口打开登录用户自己的等级与积分页. */
	@Test
	public void levelPageShowsTheUsersLevelAndScore() throws Exception {
		// Logs in by user name instead of phone, so the level page must belong to that user.
		login("纸艺阿青", "paper888");
		String page = levelPage();
		assertTrue(page, page.contains("纸艺阿青") && page.contains("LV2") && page.contains("积分: 90"));
	}

	/** 设置里的等级与积分入口打开的页面. */
	private static String levelPage() throws Exception {
		Activity setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		setting.findViewById(R.id.rl_setting_level).performClick();
		// The web page is opened from the intent the settings row started. HomeTest.page fetches
		// the HTML of the last URL the WebView loaded.
		Activity web = Robolectric.buildActivity(ActivityWebView.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		return HomeTest.page(shadowOf((WebView) web.findViewById(R.id.wv_activity_webview)).getLastLoadedUrl());
	}

	/** 帮助: 我的里的帮助中心列出文章, 申请开课的帮助图标打开它那一篇. */
	@Test
	public void helpCenterListsArticlesAndApplyHelpOpensOne() throws Exception {
		Activity my = Robolectric.buildActivity(ActivityTabMyNew.class).setup().get();
		RecyclerView modules = (RecyclerView) my.findViewById(R.id.rv_module);
		modules.measure(0, 0);
		// Lays the module list out so every row, including 帮助中心, exists as a child to be found by
		// its label.
		modules.layout(0, 0, 1080, 5000);
		for (int k = 0; k < modules.getChildCount(); k++) {
			View m = modules.getChildAt(k);
			if ("帮助中心".equals(((TextView) m.findViewById(R.id.tv_module_name)).getText().toString())) m.performClick();
		}
		Activity help = Robolectric.buildActivity(ActivityUserHelp.class, shadowOf(my).getNextStartedActivity()).setup().get();
		// The help center page must link the article on applying to teach.
		assertTrue(HomeTest.page(shadowOf((WebView) help.findViewById(R.id.wv_user_help)).getLastLoadedUrl()).contains(">怎样申请开课</a>"));
		Activity apply = Robolectric.buildActivity(ActivityApplyTeacher.class).setup().get();
		apply.findViewById(R.id.iv_user_help).performClick();
		help = Robolectric.buildActivity(ActivityUserHelp.class, shadowOf(apply).getNextStartedActivity()).setup().get();
		// The help icon on the apply page opens that same article directly, with it as the page
		// title.
		assertTrue(HomeTest.page(shadowOf((WebView) help.findViewById(R.id.wv_user_help)).getLastLoadedUrl()).contains("<title>怎样申请开课</title>"));
	}
}
