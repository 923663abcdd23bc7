/*
 * Drives the splash screen, the home tabs and the screens reached from them under Robolectric,
 * against one in-process StubServer that lives for the whole class. Each test builds an activity,
 * calls settle so that network replies and delayed messages run on the main looper, then checks
 * adapters, started intents, popups, preferences or the rows in server.store. homeList and next
 * are shared helpers: the first builds the home tab and lays out its featured list, the second
 * takes the next activity the application started. The store is shared across tests, so some tests
 * put back rows they change.
 */
package com.seltaro.crafter4Android.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityAppBreif;
import com.seltaro.crafter4Android.activity.ActivityCourseDetail;
import com.seltaro.crafter4Android.activity.AccountTest;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.activity.ActivitySplash;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityAgreementH5;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityCurriculumSpecial;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityTopicDetailH5;
import com.seltaro.crafter4Android.bean.receive.BeanSignInInfo;
import com.seltaro.crafter4Android.homepage.activity.ActivityBuyVip;
import com.seltaro.crafter4Android.homepage.activity.ActivityHJLiveRoom;
import com.seltaro.crafter4Android.homepage.activity.ActivityLiveRoom;
import com.seltaro.crafter4Android.homepage.activity.ActivityTabHomePage;
import com.seltaro.crafter4Android.services.InitCourseCateService;
import com.seltaro.crafter4Android.services.LogUploadService;
import com.seltaro.crafter4Android.sns.SnsShareInfo;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动页与首页的各项工作, 对着进程内的服务器替身. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Started once in startServer and stopped in stopServer; tests read and edit its store
	 * directly to set up and check server state.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 80 is the default for the plain http URLs that the tests compare against.
		server = StubServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 以真实时间推进主线程, 让网络回应与延时消息得到处理. */
	static void settle(long ms) throws Exception {
		// Loops until ms of wall-clock time pass. Each pass moves the looper clock 50 ms while
		// only about 20 ms of real sleep goes by, so scheduled delays run ahead of the wall clock
		// and background threads get time to post their replies.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
	}

	/** 首页精选列表, 摆开了 (每一行都有视图). */
	private static RecyclerView homeList() throws Exception {
		// setup runs create, start and resume; settle(2000) then lets the featured data arrive and
		// bind.
		Activity home = Robolectric.buildActivity(ActivityTabHomePage.class).setup().get();
		settle(2000);
		RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_choiceness);
		// A 0 spec is UNSPECIFIED. The fixed 1080x5000 layout makes the RecyclerView create a view
		// for every row, so getChildAt(n) matches adapter position n as long as nothing has
		// scrolled.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		return list;
	}

	/** 服务器给这个网址的网页. */
	public static String page(String url) throws Exception {
		// The delimiter \A matches only at the start of input, so next() returns the whole body as
		// one token. An empty body makes next() throw.
		try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
			return page.useDelimiter("\\A").next();
		}
	}

	/**
	 * Returns null once the queue is empty; the drain loop in homeSlideOpensCurriculumSpecial
	 * depends on that.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashShowsBriefOnceThenMain() throws Exception {
		// First launch goes to the brief screen and writes false under the version-name key in
		// app_advert. getBoolean defaults to true, so a missing key fails the assertion. The
		// second launch reads that flag and goes to the main screen.
		Robolectric.buildActivity(ActivitySplash.class).setup();
		settle(3500);
		assertEquals(ActivityAppBreif.class.getName(), next().getComponent().getClassName());
		Context c = RuntimeEnvironment.getApplication();
		assertFalse(c.getSharedPreferences("app_advert", Context.MODE_PRIVATE).getBoolean(Utils.getAppVersionName(c), true));
		Robolectric.buildActivity(ActivitySplash.class).setup();
		settle(3500);
		// The second splash must start after the preference is written; that is why it comes after
		// the check on it.
		assertEquals(ActivityMain.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void homeListsFeaturedAndOpensOne() throws Exception {
		RecyclerView list = homeList();
		// 头部一行, 再是一个专题与两个精选教程
		assertEquals(4, list.getAdapter().getItemCount());
		// Child 3 is the second featured tutorial. Clicking its picture must start course detail
		// with course_id "2".
		TextView title = (TextView) list.getChildAt(3).findViewById(R.id.tv_sgk_home_page_item_topic_title);
		assertEquals("刺绣杯垫", title.getText().toString());
		list.getChildAt(3).findViewById(R.id.iv_sgk_home_page_item_topic_pic).performClick();
		Intent open = next();
		assertEquals(ActivityCourseDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("course_id"));
	}

	@Test
	public void followedFeedEventsAndExpertsListServerItems() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		// The feed needs a logged-in user, so login comes before the activity is built.
		Activity home = Robolectric.buildActivity(ActivityTabHomePage.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home_page);
		// Each setCurrentItem comes before its settle so that the page's fragment is created and
		// has time to fetch. Pages are visited 1, 3, then 2.
		pager.setCurrentItem(1);
		settle(2000);
		// 小布丁关注的木木手作发过一个教程
		assertEquals(1, ((RecyclerView) home.findViewById(R.id.refresh_fragment_common_list)).getAdapter().getItemCount());
		pager.setCurrentItem(3);
		settle(2000);
		assertEquals(2, ((RecyclerView) home.findViewById(R.id.sgk_event_list)).getAdapter().getItemCount());
		pager.setCurrentItem(2);
		settle(2000);
		// 两位达人: 木木手作与小布丁
		assertEquals(2, ((RecyclerView) home.findViewById(R.id.sgk_expert_list)).getAdapter().getItemCount());
	}

	@Test
	public void buyVipShowsOffersAndStaysUnpaid() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		ActivityBuyVip a = Robolectric.buildActivity(ActivityBuyVip.class).setup().get();
		settle(2000);
		assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_vip_package)).getAdapter().getItemCount());
		// The order becomes the first row of vip_orders. The test reads its stored price and
		// unpaid flag, then the failure popup, then checks that the local VIP type stays empty.
		a.onSubmitVipOrder("1", "12");
		settle(3000);
		Map<String, Object> order = server.store.rows("vip_orders").get(0);
		assertEquals("168.00", order.get("price"));
		assertEquals(false, order.get("paid"));
		// 付款替身回答未付款: 付款失败的弹窗
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertTrue(((TextView) pop.getContentView().findViewById(R.id.tv_vip_buy_pop)).getText().toString().startsWith("支付不成功"));
		assertTrue(TextUtils.isEmpty(SgkUserInfoUtil.getUserVipInfo(a).getVip_type()));
	}

	@Test
	public void h5PageLoadsTheGivenUrl() throws Exception {
		RecyclerView list = homeList();
		// 精选里的专题带着服务器给的 h5 地址
		list.getChildAt(1).findViewById(R.id.iv_sgk_home_page_item_topic_pic).performClick();
		// The intent from the click is used to build the H5 activity, so its extras decide which
		// URL the WebView loads.
		Activity a = Robolectric.buildActivity(ActivityTopicDetailH5.class, next()).setup().get();
		settle(500);
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://m.handcraft.example/topic.html?from=course&topic_id=1", url);
		// 分享: 网页的 androidGetShareCon() 把专题的名称, 图与说明交给应用
		assertTrue(page(url).contains("AndroidCallBack.getShareContent(\"秋日布艺小物\", \"http://imgs.example/topic/1.png\", \"用零碎布头做几件秋天的小东西\")"));
	}

	@Test
	public void vipAgreementLoadsThePageTheServerServes() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		ActivityBuyVip vip = Robolectric.buildActivity(ActivityBuyVip.class).setup().get();
		vip.findViewById(R.id.tv_vip_agreement).performClick();
		// The intent is taken from the VIP activity's own shadow, not the application queue.
		Activity a = Robolectric.buildActivity(ActivityAgreementH5.class, shadowOf(vip).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.wv_cooperation)).getLastLoadedUrl();
		// The URL is fixed; the test then fetches the page to check the title the server serves.
		assertEquals("http://www.handcraft.example/index.php?m=Copyright&a=userAgreement", url);
		assertTrue(page(url).contains("<title>会员服务协议</title>"));
	}

	@Test
	public void startServiceStoresCourseCategories() throws Exception {
		// Flags 0, start id 1. settle then lets the fetch finish and write key_cate_list into the
		// cate preferences.
		Robolectric.buildService(InitCourseCateService.class).create().startCommand(0, 1);
		settle(1500);
		String cates = RuntimeEnvironment.getApplication().getSharedPreferences("cate", Context.MODE_PRIVATE).getString("key_cate_list", "");
		// The stored string is the failure message, so a failing run shows what was saved.
		assertTrue(cates, cates.contains("布艺") && cates.contains("钩针"));
	}

	@Test
	public void liveRoomsListsServerRooms() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		Activity a = Robolectric.buildActivity(ActivityHJLiveRoom.class).setup().get();
		settle(1500);
		RecyclerView list = (RecyclerView) a.findViewById(R.id.squareGridView);
		// The expected count comes from the store itself, so the test follows whatever live_feeds
		// holds.
		assertEquals(server.store.rows("live_feeds").size(), list.getAdapter().getItemCount());
	}

	/** 沙龙直播间: 登录后重取, 服务器已没有一间时, 旧的也不再列出. */
	@Test
	public void liveRoomListEmptiesWhenTheServerHasNoRooms() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityLiveRoom.class).setup().get();
		settle(1500);
		RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_live_room);
		assertEquals(1, list.getAdapter().getItemCount());
		// rows() hands back the live list, so the rows are copied before it is cleared.
		java.util.List<Map<String, Object>> salons = new java.util.ArrayList<Map<String, Object>>(server.store.rows("salons"));
		server.store.rows("salons").clear();
		// The login broadcast makes the activity fetch its rooms again, now from an empty salons
		// table.
		a.sendBroadcast(new Intent("com.seltaro.crafter4Android.login"));
		settle(1500);
		// The rows are put back before the assertion, so a failed check still leaves the store
		// whole for later tests.
		server.store.rows("salons").addAll(salons);
		assertEquals(0, list.getAdapter().getItemCount());
	}

	@Test
	public void vipByWeChatReachesTheWeChatStandIn() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		ActivityBuyVip a = Robolectric.buildActivity(ActivityBuyVip.class).setup().get();
		settle(2000);
		a.onSubmitVipOrder("2", "1");
		settle(3000);
		// 预付单按订单号找到, 交给微信替身: 这里没有微信客户端, 订单仍未付款
		assertEquals(false, server.store.rows("vip_orders").get(0).get("paid"));
		TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_content);
		assertEquals(a.getString(R.string.order_info_wecat_not_install), hint.getText().toString());
	}

	@Test
	public void errorLogUploadIsAccepted() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// This only queues the upload service's start intent; the next line builds the service
		// from that queued intent.
		GoToOtherActivity.go2UploadErrorLog(c, "id=9", "http://m.handcraft.example/index.php?c=Course", "{\"status\":0}", null);
		Robolectric.buildService(LogUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		// Polls at most 100 times 50 ms, about 5 s of real time, until an error_logs row appears.
		for (int k = 0; k < 100 && server.store.rows("error_logs").isEmpty(); k++) settle(50);
		assertEquals("http://m.handcraft.example/index.php?c=Course", server.store.rows("error_logs").get(0).get("url"));
	}

	@Test
	public void feedDatesAndExpertsWithFourTutorials() throws Exception {
		// 小布丁再有三个教程, 共四个, 达人一行只有三个格
		for (int k = 0; k < 3; k++) server.store.insert("courses", "hand_id", Store.row("subject", "练习" + k, "user_id", 1, "host_pic", "http://imgs.example/p.png"));
		AccountTest.login("13800000001", "pudding123");
		Activity home = Robolectric.buildActivity(ActivityTabHomePage.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home_page);
		pager.setCurrentItem(1);
		settle(2000);
		RecyclerView feed = (RecyclerView) home.findViewById(R.id.refresh_fragment_common_list);
		feed.measure(0, 0);
		feed.layout(0, 0, 1080, 5000);
		// The feed's first row is read after layout. Its date must match four-digit year, month,
		// day, hour and minute.
		String date = ((TextView) feed.getChildAt(0).findViewById(R.id.text_dynamic_date)).getText().toString();
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		pager.setCurrentItem(2);
		settle(2000);
		RecyclerView experts = (RecyclerView) home.findViewById(R.id.sgk_expert_list);
		experts.measure(0, 0);
		experts.layout(0, 0, 1080, 5000);
		// After the three extra tutorials are inserted, the expert list still has two rows.
		assertEquals(2, experts.getChildCount());
		// Removing the inserted courses restores the store for other tests.
		for (int k = 0; k < 3; k++) server.store.remove("courses", "subject", "练习" + k);
	}

	/** 达人一行: 手指点在名字上, 落到 rl_expert_title 的点击, 打开这位达人的主页. */
	@Test
	public void tappingAnExpertsNameOpensTheUsersHome() throws Exception {
		Activity home = Robolectric.buildActivity(ActivityTabHomePage.class).setup().get();
		((ViewPager) home.findViewById(R.id.vp_home_page)).setCurrentItem(2);
		settle(2000);
		RecyclerView experts = (RecyclerView) home.findViewById(R.id.sgk_expert_list);
		experts.measure(0, 0);
		experts.layout(0, 0, 1080, 5000);
		ViewGroup row = (ViewGroup) experts.getChildAt(0);
		View name = row.findViewById(R.id.text_expert_item_uname);
		// The name's drawing rect is moved into row coordinates, so the touch lands at its centre
		// inside the row.
		Rect at = new Rect();
		name.getDrawingRect(at);
		row.offsetDescendantRectToMyCoords(name, at);
		// A down at time 0 and an up at 10 ms at the same point make a tap, so the click goes
		// through the row's own touch dispatch.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
		settle(200);
		Intent open = next();
		assertEquals(ActivityUserHome.class.getName(), open.getComponent().getClassName());
		// The first expert row belongs to user 1.
		assertEquals("1", open.getStringExtra("user_id"));
	}

	@Test
	public void homeSlideOpensCurriculumSpecial() throws Exception {
		RecyclerView list = homeList();
		ViewPager slides = (ViewPager) list.getChildAt(0).findViewById(R.id.pager_fragment_home_child);
		// Jumps to slide 2 without animation; idle lets the pager lay out its pages.
		slides.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		boolean special = false;
		// Which child shows slide 2 is not fixed, so every child is clicked. After each click, all
		// started intents are drained and OR-ed into special.
		for (int k = 0; k < slides.getChildCount(); k++) {
			slides.getChildAt(k).performClick();
			for (Intent i; (i = next()) != null; ) special |= ActivityCurriculumSpecial.class.getName().equals(i.getComponent().getClassName());
		}
		assertTrue(special);
	}

	/** 签到: 昨天签过的连着算第二天, 得 2 分, 头部显示已签到2天; 同一天再签, 服务器不再加分. */
	@Test
	public void signInCountsDaysInARowOncePerDay() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // 设备的钟是现在 (同 Start.Device)
		// Yesterday is formatted as yyyy-MM-dd, 86400000 ms (one day) before now. That matches the
		// date column of the signins row inserted next.
		String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		// A row for uid 3 with num 1 yesterday makes today's sign-in the second day in a row.
		server.store.insert("signins", "id", Store.row("uid", 3, "date", yesterday, "time", System.currentTimeMillis() - 86400000L, "add_score", 1, "num", 1));
		AccountTest.login("纸艺阿青", "paper888");
		RecyclerView list = homeList();
		list.getChildAt(0).findViewById(R.id.ll_sign_in).performClick();
		settle(1500);
		// Laying out again rebinds the header with the reply to the sign-in.
		list.layout(0, 0, 1080, 5000);
		assertEquals("已签到2天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sign_in)).getText().toString());
		assertEquals("92", server.store.find("users", "uid", 3).get("score"));
		SgkUserInfoUtil.saveUserSginInInfo(RuntimeEnvironment.getApplication(), new BeanSignInInfo()); // 应用忘了今天签过
		// homeList builds a new home activity, so the header reads the cleared local sign-in info
		// and allows a tap.
		homeList().getChildAt(0).findViewById(R.id.ll_sign_in).performClick();
		settle(1500);
		// An unchanged score shows that the server refuses a second sign-in on the same day.
		assertEquals("92", server.store.find("users", "uid", 3).get("score"));
	}

	/** 课程专题: 分享带着服务器给的专题名与专题页, 那一页列出专题里的课. */
	@Test
	public void curriculumSpecialSharesItsPage() throws Exception {
		// The ID extra selects curriculum special 1 on the server.
		Activity a = Robolectric.buildActivity(ActivityCurriculumSpecial.class, new Intent().putExtra("ID", "1")).setup().get();
		settle(1500);
		a.findViewById(R.id.tv_share).performClick();
		// The share info travels as a Serializable extra in the next started activity.
		SnsShareInfo share = (SnsShareInfo) next().getExtras().getSerializable("INTENT_KEY_SNS_INFO");
		assertEquals("秋日手作好课", share.getCourseQaName());
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		// The share URL must equal the URL the WebView loaded; that page is then fetched and
		// checked for a course in the special.
		assertEquals(url, share.getShareWebUrl());
		assertTrue(page(url).contains("木勺雕刻进阶"));
	}
}
