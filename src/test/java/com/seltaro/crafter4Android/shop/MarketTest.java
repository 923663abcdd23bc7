/*
 * Robolectric tests drive the shop screens against an in-process server: market lists and topics,
 * the flash-sale web page, order forms, buyer and seller order lists, coupons, shipping,
 * crowd-funding and class tickets. Each test builds activities, polls with waitFor until
 * asynchronous loads reach the views, and then checks both the views and the rows in server.store.
 * Order tests log in first, because the logged-in account decides whose orders the following
 * screens load. The server is shared by every test, so the "orders" table carries over between
 * them, and most tests remove the rows they added before returning.
 */
package com.seltaro.crafter4Android.shop;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.Start;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.activity.ActivityClassQcode;
import com.seltaro.crafter4Android.activity.ActivityLogin;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketList;
import com.seltaro.crafter4Android.baichuan.fragments.FragmentMarketHome;
import com.seltaro.crafter4Android.flashSale.ActivityFlashWebFrame;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumLessonOrderFill;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderFill;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static com.seltaro.crafter4Android.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 集市与订单: 分类里的商品, 填单, 我的订单, 支付替身不付款, 卖家看到订单, 对着进程内的服务器替身. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class })
public class MarketTest {
	// One server for the whole class, reached both by the screens under test and directly through
	// server.store, which tests read and edit to check or force order state.
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once in @BeforeClass, not per test, so rows left by one test are still there for
		// the next.
		server = TestServer.start();
	}

	@Test
	public void marketTabAndCategoryListTheServersGoods() throws Exception {
		// setup() runs create, start and resume, so the tab host exists before a tab is chosen.
		TabActivity main = (TabActivity) Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		// Tab contents are child activities of the TabActivity's LocalActivityManager; the current
		// one is the market tab whose fragments homeList searches.
		final FragmentActivity tab = (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
		// homeList is null until the home fragment has a view, so it is checked before its
		// adapter; the count must go above one before the list is taken as filled.
		waitFor(() -> homeList(tab) != null && homeList(tab).getAdapter().getItemCount() > 1);
		assertTrue(homeList(tab).getAdapter().getItemCount() > 1);

		// IS_PRODUCT false with category 1 gives the non-product listing, where the server holds
		// the felt bear material pack.
		Intent intent = new Intent().putExtra("IS_PRODUCT", false).putExtra("cate_child_id", "1").putExtra("cate_child_name", "布艺");
		final ActivityMarketList list = Robolectric.buildActivity(ActivityMarketList.class, intent).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_course);
		// titles keeps only title views containing the given text, so other rows and non-title
		// text with the same word do not count.
		waitFor(() -> !titles(lv, "毛").isEmpty());
		// List.toString wraps the items in brackets, so this checks that exactly one matching
		// title appeared.
		assertEquals("[毛毡小熊材料包]", titles(lv, "毛").toString());
		// 皮具 (cate 4) 的成品里是手缝皮革卡包
		intent = new Intent().putExtra("IS_PRODUCT", true).putExtra("cate_child_id", "4").putExtra("cate_child_name", "皮具");
		// Same screen with IS_PRODUCT true and category 4, which should list the finished leather
		// card holder.
		final ListView leather = (ListView) Robolectric.buildActivity(ActivityMarketList.class, intent).setup().get().findViewById(R.id.lv_course);
		waitFor(() -> !titles(leather, "皮").isEmpty());
		assertEquals("[手缝皮革卡包]", titles(leather, "皮").toString());
	}

	/** 闪购网页: 应用打开的站点的页面能调登录回调; 点链接到了别的站点, 那里的脚本调支付, 登录这些回调不做事. */
	@Test
	public void flashPageCallbacksAnswerOnlyItsOwnSite() throws Exception {
		// The page the activity is opened on; the callbacks should answer only while the page is
		// on this address.
		String given = ConstantsPayApi.URL_FLASH_SALE_LIST;
		Activity a = Robolectric.buildActivity(ActivityFlashWebFrame.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFlashWebFrame.class)
				.putExtra(ActivityFlashWebFrame.EXTRA_PATH, given)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView);
		// The object the page's scripts reach under the name "AndroidCallBack", read back from the
		// shadow WebView.
		Object callbacks = shadowOf(web).getJavascriptInterface("AndroidCallBack");
		// The method is found by reflection; setAccessible lets invoke work even when the callback
		// class is not public.
		Method login = callbacks.getClass().getMethod("login");
		login.setAccessible(true);
		// Telling the WebViewClient a page on another host has started makes the later login call
		// come from a foreign page.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/page.html", null);
		login.invoke(callbacks);
		// getNextStartedActivity removes the next started intent from the queue; null means the
		// login callback opened nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Back on the given address, the same call must now open ActivityLogin.
		shadowOf(web).getWebViewClient().onPageStarted(web, given, null);
		login.invoke(callbacks);
		assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** 商品列表的排序弹窗: 选销量, 那一行亮出勾, 筛选栏写上销量. */
	@Test
	public void sortPopUpMarksTheChosenRow() throws Exception {
		Intent intent = new Intent().putExtra("IS_PRODUCT", true).putExtra("cate_child_id", "4").putExtra("cate_child_name", "皮具");
		final ActivityMarketList list = Robolectric.buildActivity(ActivityMarketList.class, intent).setup().get();
		// The sort entry of the nav bar is only looked up once it exists.
		waitFor(() -> list.findViewById(R.id.ll_market_nav_sort) != null);
		list.findViewById(R.id.ll_market_nav_sort).performClick();
		// The sort menu is a PopupWindow; the application shadow returns the last one shown, whose
		// content view holds the rows.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.rl_sgk_market_sort_sale).performClick();
		// The check icon's enabled state is what marks the chosen row.
		assertTrue(pop.findViewById(R.id.tv_sgk_market_sort_sale_icon).isEnabled());
		// The nav bar label takes the name of the chosen sort.
		assertEquals("销量", ((TextView) list.findViewById(R.id.tv_market_nav_sort)).getText().toString());
	}

	/** 集市首页的专题块打开按标签分的市集专题, 标签页里是这个标签的专题. */
	@Test
	public void topicBlockOpensTheTopicsOfATag() throws Exception {
		TabActivity main = (TabActivity) Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		final FragmentActivity tab = (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
		// The topics block is clicked only after it is both found and visible.
		waitFor(() -> tab.findViewById(R.id.ll_market_topics) != null && tab.findViewById(R.id.ll_market_topics).getVisibility() == View.VISIBLE);
		tab.findViewById(R.id.ll_market_topics).performClick();
		// The click starts the topic screen; its intent is taken from the application's queue and
		// reused to build that screen.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final Activity topics = Robolectric.buildActivity(com.seltaro.crafter4Android.baichuan.Activity.ActivityTabMarketTopic.class, open).setup().get();
		// The expected topic title depends on the topic_list_type extra: the product tag expects
		// one title, any other value the other.
		final String expected = "TAG_MARKET_PRODUCT".equals(open.getStringExtra("topic_list_type")) ? "皮具小物" : "毛毡入门材料";
		final ArrayList<View> found = new ArrayList<View>();
		waitFor(() -> {
			// findViewsWithText appends to found on each poll; the check only needs it non-empty.
			topics.getWindow().getDecorView().findViewsWithText(found, expected, View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
		assertTrue(!found.isEmpty());
	}

	/** 没有商品的分类 (木工) 显示空行的图与字, 不再崩溃. */
	@Test
	public void anEmptyCategoryShowsTheEmptyRow() throws Exception {
		// Category 5 has no goods on the server, so the list should hold only the empty row.
		Intent intent = new Intent().putExtra("IS_PRODUCT", true).putExtra("cate_child_id", "5").putExtra("cate_child_name", "木工");
		final ActivityMarketList list = Robolectric.buildActivity(ActivityMarketList.class, intent).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_course);
		waitFor(() -> emptyRow(lv) != null);
		// The empty row's text shows once loading is over.
		assertEquals("没有找到对应的商品，重新筛选试试吧", emptyRow(lv).getText().toString());
	}

	// Inflates each adapter row fresh (null convertView) and returns the first tv_item_empty view
	// found; null when the adapter is not set or no row has one, which waitFor treats as not
	// ready.
	private static TextView emptyRow(ListView lv) {
		for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++) {
			View row = lv.getAdapter().getView(k, null, lv).findViewById(R.id.tv_item_empty);
			if (row != null) return (TextView) row;
		}
		return null;
	}

	// Returns the home fragment's RecyclerView once a FragmentMarketHome has a view; otherwise
	// null, so callers must check for null before reading it.
	private static RecyclerView homeList(FragmentActivity tab) {
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentMarketHome && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.rv_market_home);
		}
		return null;
	}

	/** 列表里每行商品 (一行左右两个) 的标题. */
	private static List<String> titles(ListView lv, String part) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// Each row is inflated anew with a null convertView; findViewsWithText matches on
		// substrings, so "毛" finds "毛毡小熊材料包", and only views with the title id are kept.
		for (int k = 0; a != null && k < a.getCount(); k++) {
			View row = a.getView(k, null, lv);
			ArrayList<View> found = new ArrayList<View>();
			row.findViewsWithText(found, part, View.FIND_VIEWS_WITH_TEXT);
			for (View t : found) if (t.getId() == R.id.tv_market_item_title) out.add(((TextView) t).getText().toString());
		}
		return out;
	}

	@Test
	public void orderNeedsAnAddressStaysUnpaidAndReachesTheSeller() throws Exception {
		// Buyer account for both the empty-address and the valid orders below.
		login("13800000001", "pudding123");
		// An empty region must stop the order from being sent.
		Activity fill = fill("material", "");
		fill.findViewById(R.id.btn_to_pay).performClick();
		// Idling the main looper runs whatever the click posted before the store is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No row may exist here, so this also needs the table empty when the test starts.
		assertTrue(server.store.rows("orders").isEmpty());

		// One material order and one goods order, each with a region, so each should be sent and
		// close the form.
		for (String gtype : new String[] { "material", "goods" }) {
			fill = fill(gtype, "北京 海淀");
			fill.findViewById(R.id.btn_to_pay).performClick();
			final Activity f = fill;
			waitFor(() -> f.isFinishing());
			assertTrue(fill.isFinishing());
			// After sending, the form opens the order list.
			assertEquals(ActivityOrderList.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
		}
		List<Map<String, Object>> orders = server.store.rows("orders");
		// The two orders from the loop above; no leftover rows may be present for this count to
		// hold.
		assertEquals(2, orders.size());
		assertEquals("120.00", orders.get(0).get("price"));
		// "daifukuan" is the pending-payment status; nothing pays the order.
		assertEquals("daifukuan", orders.get(1).get("order_status"));

		// Position 1 of the buyer list, counted after header views; the price is shown with a yuan
		// sign and two decimals.
		View row = orderRow(true, 1);
		assertEquals("￥28.00", ((TextView) row.findViewById(R.id.order_goods_price)).getText().toString());
		assertEquals(row.getContext().getString(R.string.order_status_pending_payment), ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());

		// Logging in as the seller switches the list to the orders the seller received.
		login("13800000002", "wood2024");
		assertEquals("￥120.00", ((TextView) orderRow(false, 0).findViewById(R.id.order_goods_price)).getText().toString());
	}

	/** 我的订单收到刷新广播, 服务器上已没有订单 (测试删去): 空的第一页清掉旧行. */
	@Test
	public void myOrdersReloadedToAnEmptyPageDropTheOldRow() throws Exception {
		// This account logs in with a name rather than a phone number.
		login("纸艺阿青", "paper888");
		final Activity fill = fill("goods", "杭州 西湖");
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> fill.isFinishing());
		// buyer_or_seller true opens the buyer side of the list.
		Activity list = Robolectric.buildActivity(ActivityOrderList.class, new Intent().putExtra("buyer_or_seller", true)).setup().get();
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.list_fragment_single_list)).getRefreshableView();
		// Waits until at least one data row exists beyond header and footer views.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// find returns the row map, and List.remove(Object) drops that row, so the server now has
		// no order for uid 3.
		server.store.rows("orders").remove(server.store.find("orders", "uid", 3));
		// This broadcast makes the open list reload from page one.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE"));
		// Done when only header and footer views remain, meaning the empty page replaced the old
		// row.
		waitFor(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getAdapter().getCount());
	}

	@Test
	public void classOrderStaysUnpaidInTheClassOrderList() throws Exception {
		login("13800000001", "pudding123");
		// Class 2 form, waited on until its price shows 99.
		final Activity fill = classOrderForm("2", "99");
		((TextView) fill.findViewById(R.id.et_order_owner_name)).setText("小布丁");
		((TextView) fill.findViewById(R.id.et_order_owner_phone)).setText("13800000001");
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> fill.isFinishing());
		// The class order is found by class_id, not by position, since other rows may exist.
		Map<String, Object> order = server.store.find("orders", "class_id", "2");
		assertEquals("99.00", order.get("price"));
		assertEquals("daifukuan", order.get("order_status"));

		// The class order list has its own screen and ListView.
		Activity list = Robolectric.buildActivity(ActivityCurriculumOrderList.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.mlv_myorders);
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Adapter index headerCount is the first data row.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("￥99.00", ((TextView) row.findViewById(R.id.order_goods_price)).getText().toString());
		// Removes the row so later tests do not see it.
		server.store.rows("orders").remove(order);
	}

	@Test
	public void marketTopicListsItsGoods() throws Exception {
		Intent open = new Intent().putExtra("topic_id", "1").putExtra("topic_type", "1");
		final Activity topic = Robolectric.buildActivity(com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketTopic.class, open).setup().get();
		final RecyclerView rv = (RecyclerView) topic.findViewById(R.id.rv_market);
		waitFor(() -> rv.getAdapter().getItemCount() > 1);
		// Three items are expected once loaded.
		assertEquals(3, rv.getAdapter().getItemCount()); // 头与两件商品
		// The screen must still be open before back is clicked, so the finishing check below is
		// caused by the click.
		assertTrue(!topic.isFinishing());
		assertTrue(topic.findViewById(R.id.img_back).isShown());
		topic.findViewById(R.id.img_back).performClick();
		assertTrue(topic.isFinishing());
	}

	/** 专题还没载入就点分享: 不崩溃, 也不打开分享. */
	@Test
	public void sharingATopicBeforeItLoadsOpensNothing() throws Exception {
		Intent open = new Intent().putExtra("topic_id", "1").putExtra("topic_type", "1");
		// create() only: the screen is not started or resumed, so the topic has not loaded when
		// share is clicked.
		Activity topic = Robolectric.buildActivity(com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketTopic.class, open).create().get();
		topic.findViewById(R.id.ll_shared).performClick();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** 分类页与专题页同一布局: 分类页不监听的返回与分享 (专题的底栏) 不显示. */
	@Test
	public void categoryScreenShowsNoTopicBackOrShare() throws Exception {
		Activity cate = Robolectric.buildActivity(com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketCate.class, new Intent().putExtra("IS_PRODUCT", true)).setup().get();
		// isShown is false when the view or any parent is not visible.
		assertTrue(!cate.findViewById(R.id.img_back).isShown());
		assertTrue(!cate.findViewById(R.id.ll_shared).isShown());
	}

	/** 卖家的状态页只列该状态的订单. */
	@Test
	public void sellerStatusTabListsOnlyThatStatus() throws Exception {
		login("13800000001", "pudding123");
		Activity fill = fill("material", "北京 海淀");
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> fill.isFinishing());
		login("13800000002", "wood2024");
		FragmentActivity mine = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityOrderMyOrders.class).setup().get();
		// The first fragment is taken as the seller's order page; its view holds the list and the
		// status tabs.
		final View page = mine.getSupportFragmentManager().getFragments().get(0).getView();
		final ListView lv = ((PullToRefreshListView) page.findViewById(R.id.list_fragment_single_list)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Selecting the closed tab should leave only header and footer views, since no order is
		// closed.
		page.findViewById(R.id.ll_closed_order).performClick();
		waitFor(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getAdapter().getCount()); // 没有已关闭的
		page.findViewById(R.id.ll_pending_payment_order).performClick();
		int unpaid = 0;
		// Expected count is taken from the store: seller 2's rows with pending status.
		for (Map<String, Object> o : server.store.where("orders", "seller_id", "2")) if ("daifukuan".equals(o.get("order_status"))) unpaid++;
		// The lambda needs an effectively final copy.
		final int n = unpaid;
		waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		assertEquals(n, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// remove(0) with an int is List.remove(int), dropping the first row by index.
		server.store.rows("orders").remove(0);
	}

	/** 卖家在 "我的商品" 里把材料价改成只有一个点: 提示价格不能为0, 不崩. */
	@Test
	public void sellerPriceOfOnlyADotGetsTheHint() throws Exception {
		login("13800000002", "wood2024");
		FragmentActivity mine = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityOrderMyOrders.class).setup().get();
		Fragment goods = null;
		// The last FragmentOrderSellerGoodsList in the manager is kept.
		for (Fragment f : mine.getSupportFragmentManager().getFragments()) if (f instanceof com.seltaro.crafter4Android.shop.fragment.FragmentOrderSellerGoodsList) goods = f;
		final ListView lv = ((PullToRefreshListView) goods.getView().findViewById(R.id.list_fragment_single_list)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// The first data row's material block holds the price field and its OK button.
		View material = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.include_material_detail);
		((TextView) material.findViewById(R.id.et_order_edit_price)).setText(".");
		material.findViewById(R.id.btn_order_edit_price_ok).performClick();
		// The hint is shown in a dialog; the latest one is read from ShadowDialog.
		TextView hint = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_content);
		assertEquals("材料价格不能为0，请修改价格后再上架！", hint.getText().toString());
	}

	/** 收费的线下课 (类型 2) 有优惠券一栏; 订单留下买家填的联系方式, 减去券, 不进 "我的订单". */
	@Test
	public void classOrderKeepsContactsAndCouponAndStaysOutOfMyOrders() throws Exception {
		login("13800000001", "pudding123");
		final Activity fill = classOrderForm("3", "129");
		// Class 3 is paid, so the coupon row is present.
		assertEquals(View.VISIBLE, fill.findViewById(R.id.ll_coupon_sgk_ordercurriculum).getVisibility());
		// Height above zero shows the row is laid out, not just flagged visible.
		assertTrue(fill.findViewById(R.id.ll_coupon_sgk_ordercurriculum).getHeight() > 0); // 一栏看得见, 点得到
		fill.findViewById(R.id.ll_coupon_sgk_ordercurriculum).performClick();
		// The intent the row's click started opens the coupon list.
		final Activity coupons = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.coupon.ActivityMyCouponList.class, shadowOf(fill).getNextStartedActivity()).setup().get();
		final ListView cl = (ListView) coupons.findViewById(R.id.mylistview_coupon_list);
		waitFor(() -> cl.getAdapter() != null && cl.getAdapter().getCount() > cl.getHeaderViewsCount() + cl.getFooterViewsCount());
		// Clicks the first data row, after headers, to pick that coupon.
		cl.performItemClick(null, cl.getHeaderViewsCount(), 0);
		// Feeds the coupon list's result back to the form as an activity result.
		shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		String[][] typed = { { "et_order_owner_name", "小布丁" }, { "et_order_owner_phone", "13800000001" }, { "et_order_owner_email", "p@example.com" },
				{ "et_order_owner_weixin", "pudding_wx" }, { "et_order_owner_qq", "10001" }, { "et_order_remarks", "周六下午到" } };
		// Ids are resolved from their names in the app package, so one loop fills every contact
		// field.
		for (String[] t : typed) ((TextView) fill.findViewById(fill.getResources().getIdentifier(t[0], "id", fill.getPackageName()))).setText(t[1]);
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> server.store.find("orders", "class_id", "3") != null);
		Map<String, Object> order = server.store.find("orders", "class_id", "3");
		// 129 with the coupon becomes 119.00; the contact fields and remarks are kept on the order
		// as typed.
		assertEquals("119.00 pudding_wx 10001 p@example.com 周六下午到", order.get("price") + " " + order.get("weixin") + " " + order.get("qq") + " "
				+ order.get("email") + " " + order.get("user_remarks"));
		// Sets the coupon's can_use back to "1" in the store after this order used it.
		server.store.find("coupons", "sn", "HC2026A").put("can_use", "1");

		Activity a = Robolectric.buildActivity(ActivityOrderList.class, new Intent().putExtra("buyer_or_seller", true)).setup().get();
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_fragment_single_list)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Walks only data rows, between headers and footers; none may be of type class.
		for (int k = lv.getHeaderViewsCount(); k < lv.getAdapter().getCount() - lv.getFooterViewsCount(); k++) {
			assertTrue(!"class".equals(((TextView) lv.getAdapter().getView(k, null, lv).findViewById(R.id.order_goods_type)).getText().toString()));
		}
		server.store.rows("orders").remove(order);
	}

	/** 没有优惠券的用户: 我的优惠券里列表让给空行, 空行有图有字. */
	@Test
	public void myCouponsWithNoCouponShowTheEmptyRow() throws Exception {
		login("13800000002", "wood2024");
		Activity a = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.coupon.ActivityMyCouponList.class).setup().get();
		final ListView cl = (ListView) a.findViewById(R.id.mylistview_coupon_list);
		// The empty view is set only after loading ends.
		waitFor(() -> cl.getEmptyView() != null);
		ArrayList<View> found = new ArrayList<View>();
		cl.getEmptyView().findViewsWithText(found, "你还没有优惠券", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(View.VISIBLE, cl.getEmptyView().getVisibility());
		// One view holds the no-coupon text.
		assertEquals(1, found.size());
	}

	/** 只有这里把一张订单记为已付款 (支付替身从不付款): 卖家选物流公司发货, 买家确认收货后找售后. */
	@Test
	public void paidOrderIsShippedThenGetsAfterSale() throws Exception {
		login("13800000001", "pudding123");
		Activity fill = fill("goods", "北京 海淀");
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> fill.isFinishing());
		// Taken as the order just made, so the table should hold no earlier row.
		Map<String, Object> order = server.store.rows("orders").get(0);
		order.put("order_status", "daifahuo"); // 测试代为付款

		login("13800000002", "wood2024");
		// Seller mode, not view-only, for the order made above.
		Intent ship = new Intent().putExtra("is_view_delivery", false).putExtra("buyer_or_seller", false).putExtra("order_id", String.valueOf(order.get("order_id")));
		Activity delivery = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityOrderDelivery.class, ship).setup().get();
		delivery.findViewById(R.id.ll_order_delivery_select).performClick();
		// The company picker is opened by the click; its intent is reused to build it.
		Intent choose = shadowOf(delivery).getNextStartedActivity();
		Activity companies = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityOrderChooseDelivery.class, choose).setup().get();
		final ListView cl = (ListView) companies.findViewById(android.R.id.list);
		waitFor(() -> cl.getAdapter().getCount() > 0);
		// Picks the first company in the list.
		cl.performItemClick(null, 0, 0);
		// Returns the picker's result to the shipping screen.
		shadowOf(delivery).receiveResult(choose, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
		((TextView) delivery.findViewById(R.id.cet_order_delivery_num)).setText("SF1234567890");
		delivery.findViewById(R.id.btn_order_delivery_submit).performClick();
		// "yifahuo" is the shipped status, set by the server after submit.
		waitFor(() -> "yifahuo".equals(order.get("order_status")));
		// The chosen company name and typed number are both saved on the order.
		assertEquals("顺丰速运 SF1234567890", order.get("shipping_company") + " " + order.get("shipping_number"));

		login("13800000001", "pudding123");
		// Back as the buyer, the first order row's right button confirms receipt.
		View row = orderRow(true, 0);
		row.findViewById(R.id.btn_order_list_right).performClick();
		// Clicking this dialog button is what moves the order to "yiwancheng", as the wait below
		// checks.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_cancle).performClick();
		waitFor(() -> "yiwancheng".equals(order.get("order_status")));
		// A new row is built, as the old one shows the state before confirmation; on the completed
		// order the same button opens after-sale.
		orderRow(true, 0).findViewById(R.id.btn_order_list_right).performClick();
		Activity after = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityOrderAftermarket.class,
				shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// The after-sale screen shows a QQ number for the order.
		assertEquals("100000001", ((TextView) after.findViewById(R.id.tv_qq)).getText().toString());
		server.store.rows("orders").remove(order);
	}

	/** 众筹: 网页里的支持商家, 选一档回报, 填单, 订单待付款, 在众筹订单里. */
	@Test
	public void supportingAFundingLeavesAnUnpaidFundingOrder() throws Exception {
		login("13800000001", "pudding123");
		Intent page = new Intent().putExtra("url", "http://m.handcraft.example/shiji/funding.html?from=shiji&funding_id=1");
		// The topic web screen with a funding_id; its support button opens the funding screen.
		Activity h5 = Robolectric.buildActivity(com.seltaro.crafter4Android.actiivtytoh5.ActivityTopicDetailH5.class, page).setup().get();
		h5.findViewById(R.id.bt_support).performClick();
		final Activity funding = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityCrowdFunding.class, shadowOf(h5).getNextStartedActivity()).setup().get();
		final RecyclerView rv = (RecyclerView) funding.findViewById(R.id.rv_crowd_funding);
		// The holder at adapter position 1 must be bound before its support button can be clicked.
		waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null);
		rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_support).performClick();
		final Activity fo = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityCrowdFundingOrderFO.class, shadowOf(funding).getNextStartedActivity()).setup().get();
		// Waits until the order form shows the reward price 39.
		waitFor(() -> ((TextView) fo.findViewById(R.id.order_goods_price)).getText().toString().contains("39"));
		((TextView) fo.findViewById(R.id.et_order_owner_name)).setText("小布丁");
		((TextView) fo.findViewById(R.id.et_order_owner_phone)).setText("13800000001");
		((TextView) fo.findViewById(R.id.tv_order_owner_address)).setText("北京 海淀");
		((TextView) fo.findViewById(R.id.et_order_owner_detail_address)).setText("中关村大街1号");
		fo.findViewById(R.id.btn_to_pay).performClick();
		// The funding order is found by gtype.
		waitFor(() -> server.store.find("orders", "gtype", "funding") != null);
		assertEquals("daifukuan", server.store.find("orders", "gtype", "funding").get("order_status"));
		// 专题里的众筹网页: 这一众筹的内容, 算上这一单
		String web = com.seltaro.crafter4Android.homepage.HomeTest.page(page.getStringExtra("url"));
		// assertTrue with the page as its message prints the page when the check fails.
		assertTrue(web, web.contains("<title>社区手作工坊</title>") && web.contains("¥39.00 手缝钥匙扣一只 (工坊开张后寄出) 已有 1 人支持"));

		final Activity orders = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityCrowdFundingOrderList.class).setup().get();
		final RecyclerView ol = (RecyclerView) orders.findViewById(R.id.rv_crowd_funding_order);
		// Waits for the first holder to be bound and its state text filled.
		waitFor(() -> ol.getAdapter() != null && ol.findViewHolderForAdapterPosition(0) != null
				&& ((TextView) ol.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_state)).getText().length() > 0);
		assertEquals(orders.getString(R.string.order_status_pending_payment),
				((TextView) ol.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_state)).getText().toString());
		// 教程订单里只有材料包的, 没有众筹的
		Activity material = fill("material", "北京 海淀");
		material.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> material.isFinishing());
		final Activity courseOrders = Robolectric.buildActivity(com.seltaro.crafter4Android.shop.activity.ActivityOrderCourseList.class).setup().get();
		final RecyclerView cl = (RecyclerView) courseOrders.findViewById(R.id.rv_course_order);
		// texts collects the list's text; the material order must appear.
		waitFor(() -> com.seltaro.crafter4Android.activity.CoursesTest.texts(cl).contains("材料"));
		String shown = com.seltaro.crafter4Android.activity.CoursesTest.texts(cl);
		// The funding order must not show in course orders.
		assertTrue(shown, shown.contains("材料") && !shown.contains("funding"));
		// Both rows are removed by gtype so later tests do not see them.
		server.store.rows("orders").remove(server.store.find("orders", "gtype", "material"));
		server.store.rows("orders").remove(server.store.find("orders", "gtype", "funding"));
	}

	/** 线下课 curriculumId 的订单表, 等它显示出价格 price. */
	private static Activity classOrderForm(String curriculumId, final String price) throws Exception {
		// Opens the class order form for curriculumId, without contact fields filled.
		final Activity fill = Robolectric.buildActivity(ActivityCurriculumLessonOrderFill.class, new Intent().putExtra("curriculum_id", curriculumId)).setup().get();
		// Substring check: "99" would also pass for "199.00".
		waitFor(() -> ((TextView) fill.findViewById(R.id.order_goods_price)).getText().toString().contains(price));
		return fill;
	}

	private static Activity fill(String gtype, String region) throws Exception {
		// Form for item 1 of the given gtype.
		Intent intent = new Intent().putExtra("hand_id", "1").putExtra("gtype", gtype);
		final Activity a = Robolectric.buildActivity(ActivityOrderFill.class, intent).setup().get();
		// A dot in the price text shows the price has loaded.
		waitFor(() -> ((TextView) a.findViewById(R.id.order_goods_price)).getText().toString().contains("."));
		((TextView) a.findViewById(R.id.et_order_owner_name)).setText("小布丁");
		((TextView) a.findViewById(R.id.et_order_owner_phone)).setText("13800000001");
		((TextView) a.findViewById(R.id.tv_order_owner_address)).setText(region);
		((TextView) a.findViewById(R.id.et_order_owner_detail_address)).setText("中关村大街1号");
		// Returns the form filled but not sent; the caller clicks btn_to_pay, and an empty region
		// should block it.
		return a;
	}

	// Opens the buyer or seller order list and returns data row position.
	private static View orderRow(boolean buyer, final int position) throws Exception {
		Activity a = Robolectric.buildActivity(ActivityOrderList.class, new Intent().putExtra("buyer_or_seller", buyer)).setup().get();
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_fragment_single_list)).getRefreshableView();
		// Count must exceed position plus headers plus footers: position 1 with one header and one
		// footer needs more than 3 items.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Header views come first, so the row's adapter index is position plus header count.
		return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
	}

	/** 线下课 (类型 2) 的订单付了款 (测试代为付款): 待上课的按钮打开课票, 票上的二维码是订单的票号. */
	@Test
	public void paidClassOrderTicketShowsItsKey() throws Exception {
		login("13800000001", "pudding123");
		// Class 3 form; the test fills only name and phone before sending.
		final Activity fill = classOrderForm("3", "129");
		((TextView) fill.findViewById(R.id.et_order_owner_name)).setText("小布丁");
		((TextView) fill.findViewById(R.id.et_order_owner_phone)).setText("13800000001");
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> server.store.find("orders", "class_id", "3") != null);
		Map<String, Object> order = server.store.find("orders", "class_id", "3");
		order.put("order_status", "daifahuo"); // 测试代为付款
		Activity list = Robolectric.buildActivity(ActivityCurriculumOrderList.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.mlv_myorders);
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// The classroom button of the first paid class order opens the ticket.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.btn_order_list_classroom).performClick();
		Activity ticket = Robolectric.buildActivity(ActivityClassQcode.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The ticket's private imgUrl field is read by reflection, and the image is loaded from
		// that URL.
		java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new java.net.URL((String) org.robolectric.util.ReflectionHelpers.getField(ticket, "imgUrl")));
		// Pixels come as ARGB ints, row by row, with scansize equal to the width.
		int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
		// RGBLuminanceSource and HybridBinarizer turn the pixels into the bitmap QRCodeReader
		// decodes.
		com.google.zxing.BinaryBitmap qr = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
				new com.google.zxing.RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)));
		// The QR text must equal the order's class_key.
		assertEquals(order.get("class_key"), new com.google.zxing.qrcode.QRCodeReader().decode(qr).getText());
		// Removes the row so later tests do not see it.
		server.store.rows("orders").remove(order);
	}
}
