/*
 * Checks that the event screen's second tab loads the newest works from a StubServer and shows
 * them two per row with their authors. The test opens the event with visible() so that tab clicks
 * work, then switches tabs and fetches the page's fragment. It polls the looper until the list
 * adapter has data, compares the row's labels as a set, and then clicks each image and avatar. It
 * checks which activity each click requests and which item_id it carries.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityEvent;
import com.seltaro.crafter4Android.fragments.FragmentOpus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 核心部分的工作: 经标签栏切到活动的"最新作品"页, 服务端替身回的 JSON 列表解析成 bean, 每行显示两件作品与作者, 点作品打开它, 点头像打开作者. */
@RunWith(RobolectricTestRunner.class)
public class EventOpusListTest {
	/**
	 * Started once for the class and stopped in stopServer.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void newestTabListsTheEventsWorksWithTheirAuthors() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEvent.class)
				.putExtra("event_id", "2").putExtra("event_status", "1");
		// visible() attaches the window, so clicks on the tab strip change the pager.
		ActivityEvent a = Robolectric.buildActivity(ActivityEvent.class, intent).setup().visible().get();
		// The tab strip keeps its tab views inside its first child; index 1 is the "newest" tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_activity_base)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager_activity_base);
		assertEquals(1, pager.getCurrentItem());

		// For an index that is already attached, instantiateItem returns the existing fragment
		// rather than making a new one.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		ListView list = (ListView) page.getView().findViewById(R.id.sgk_opus_fragment_list);
		// Unwrapping the header adapter makes getCount() count data rows only, without headers or
		// footers.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Polls for up to 200 rounds of idle plus a 50 ms sleep, about 10 s, until the first page
		// has been parsed into rows.
		for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(FragmentOpus.class, page.getClass());
		// One row holds both works, because each row shows two.
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, list);
		// A set is compared so the test does not depend on which work the server lists first.
		Set<String> shown = new HashSet<String>(Arrays.asList(
				text(row, R.id.tv_sgk_opus_item_one_name) + "/" + text(row, R.id.tv_sgk_opus_item_one_uname),
				text(row, R.id.tv_sgk_opus_item_two_name) + "/" + text(row, R.id.tv_sgk_opus_item_two_uname)));
		assertEquals(new HashSet<String>(Arrays.asList("钩针围巾/纸艺阿青", "毛线帽/小布丁")), shown);
		// 点作品图打开作品, 点头像打开作者主页: 触摸交给图外层第一个可点的视图
		Set<String> opened = new HashSet<String>();
		for (int pic : new int[] {R.id.iv_sgk_opus_item_one_image, R.id.iv_sgk_opus_item_two_image, R.id.riv_sgk_opus_item_one_avatar}) {
			View tapped = row.findViewById(pic);
			while (!tapped.isClickable()) tapped = (View) tapped.getParent();
			tapped.performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Key is the short class name plus item_id. The avatar intent has no item_id, so
			// "null" is appended, as the expected set shows.
			opened.add(next.getComponent().getShortClassName() + next.getStringExtra("item_id"));
		}
		assertEquals(new HashSet<String>(Arrays.asList(".sgq.activity.ActivitySgqDetailNew2", ".sgq.activity.ActivitySgqDetailNew3", ".activity.ActivityUserHomenull")), opened);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
