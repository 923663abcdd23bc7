package com.seltaro.crafter4Android.sgq;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.Start;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqPublish;
import com.seltaro.crafter4Android.sgq.fragment.FragmentSgqNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 手工圈: 圈子里的帖子, 帖子的评论, 发帖的检查, 对着进程内的服务器替身. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class })
public class CircleTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** 推进主线程的时钟 (列表在 300 毫秒的延时后才加载), 直到条件成立, 最多 10 秒. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	@Test
	public void circleTabListsThePostsOfTheChosenCircles() throws Exception {
		login("13800000001", "pudding123");
		TabActivity main = (TabActivity) Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		final FragmentActivity tab = (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> tab.findViewById(R.id.gv_init_cate).getVisibility() == android.view.View.VISIBLE
				&& ((android.widget.GridView) tab.findViewById(R.id.gv_init_cate)).getCount() > 0);
		tab.findViewById(R.id.tv_init_cate_finish).performClick();
		waitFor(() -> firstList(tab) != null && firstList(tab).getAdapter().getItemCount() >= 2);
		// "全部" 圈子里的两条帖子
		assertEquals(2, firstList(tab).getAdapter().getItemCount());
		assertEquals(2, server.store.where("circle_user_cates", "uid", 1).size());
	}

	private static RecyclerView firstList(FragmentActivity tab) {
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentSgqNew && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.rv_fragment_sgq);
		}
		return null;
	}

	@Test
	public void detailListsCommentsAndTakesANewOne() throws Exception {
		login("13800000001", "pudding123");
		Intent intent = new Intent().putExtra("item_id", "1");
		final Activity detail = Robolectric.buildActivity(ActivitySgqDetailNew.class, intent).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_sgq_detail);
		waitFor(() -> list.getAdapter().getItemCount() > 1);
		int before = list.getAdapter().getItemCount();

		detail.findViewById(R.id.iv_sgq_comment_send).performClick();
		assertEquals(detail.getString(R.string.toast_course_publish_comment_empty), ShadowToast.getTextOfLatestToast());

		((TextView) detail.findViewById(R.id.et_sgq_comment_input)).setText("针脚好匀");
		detail.findViewById(R.id.iv_sgq_comment_send).performClick();
		waitFor(() -> list.getAdapter().getItemCount() > before);
		assertEquals(before + 1, list.getAdapter().getItemCount());
		assertEquals(2, server.store.where("circle_comments", "item_id", 1).size());
	}

	@Test
	public void publishingWithoutTextIsRefused() throws Exception {
		login("13800000001", "pudding123");
		Activity publish = Robolectric.buildActivity(ActivitySgqPublish.class).setup().get();
		int posts = server.store.rows("circle_posts").size();
		publish.findViewById(R.id.tv_sgq_publish_commit).performClick();
		assertEquals("请填写发送内容", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, server.store.rows("circle_posts").size());
		assertTrue(!publish.isFinishing());
	}
}
