package com.seltaro.crafter4Android.shop;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.Start;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketList;
import com.seltaro.crafter4Android.baichuan.fragments.FragmentMarketHome;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumLessonOrderFill;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderFill;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static com.seltaro.crafter4Android.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 集市与订单: 分类里的商品, 填单, 我的订单, 支付替身不付款, 卖家看到订单, 对着进程内的服务器替身. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class })
public class MarketTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@Test
	public void marketTabAndCategoryListTheServersGoods() throws Exception {
		TabActivity main = (TabActivity) Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		final FragmentActivity tab = (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> homeList(tab) != null && homeList(tab).getAdapter().getItemCount() > 1);
		assertTrue(homeList(tab).getAdapter().getItemCount() > 1);

		Intent intent = new Intent().putExtra("IS_PRODUCT", false).putExtra("cate_child_id", "1").putExtra("cate_child_name", "布艺");
		final ActivityMarketList list = Robolectric.buildActivity(ActivityMarketList.class, intent).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_course);
		waitFor(() -> !titles(lv).isEmpty());
		assertEquals("[毛毡小熊材料包]", titles(lv).toString());
	}

	private static RecyclerView homeList(FragmentActivity tab) {
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentMarketHome && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.rv_market_home);
		}
		return null;
	}

	/** 列表里每行商品 (一行左右两个) 的标题. */
	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int k = 0; a != null && k < a.getCount(); k++) {
			View row = a.getView(k, null, lv);
			ArrayList<View> found = new ArrayList<View>();
			row.findViewsWithText(found, "毛", View.FIND_VIEWS_WITH_TEXT);
			for (View t : found) if (t.getId() == R.id.tv_market_item_title) out.add(((TextView) t).getText().toString());
		}
		return out;
	}

	@Test
	public void orderNeedsAnAddressStaysUnpaidAndReachesTheSeller() throws Exception {
		login("13800000001", "pudding123");
		Activity fill = fill("material", "");
		fill.findViewById(R.id.btn_to_pay).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(server.store.rows("orders").isEmpty());

		for (String gtype : new String[] { "material", "goods" }) {
			fill = fill(gtype, "北京 海淀");
			fill.findViewById(R.id.btn_to_pay).performClick();
			final Activity f = fill;
			waitFor(() -> f.isFinishing());
			assertTrue(fill.isFinishing());
			assertEquals(ActivityOrderList.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
		}
		List<Map<String, Object>> orders = server.store.rows("orders");
		assertEquals(2, orders.size());
		assertEquals("120.00", orders.get(0).get("price"));
		assertEquals("daifukuan", orders.get(1).get("order_status"));

		View row = orderRow(true, 1);
		assertEquals("￥28.00", ((TextView) row.findViewById(R.id.order_goods_price)).getText().toString());
		assertEquals(row.getContext().getString(R.string.order_status_pending_payment), ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());

		login("13800000002", "wood2024");
		assertEquals("￥120.00", ((TextView) orderRow(false, 0).findViewById(R.id.order_goods_price)).getText().toString());
	}

	@Test
	public void classOrderStaysUnpaidInTheClassOrderList() throws Exception {
		login("13800000001", "pudding123");
		final Activity fill = Robolectric.buildActivity(ActivityCurriculumLessonOrderFill.class, new Intent().putExtra("curriculum_id", "2")).setup().get();
		waitFor(() -> ((TextView) fill.findViewById(R.id.order_goods_price)).getText().toString().contains("99"));
		((TextView) fill.findViewById(R.id.et_order_owner_name)).setText("小布丁");
		((TextView) fill.findViewById(R.id.et_order_owner_phone)).setText("13800000001");
		fill.findViewById(R.id.btn_to_pay).performClick();
		waitFor(() -> fill.isFinishing());
		Map<String, Object> order = server.store.find("orders", "class_id", "2");
		assertEquals("99.00", order.get("price"));
		assertEquals("daifukuan", order.get("order_status"));

		Activity list = Robolectric.buildActivity(ActivityCurriculumOrderList.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.mlv_myorders);
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("￥99.00", ((TextView) row.findViewById(R.id.order_goods_price)).getText().toString());
		server.store.rows("orders").remove(order);
	}

	private static Activity fill(String gtype, String region) throws Exception {
		Intent intent = new Intent().putExtra("hand_id", "1").putExtra("gtype", gtype);
		final Activity a = Robolectric.buildActivity(ActivityOrderFill.class, intent).setup().get();
		waitFor(() -> ((TextView) a.findViewById(R.id.order_goods_price)).getText().toString().contains("."));
		((TextView) a.findViewById(R.id.et_order_owner_name)).setText("小布丁");
		((TextView) a.findViewById(R.id.et_order_owner_phone)).setText("13800000001");
		((TextView) a.findViewById(R.id.tv_order_owner_address)).setText(region);
		((TextView) a.findViewById(R.id.et_order_owner_detail_address)).setText("中关村大街1号");
		return a;
	}

	private static View orderRow(boolean buyer, final int position) throws Exception {
		Activity a = Robolectric.buildActivity(ActivityOrderList.class, new Intent().putExtra("buyer_or_seller", buyer)).setup().get();
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_fragment_single_list)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position + lv.getHeaderViewsCount());
		return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
	}
}
