/*
 * Drives the handcraft-circle screens under Robolectric against an in-process stub server, then
 * checks both what the UI shows and the rows the server stores. Each test logs in, builds the
 * activity under test, and polls with waitFor, which advances the main looper's clock so delayed
 * list loads and network callbacks get to run. The helpers circleTab, circlePage, circleList and
 * row find the circle tab's fragments and the bound rows of their RecyclerViews. publishTo, commit
 * and publishWithPictures walk through the publish page and then run the upload service by hand.
 * The server and its store are shared by every test in the class, so several tests put back the
 * rows they change in finally blocks.
 */
package com.seltaro.crafter4Android.sgq;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.Start;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqApply;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqCateSelect;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqPublish;
import com.seltaro.crafter4Android.sgq.fragment.FragmentSgqNew;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.sgq.services.SgqCateSynSaveService;
import com.seltaro.crafter4Android.sgq.services.SgqSynUploadService;
import com.seltaro.photoaibum.entities.PhotoItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 手工圈: 圈子里的帖子, 帖子的评论, 发帖的检查, 对着进程内的服务器替身. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.BackFinishes.class, Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class,
		Start.NumericAddresses.class })
public class CircleTest {
	// One server for the whole class: tests read and change its store directly through rows,
	// where, find and insert, and those changes stay visible to later tests.
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start(); // 带着宿主的网络设置 (OSS 与 STS 是 https)
	}

	/** 推进主线程的时钟 (列表在 300 毫秒的延时后才加载), 直到条件成立, 最多 10 秒. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each step, so a condition that is already true costs no
		// clock time. At most 200 rounds of 50 ms give 10 seconds. When time runs out the loop
		// just returns, and the assertion after it reports the failure.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			// The real sleep gives background threads, such as the HTTP calls to the stub server,
			// time to finish and post their results to the main looper before the next idle.
			Thread.sleep(50);
		}
	}

	@Test
	public void circleTabListsThePostsOfTheChosenCircles() throws Exception {
		// This user has no chosen circles yet, so the tab first shows the initial-pick grid.
		login("13800000002", "wood2024"); // 还没选过圈子: 先初选
		final FragmentActivity tab = circleTab();
		// Finish can only be clicked after the grid is both visible and filled by the server's
		// categories.
		waitFor(() -> tab.findViewById(R.id.gv_init_cate).getVisibility() == android.view.View.VISIBLE
				&& ((android.widget.GridView) tab.findViewById(R.id.gv_init_cate)).getCount() > 0);
		tab.findViewById(R.id.tv_init_cate_finish).performClick();
		// Finishing the initial pick loads the first circle page; at least two posts means the
		// list has left its empty state.
		waitFor(() -> firstList(tab) != null && firstList(tab).getAdapter().getItemCount() >= 2);
		// "全部" 圈子里的全部帖子
		assertTrue(firstList(tab).getAdapter().getItemCount() >= Math.min(10, server.store.rows("circle_posts").size())); // 一页十条
		// Finishing the initial pick stores exactly one chosen-circle row for this user on the
		// server.
		assertEquals(1, server.store.where("circle_user_cates", "uid", 2).size());
		// These rows are removed so the user counts as new again, and a later login as this user
		// shows the initial-pick grid.
		server.store.rows("circle_user_cates").removeAll(server.store.where("circle_user_cates", "uid", 2));
	}

	/** 选过圈子的用户再登录: 不再初选, 直接是他选的圈子. */
	@Test
	public void loginKeepsTheCirclesChosenBefore() throws Exception {
		// This user has already chosen circles, so the tab should skip the initial pick.
		login("13800000001", "pudding123");
		final FragmentActivity tab = circleTab();
		waitFor(() -> firstList(tab) != null && firstList(tab).getAdapter().getItemCount() > 0);
		assertTrue(tab.findViewById(R.id.gv_init_cate).getVisibility() != android.view.View.VISIBLE);
		assertEquals(2, ((android.support.design.widget.TabLayout) tab.findViewById(R.id.tl_sgq_home)).getTabCount()); // 全部, 布艺
		// 登录存下的是服务器的未加入圈子; 编辑我的圈子仍以 "申请圈子" 结尾
		saveCircles(tab);
		// The edit page reads joined and unjoined circles from the local database, which only
		// holds them after saveCircles has run the save service.
		Activity edit = Robolectric.buildActivity(ActivitySgqCateSelect.class).setup().get();
		GridView unselect = (GridView) edit.findViewById(R.id.gv_sgq_cate_unselect); // 编织, 申请圈子
		// Two entries: one unjoined circle, with the apply entry last.
		assertEquals(2, unselect.getCount());
		// Position 1 is the apply entry; clicking it must open the apply page instead of joining a
		// circle.
		unselect.performItemClick(null, 1, 0);
		assertEquals(ActivitySgqApply.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	/** 与 Android 一样, 一个 IntentService 按顺序一次做一件 (各起一个服务, 它们的线程会同时改库): 做完已起的保存圈子. */
	private static void saveCircles(Activity a) {
		// Drains every service intent the application has started. Intents for other services are
		// taken off the queue and dropped.
		for (Intent save; (save = shadowOf(a.getApplication()).getNextStartedService()) != null; ) {
			// onHandleIntent is called by reflection on the test thread, so each save finishes
			// before the next one starts, in the order the app started them.
			if (save.getComponent().getClassName().equals(SgqCateSynSaveService.class.getName())) org.robolectric.util.ReflectionHelpers.callInstanceMethod(Robolectric.buildService(SgqCateSynSaveService.class, save).create().get(), "onHandleIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, save));
		}
	}

	private static FragmentActivity circleTab() {
		// Building the main activity through setup creates its tab host and the embedded tab
		// activities.
		TabActivity main = (TabActivity) Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Tab index 1 is the circle tab.
		main.getTabHost().setCurrentTab(1);
		// Each tab's content is a child activity owned by the LocalActivityManager; the current
		// one is the circle tab just selected.
		return (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** 圈子格子的最后一项 "申请圈子" 打开申请页; 填好并带上图标的申请存到服务器. */
	@Test
	public void applyEntryOpensTheApplicationThatTheServerStores() throws Exception {
		// 格子只给还没选过圈子的用户看
		server.store.insert("users", "uid", stubserver.Store.row("uname", "毛毡新手", "password", "felt2026", "phone_mob", "13600000007"));
		// A freshly inserted user has no circles, so the initial-pick grid appears.
		login("13600000007", "felt2026");
		TabActivity main = (TabActivity) Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		final FragmentActivity tab = (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
		final GridView grid = (GridView) tab.findViewById(R.id.gv_init_cate);
		waitFor(() -> grid.getCount() > 0);
		// The grid lists each server category first and puts the apply entry after them, so with N
		// category rows the apply entry sits at position N.
		int apply = server.store.rows("circle_cates").size();
		// getView builds the row view that is passed along with the position to the click
		// listener.
		grid.performItemClick(grid.getAdapter().getView(apply, null, grid), apply, 0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivitySgqApply.class.getName(), open.getComponent().getClassName());

		// The apply page is built from the exact intent the grid click started, so any extras it
		// carried reach the page.
		Activity a = Robolectric.buildActivity(ActivitySgqApply.class, open).setup().get();
		((TextView) a.findViewById(R.id.et_sgq_apply_name)).setText("羊毛毡");
		((TextView) a.findViewById(R.id.et_sgq_apply_discription)).setText("戳戳乐小物");
		((TextView) a.findViewById(R.id.et_sgq_apply_reason)).setText("想和大家交流");
		// The icon frame opens a dialog; its gallery option starts the picker whose intent is read
		// next.
		a.findViewById(R.id.fl_sgq_cate_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		// 系统的相册与裁剪把图写到应用给的文件里
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The picture is written to the path the app passed as MediaStore.EXTRA_OUTPUT, which is
		// where a gallery and crop would put it.
		try (FileOutputStream out = new FileOutputStream(((android.net.Uri) pick.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK tells the page the picked file is ready, so it can use it as the circle icon.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
		a.findViewById(R.id.tv_sgq_apply_commit).performClick();
		// Submission runs in the background, so the test waits for the server to store the
		// application.
		waitFor(() -> !server.store.rows("circle_applies").isEmpty());
		assertEquals("羊毛毡", server.store.rows("circle_applies").get(0).get("cate_name"));
	}

	/** 编辑我的圈子: "申请圈子" 打开申请页, 不成为圈子; 加入的圈子像初选一样存到服务器 (下次登录时就是它们). */
	@Test
	public void editedCirclesGoToTheServerAndTheApplyEntryOpensTheApplication() throws Exception {
		// insert returns the stored row, including the generated uid used below to count this
		// user's circles.
		Object uid = server.store.insert("users", "uid", stubserver.Store.row("uname", "布偶新手", "password", "doll2026", "phone_mob", "13600000008")).get("uid");
		login("13600000008", "doll2026");
		final FragmentActivity tab = circleTab();
		waitFor(() -> ((GridView) tab.findViewById(R.id.gv_init_cate)).getCount() > 0);
		tab.findViewById(R.id.tv_init_cate_finish).performClick(); // 初选: 全部
		waitFor(() -> firstList(tab) != null);
		// Runs the save services so the local database holds the circles the edit page reads.
		saveCircles(tab);
		// Three unselected circles in the local database means the save has finished.
		waitFor(() -> new SqgDBOperations(tab).queryUnselectedCates().size() == 3);

		Activity edit = Robolectric.buildActivity(ActivitySgqCateSelect.class).setup().get();
		GridView unselect = (GridView) edit.findViewById(R.id.gv_sgq_cate_unselect); // 布艺, 编织, 申请圈子
		// Clears activities started earlier so the next check sees only the one this click starts.
		shadowOf(edit).clearNextStartedActivities();
		// Position 2 is the apply entry, after the two unjoined circles.
		unselect.performItemClick(null, 2, 0);
		assertEquals(ActivitySgqApply.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// Position 1 joins a circle; back then finishes the page and sends the new selection.
		unselect.performItemClick(null, 1, 0);
		edit.onBackPressed();
		// Two server rows for the user: the circle from the initial pick plus the one just joined.
		waitFor(() -> server.store.where("circle_user_cates", "uid", uid).size() == 2);
		assertEquals("编织", shadowOf(edit).getResultIntent().<SgqCateInfo>getParcelableArrayListExtra("select_cates").get(1).getCate_name());
		// The second stored row is the newly joined circle with cate_id "4".
		assertEquals("4", server.store.where("circle_user_cates", "uid", uid).get(1).get("cate_id"));
	}

	/** 圈子 cateId 那一页, 还没建好时 null. */
	private static View circlePage(FragmentActivity tab, String cateId) {
		// Only fragments whose view exists can be searched; the cate_id argument tells the circle
		// pages of the pager apart.
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentSgqNew && f.getView() != null && cateId.equals(f.getArguments().getString("cate_id"))) return f.getView();
		}
		return null;
	}

	private static RecyclerView circleList(FragmentActivity tab, String cateId) {
		// circlePage is called twice, once for the null check and once for the list itself.
		return circlePage(tab, cateId) == null ? null : (RecyclerView) circlePage(tab, cateId).findViewById(R.id.rv_fragment_sgq);
	}

	/** 列表的第 n 行 (滚到它再排一次版: 一行占满列表, 换过数据的列表在测试里不会自己排), 不在时 null. */
	private static View row(RecyclerView list, int n) {
		// Scrolling alone does not bind rows in a test; the measure and layout at a fixed 720 by
		// 1280 make the list bind the holder for row n.
		list.scrollToPosition(n);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		// A row that is still not bound after layout gives null, so callers can poll until it
		// appears.
		return list.findViewHolderForAdapterPosition(n) == null ? null : list.findViewHolderForAdapterPosition(n).itemView;
	}

	private static String subject(RecyclerView list, int n) {
		// Callers first wait until row is non-null; a null row here throws.
		return ((TextView) row(list, n).findViewById(R.id.tv_item_content)).getText().toString();
	}

	/** 小布丁在他管的布艺圈的"最新"里点第二条的置顶标, 它排到最前 (综合圈不能置顶); 点精选标, 帖子成了精选; 圈主改了布艺的简介. */
	@Test
	public void managerPinsMarksBestAndEditsTheCircle() throws Exception {
		// This user manages circle "3"; only a manager sees the pin and best marks.
		login("13800000001", "pudding123");
		final FragmentActivity tab = circleTab();
		((android.support.v4.view.ViewPager) tab.findViewById(R.id.vp_sgq_home)).setCurrentItem(1);
		// 圈子信息 (简介) 与帖子都到了, 才能换排序
		waitFor(() -> circleList(tab, "3") != null && row(circleList(tab, "3"), 1) != null
				&& ((TextView) circlePage(tab, "3").findViewById(R.id.tv_sgq_discription)).length() > 0);
		// Marks show only in the newest ordering.
		circlePage(tab, "3").findViewById(R.id.sgq_tv_new).performClick(); // 最热里不显示标
		// The visible quality mark on row 0 shows the newest list has been bound with its manager
		// marks.
		waitFor(() -> row(circleList(tab, "3"), 1) != null && row(circleList(tab, "3"), 0).findViewById(R.id.tv_sgq_item_quality_mark).getVisibility() == View.VISIBLE);
		// The second row's subject is kept so the test can check that pinning moves that post to
		// the top.
		final String second = subject(circleList(tab, "3"), 1);
		row(circleList(tab, "3"), 1).findViewById(R.id.tv_sgq_item_stick_mark).performClick();
		// The list reloads after the pin; the pinned post must move from row 1 to row 0.
		waitFor(() -> row(circleList(tab, "3"), 0) != null && second.equals(subject(circleList(tab, "3"), 0)));
		assertEquals(second, subject(circleList(tab, "3"), 0));

		RecyclerView cloth = circleList(tab, "3");
		// find returns the live store row, so the wait below sees the server's update to it.
		Map<String, Object> post = server.store.find("circle_posts", "subject", subject(cloth, 0));
		row(cloth, 0).findViewById(R.id.tv_sgq_item_quality_mark).performClick();
		// The server records the best mark as the string "1".
		waitFor(() -> "1".equals(post.get("is_jingxuan")));
		assertEquals("1", post.get("is_jingxuan"));

		// The edit icon starts ActivitySgqEdit; the test builds it from that started intent.
		circlePage(tab, "3").findViewById(R.id.iv_sgq_discription_modify).performClick();
		Activity edit = Robolectric.buildActivity(com.seltaro.crafter4Android.sgq.activity.ActivitySgqEdit.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.et_sgq_edit_discription)).setText("每周六一起拼布");
		edit.findViewById(R.id.tv_sgq_edit_commit).performClick();
		// The edit page finishes only after the server has answered the commit.
		waitFor(() -> edit.isFinishing());
		assertEquals("每周六一起拼布", server.store.find("circle_cates", "cate_id", 3).get("cate_des"));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	/** 进行中活动的作品帖: 投一票, 票数加一; 再打开时已投过. */
	@Test
	public void votingForAnOpusCountsOneVotePerUser() throws Exception {
		login("13800000001", "pudding123");
		// The event for circle item "2" holds its opus list; the first opus is the one on row 0 of
		// the detail.
		Map<String, Object> opus = server.store.find("events", "c_id", "2");
		// The vote count before voting, kept so the change can be seen.
		Object votes = ((List<Map<String, Object>>) opus.get("opus")).get(0).get("votes");
		Activity detail = openDetail("2");
		row((RecyclerView) detail.findViewById(R.id.rv_sgq_detail), 0).findViewById(R.id.tv_sgq_vote_btn).performClick();
		// The store row changes in place when the server records the vote, so the test polls it
		// until the count differs.
		waitFor(() -> !votes.equals(((List<Map<String, Object>>) opus.get("opus")).get(0).get("votes")));
		// Both counts are parsed from their string form, so the check holds whichever number type
		// the store keeps. For example, 7 before must become 8.
		assertEquals(Long.parseLong(votes.toString()) + 1, Long.parseLong(((List<Map<String, Object>>) opus.get("opus")).get(0).get("votes").toString()));
		// A fresh detail page reads the vote state from the server again, so it shows that this
		// user already voted.
		View again = row((RecyclerView) openDetail("2").findViewById(R.id.rv_sgq_detail), 0);
		assertEquals("已投票", ((TextView) again.findViewById(R.id.tv_sgq_vote_btn)).getText().toString());
	}

	private static Activity openDetail(String itemId) throws Exception {
		// The detail page takes its post from the item_id extra.
		final Activity detail = Robolectric.buildActivity(ActivitySgqDetailNew.class, new Intent().putExtra("item_id", itemId)).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_sgq_detail);
		// A non-empty vote count shows that the opus data has been bound into row 0, not just that
		// the list exists.
		waitFor(() -> list.getAdapter().getItemCount() > 0 && row(list, 0) != null && ((TextView) row(list, 0).findViewById(R.id.tv_sgq_vote_count)).getText().length() > 0);
		return detail;
	}

	private static RecyclerView firstList(FragmentActivity tab) {
		// Returns the list of the first circle page that has a view, whichever circle it is.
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
		// More than one item means the post and at least one comment are listed.
		waitFor(() -> list.getAdapter().getItemCount() > 1);
		int before = list.getAdapter().getItemCount();

		// With empty input, send only shows the empty-comment toast.
		detail.findViewById(R.id.iv_sgq_comment_send).performClick();
		assertEquals(detail.getString(R.string.toast_course_publish_comment_empty), ShadowToast.getTextOfLatestToast());

		((TextView) detail.findViewById(R.id.et_sgq_comment_input)).setText("针脚好匀");
		detail.findViewById(R.id.iv_sgq_comment_send).performClick();
		// The new comment is added to the list after the server accepts it.
		waitFor(() -> list.getAdapter().getItemCount() > before);
		assertEquals(before + 1, list.getAdapter().getItemCount());
		// Item 1 now has its original comment plus the new one.
		assertEquals(2, server.store.where("circle_comments", "item_id", 1).size());
	}

	/** 删自己的评论: 点评论上的删除并确认, 评论从服务器上没了. */
	@Test
	public void deletingMyOwnCommentRemovesIt() throws Exception {
		login("13800000001", "pudding123");
		// A comment by the logged-in user (uid 1) so the delete control is shown on it.
		Map<String, Object> mine = server.store.insert("circle_comments", "id", stubserver.Store.row("item_id", 2, "uid", 1,
				"content", "我的旧评论", "to_uid", "", "add_time", 1700001100));
		final Activity detail = Robolectric.buildActivity(ActivitySgqDetailNew.class, new Intent().putExtra("item_id", "2")).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_sgq_detail);
		waitFor(() -> list.getAdapter().getItemCount() > 1);
		// The inserted comment is expected to be the last row; scrolling there and idling binds
		// it.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_sgq_detail_comment_delete).performClick();
		// Delete asks for confirmation in a dialog; the comment goes only after confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm).performClick();
		// contains compares against the very map the store returned, so this waits until that row
		// is gone.
		waitFor(() -> !server.store.rows("circle_comments").contains(mine));
		assertTrue(!server.store.rows("circle_comments").contains(mine));
	}

	/** 删自己的帖子: 详情里点帖子上的删除并确认, 帖子从服务器上没了. */
	@Test
	public void deletingMyOwnPostRemovesIt() throws Exception {
		login("13800000001", "pudding123");
		// A post owned by uid 1 in circle 2, so its header in the detail shows delete.
		Map<String, Object> mine = server.store.insert("circle_posts", "item_id", stubserver.Store.row("circle_id", 2, "uid", 1,
				"subject", "我的旧帖子", "content", "我的旧帖子", "content_type", "2", "add_time", 1700001200));
		// The generated item_id is put in as a string, the form the detail page's extra takes.
		final Activity detail = Robolectric.buildActivity(ActivitySgqDetailNew.class, new Intent().putExtra("item_id", String.valueOf(mine.get("item_id")))).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_sgq_detail);
		waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
		// Row 0 of the detail list is the post itself; later rows are comments.
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sgq_item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm).performClick();
		waitFor(() -> !server.store.rows("circle_posts").contains(mine));
		assertTrue(!server.store.rows("circle_posts").contains(mine));
	}

	/** 收藏一条帖子: 详情里点收藏, 它出现在我的主页的圈子收藏里. */
	@Test
	public void collectedPostShowsInMyCollects() throws Exception {
		login("13800000001", "pudding123");
		final Activity detail = Robolectric.buildActivity(ActivitySgqDetailNew.class, new Intent().putExtra("item_id", "1")).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_sgq_detail);
		waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
		// The collect button on the post header sends the collect to the server.
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_sgq_btn_collect).performClick();
		// The collect is stored with item_id as the string "1".
		waitFor(() -> server.store.find("circle_collects", "item_id", "1") != null);
		// Index 2 opens the user home on its circle collects page.
		Activity home = Robolectric.buildActivity(com.seltaro.crafter4Android.activity.ActivityUserHome.class, new Intent().putExtra("user_id", "1").putExtra("user_home_index", 2)).setup().get();
		final List<View> found = new ArrayList<View>();
		waitFor(() -> {
			// Clears the list before each search so a match left from an earlier round does not
			// count.
			found.clear();
			// Searches the whole window for the collected post's title text.
			home.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, "用旧牛仔裤拼了个收纳袋", View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
		assertTrue(!found.isEmpty());
	}

	/** 分享到手工圈后, 圈子页的列表里是这条分享 (带分享的图). */
	@Test
	public void sharedTopicShowsOnTheCircleTab() throws Exception {
		login("13800000001", "pudding123");
		Intent open = new Intent().putExtra("topic_id", "2").putExtra("topic_type", "1").putExtra("IS_PRODUCT", true);
		final Activity topic = Robolectric.buildActivity(com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketTopic.class, open).setup().get();
		// More than one item means the topic has loaded beyond its header.
		waitFor(() -> ((RecyclerView) topic.findViewById(R.id.rv_market)).getAdapter().getItemCount() > 1);
		topic.findViewById(R.id.ll_shared).performClick();
		// The share page is built from the intent the shared button started.
		Activity share = Robolectric.buildActivity(com.seltaro.crafter4Android.sns.SnsShareActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
		// The post count before sharing shows when the share has reached the server.
		int posts = server.store.rows("circle_posts").size();
		share.findViewById(R.id.view_share_sgq).performClick();
		waitFor(() -> server.store.rows("circle_posts").size() > posts);
		final FragmentActivity tab = circleTab();
		// The test treats row 0 of circle_posts as the newest post, so it expects the shared post
		// first in the newest list of circle "2".
		newestFirst(tab, "2", server.store.rows("circle_posts").get(0).get("subject"));
		View row = row(circleList(tab, "2"), 0);
		assertEquals("分享自市集专题", ((TextView) row.findViewById(R.id.tv_sgq_item_share_from)).getText().toString());
		// 点分享的卡片打开这个专题, 它留着
		row.findViewById(R.id.ll_sgq_item_share).performClick();
		// The share card starts the topic from the application context, so the intent is read from
		// the application's shadow, not the tab's.
		final Activity opened = Robolectric.buildActivity(com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketTopic.class,
				shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Waits until the topic either loads or finishes. Finishing would mean it could not open
		// the shared topic.
		waitFor(() -> opened.isFinishing() || ((RecyclerView) opened.findViewById(R.id.rv_market)).getAdapter().getItemCount() > 1);
		assertTrue(!opened.isFinishing());
	}

	/** 教程分享到手工圈: 帖子与它的卡片标题是教程的名字 (分享给外面的标题是应用名). */
	@Test
	public void sharedTutorialKeepsItsNameOnTheCircle() throws Exception {
		login("13800000001", "pudding123");
		// A bare activity is enough to launch the share page through goToShare.
		Activity course = Robolectric.buildActivity(Activity.class).setup().get();
		// 教程详情的分享按钮这样打开分享页 (ActivityCourseDetail 的 rl_shared)
		com.seltaro.crafter4Android.utils.GoToOtherActivity.goToShare(course, "http://imgs.example/course/1.png", "http://www.handcraft.example/index.php?m=Course&a=share&id=1",
				"毛毡小熊", 2, "用羊毛戳一只小熊", "1", "course", null);
		Activity share = Robolectric.buildActivity(com.seltaro.crafter4Android.sns.SnsShareActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
		int posts = server.store.rows("circle_posts").size();
		share.findViewById(R.id.view_share_sgq).performClick();
		// Waits for the share to add a post, then reads row 0 as the new post.
		waitFor(() -> server.store.rows("circle_posts").size() > posts);
		Map<String, Object> post = server.store.rows("circle_posts").get(0);
		assertEquals("毛毡小熊", post.get("subject"));
		assertEquals("毛毡小熊", post.get("share_title"));
	}

	/** 我的作品的详情带着它的 opus_id, 删除时作品与它在手工圈的帖子都没了. */
	@Test
	public void deletingMyOwnOpusRemovesIt() throws Exception {
		login("13800000001", "pudding123");
		// An opus post with content_type "4" and an empty picture list, timed now in seconds.
		final Map<String, Object> post = server.store.insert("circle_posts", "item_id", stubserver.Store.row("circle_id", "2", "uid", 1, "subject", "我的小熊",
				"content", "我的小熊", "content_type", "4", "pic", new ArrayList<Object>(), "add_time", System.currentTimeMillis() / 1000));
		// The opus row points at the circle post through circle_item_id, which delete must also
		// remove.
		server.store.insert("course_opus", "opus_id", stubserver.Store.row("hand_id", 1, "uid", 1, "subject", "我的小熊", "host_pic", "", "votes", 0,
				"circle_item_id", String.valueOf(post.get("item_id"))));
		// isOpus makes the detail page treat the item as an opus.
		Intent open = new Intent().putExtra("isOpus", true).putExtra("item_id", String.valueOf(post.get("item_id")));
		final ActivitySgqDetailNew detail = Robolectric.buildActivity(ActivitySgqDetailNew.class, open).setup().get();
		final RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv_sgq_detail);
		waitFor(() -> {
			// Measure and layout are redone each round so rows bound since the last round become
			// findable.
			rv.measure(0, 0);
			rv.layout(0, 0, 1080, 4000);
			// findViewById returns the first tv_item_content, the post header, once it shows the
			// opus subject.
			return rv.findViewById(R.id.tv_item_content) != null && "我的小熊".equals(((TextView) rv.findViewById(R.id.tv_item_content)).getText().toString());
		});
		// delete is called directly with a null view and position 0.
		detail.delete(null, 0);
		// The page finishes after the server confirms deletion; both the opus and its circle post
		// must then be gone.
		waitFor(() -> detail.isFinishing());
		assertTrue(detail.isFinishing());
		assertEquals(null, server.store.find("course_opus", "circle_item_id", post.get("item_id")));
		assertEquals(null, server.store.find("circle_posts", "item_id", post.get("item_id")));
	}

	@Test
	public void publishingWithoutTextIsRefused() throws Exception {
		login("13800000001", "pudding123");
		Activity publish = Robolectric.buildActivity(ActivitySgqPublish.class).setup().get();
		int posts = server.store.rows("circle_posts").size();
		// Clearing started services keeps any service started earlier in the test run out of this
		// test.
		shadowOf(publish.getApplication()).clearStartedServices();
		publish.findViewById(R.id.tv_sgq_publish_commit).performClick();
		// Without text the page only shows a toast: nothing reaches the server and the page stays
		// open.
		assertEquals("请填写发送内容", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, server.store.rows("circle_posts").size());
		assertTrue(!publish.isFinishing());
	}

	/** 发帖页, 圈子选好了 (圈子 id, 名字, 再一个 id, 名字 ...). */
	private static Activity publishTo(String... circles) {
		Activity publish = Robolectric.buildActivity(ActivitySgqPublish.class).setup().get();
		// The select row starts the circle chooser; its result is delivered by hand below.
		publish.findViewById(R.id.rl_sgq_publish_select_sgq).performClick();
		HashMap<String, String> circle = new HashMap<String, String>();
		// Arguments are read as id, name pairs: ("3", "布艺", "4", "编织") gives a map of 3 to 布艺 and
		// 4 to 编织. An odd count throws on the missing name.
		for (int i = 0; i < circles.length; i += 2) circle.put(circles[i], circles[i + 1]);
		// The map goes back as the chooser's result under "select_cates", as a real chooser would
		// return it.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("select_cates", circle));
		return publish;
	}

	/** 填上文字点发布, 再跑应用交给发帖服务的那次上传. */
	private static void commit(Activity publish, String text) throws Exception {
		((TextView) publish.findViewById(R.id.et_sgq_publish_text)).setText(text);
		// Clears older intents so the service seen next is the one this commit starts.
		shadowOf(publish.getApplication()).clearStartedServices();
		publish.findViewById(R.id.tv_sgq_publish_commit).performClick();
		// The page may start the upload service after a delay, so the test waits for its intent.
		waitFor(() -> shadowOf(publish.getApplication()).peekNextStartedService() != null);
		// Robolectric does not run started services, so the upload service is built and started by
		// hand with start id 1.
		Robolectric.buildService(SgqSynUploadService.class, shadowOf(publish.getApplication()).getNextStartedService()).create().startCommand(0, 1);
	}

	/** 发到编织圈的帖子: 从相册选来这些图 (存成 PNG), 填上文字发布, 等它到了服务器. */
	private static void publishWithPictures(String text, Bitmap... pictures) throws Exception {
		// Posts go to circle "4".
		Activity publish = publishTo("4", "编织");
		GridView grid = (GridView) publish.findViewById(R.id.grid_sgq_publish);
		// Grid position 0 is the add-picture tile; it opens a dialog with a gallery option.
		grid.getAdapter().getView(0, null, grid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
		for (int i = 0; i < pictures.length; i++) {
			// Each picture is saved as a full-quality PNG in the cache directory, named by its
			// index.
			File f = new File(publish.getCacheDir(), "picked" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				pictures[i].compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The PhotoItem gets the index as its id and the file path as both paths.
			picked.add(new PhotoItem(String.valueOf(i), f.getPath(), f.getPath()));
		}
		// The picked photos go back as the gallery result under "coursemake_imagePathes".
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("coursemake_imagePathes", picked));
		commit(publish, text);
		// The upload ends when the server stores a post with this text as its subject.
		waitFor(() -> server.store.find("circle_posts", "subject", text) != null);
	}

	/** 发到布艺的帖子: 发完后综合圈 "全部" 那页自己刷新, 新帖排在最前. */
	@Test
	public void publishingRefreshesTheCombinedCircle() throws Exception {
		login("13800000001", "pudding123");
		final FragmentActivity tab = circleTab();
		// The newest ordering is set first so the later refresh can be seen at row 0.
		newestFirst(tab, "2", server.store.rows("circle_posts").get(0).get("subject"));
		// The post goes to circle "3", yet the combined circle "2" must list it too.
		commit(publishTo("3", "布艺"), "新拼的布艺杯垫");
		waitFor(() -> row(circleList(tab, "2"), 0) != null && "新拼的布艺杯垫".equals(subject(circleList(tab, "2"), 0)));
		assertEquals("新拼的布艺杯垫", subject(circleList(tab, "2"), 0));
	}

	/** 圈子页 cateId 换到 "最新" (先列的是 "最热"), 等到第一行是 subject. */
	private static void newestFirst(FragmentActivity tab, String cateId, Object subject) throws Exception {
		// The page must have a bound row before the ordering is changed.
		waitFor(() -> circleList(tab, cateId) != null && row(circleList(tab, cateId), 0) != null);
		circlePage(tab, cateId).findViewById(R.id.sgq_tv_new).performClick();
		// Waits until the reload in the newest ordering puts the given subject at row 0.
		waitFor(() -> row(circleList(tab, cateId), 0) != null && subject.equals(subject(circleList(tab, cateId), 0)));
	}

	/** "最热" (圈子页先列的) 按点赞加评论数排: 最旧的一条有了最多的赞与评论, 就排在最前. */
	@Test
	@SuppressWarnings("unchecked")
	public void hotListsTheMostLikedAndCommentedPostFirst() throws Exception {
		login("13800000001", "pudding123");
		// most ends up as the highest likes-plus-comments total of any current post.
		int most = 0;
		for (Map<String, Object> p : server.store.rows("circle_posts")) {
			most = Math.max(most, ((List<Object>) p.getOrDefault("lauds", new ArrayList<Object>())).size() + server.store.where("circle_comments", "item_id", p.get("item_id")).size());
		}
		Map<String, Object> oldest = server.store.find("circle_posts", "item_id", 4);
		// A copy of the old likes, put back in the finally block.
		List<Object> lauds = new ArrayList<Object>((List<Object>) oldest.getOrDefault("lauds", new ArrayList<Object>()));
		((List<Object>) oldest.computeIfAbsent("lauds", k -> new ArrayList<Object>())).add(3); // 加一个赞: 不算赞时它只与最热的持平, 排在更新的后面
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		// Post 4 gets most extra comments on top of its own and one more like, so its total is
		// above most. For example, with a top total of 5 it reaches at least 6.
		for (int i = 0; i < most; i++) {
			comments.add(server.store.insert("circle_comments", "id", stubserver.Store.row("item_id", 4, "uid", 2, "content", "好看", "to_uid", "", "add_time", 0L)));
		}
		try {
			final FragmentActivity tab = circleTab();
			// The hot ordering is the default, so the test needs no click; it only waits for post
			// 4's subject at row 0.
			waitFor(() -> circleList(tab, "2") != null && row(circleList(tab, "2"), 0) != null && "小熊胸针".equals(subject(circleList(tab, "2"), 0)));
			assertEquals("小熊胸针", subject(circleList(tab, "2"), 0));
		} finally {
			// Puts the likes and comments back so other tests see the original ranking.
			oldest.put("lauds", lauds);
			server.store.rows("circle_comments").removeAll(comments);
		}
	}

	/** 发到两个圈子 (布艺与编织, releaseNew) 的帖子, 两个圈子的 "最新" 里都排在最前. */
	@Test
	public void postSentToTwoCirclesIsListedInBoth() throws Exception {
		login("13800000001", "pudding123");
		// A single commit sends the post to circles "3" and "4".
		commit(publishTo("3", "布艺", "4", "编织"), "两个圈子都有的杯垫");
		waitFor(() -> server.store.find("circle_posts", "subject", "两个圈子都有的杯垫") != null);
		for (String cate : new String[] { "3", "4" }) {
			// Reads each circle's newest list straight from the server, without the UI.
			String list = com.seltaro.crafter4Android.homepage.HomeTest.page("http://m.handcraft.example/index.php?c=HandCircle&a=list&order=new&cate_id=" + cate);
			// The post must be the first entry of data.list in both responses.
			assertEquals("两个圈子都有的杯垫", com.alibaba.fastjson.JSON.parseObject(list).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("subject"));
		}
	}

	/** 发帖: 相册里选的两张图经 OSS 上传, 帖子排在它圈子的最前面, 两张图都取得回来. */
	@Test
	@SuppressWarnings("unchecked")
	public void publishingWithTwoPicturesPutsThePostOnTopOfItsCircle() throws Exception {
		login("13800000001", "pudding123");
		Bitmap[] pictures = new Bitmap[2];
		for (int i = 0; i < 2; i++) {
			// Two small pictures in different colours, so the two uploads differ.
			pictures[i] = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			pictures[i].eraseColor(i == 0 ? Color.RED : Color.BLUE);
		}
		publishWithPictures("新织的毛线手套", pictures);

		// The first post stored for circle "4" is the top of that circle.
		Map<String, Object> top = server.store.where("circle_posts", "circle_id", "4").get(0);
		assertEquals("新织的毛线手套", top.get("subject"));
		List<String> pics = (List<String>) top.get("pic");
		assertEquals(2, pics.size());
		for (String pic : pics) {
			// Each uploaded picture is fetched through its URL with the suffix appended.
			InputStream in = new URL(pic + "@!aw240").openStream();
			// JPEG data starts with the bytes FF D8. Comparing strings makes a failure say "a
			// placeholder".
			assertEquals("the uploaded JPEG", in.read() == 0xFF && in.read() == 0xD8 ? "the uploaded JPEG" : "a placeholder");
		}
	}

	/** 发帖: 一张又长又细密的图 (质量降到 0 仍过 300K), 也照样压缩上传, 帖子发得出去. */
	@Test
	@SuppressWarnings("unchecked")
	public void aLongDetailedPictureIsStillPosted() throws Exception {
		login("13800000001", "pudding123");
		// A 1080 by 2160 picture is large enough that compression even at quality 0 stays above
		// the limit.
		int[] dots = new int[1080 * 2160]; // 黑白相间的细格子
		// Colour depends on (row + column) % 2: pixel 1081 is row 1, column 1, sum 2, so white;
		// pixel 1 is black.
		for (int i = 0; i < dots.length; i++) dots[i] = (i / 1080 + i % 1080) % 2 == 0 ? Color.WHITE : Color.BLACK;
		publishWithPictures("很长的编织图解", Bitmap.createBitmap(dots, 1080, 2160, Bitmap.Config.ARGB_8888));
		Map<String, Object> post = server.store.find("circle_posts", "subject", "很长的编织图解");
		assertTrue(post != null);
		// The oversized picture still makes one uploaded picture.
		assertEquals(1, ((List<String>) post.get("pic")).size());
	}

	/** 圈子页的帖子还没到就点 "精选" (列表在 300 毫秒后才加载): 不出错, 帖子到了仍是精选. */
	@Test
	public void bestChosenBeforeThePostsArriveStaysChosen() throws Exception {
		login("13800000001", "pudding123");
		final FragmentActivity tab = circleTab();
		// The page exists before its posts load, so the click below comes before the delayed load.
		waitFor(() -> circlePage(tab, "2") != null);
		// Picks the best tab while the list is still empty.
		circlePage(tab, "2").findViewById(R.id.sgq_tv_special).performClick();
		waitFor(() -> circleList(tab, "2").getAdapter().getItemCount() > 0 && row(circleList(tab, "2"), 0) != null);
		// The best option must still be the selected one after the posts arrive.
		assertEquals("精选", ((TextView) circlePage(tab, "2").findViewById(R.id.tv_sgq_option_selected)).getText().toString());
	}

	/** 没有图的帖子 (服务器给的图是空列表) 在圈子列表里点分享, 打开分享页. */
	@Test
	public void sharingAPostWithoutPicturesOpensTheShare() throws Exception {
		login("13800000001", "pudding123");
		// A text-only post dated now, so it tops the newest list of circle "2".
		Map<String, Object> post = server.store.insert("circle_posts", "item_id", stubserver.Store.row("circle_id", "2", "uid", 1, "subject", "只有文字的一条",
				"content", "只有文字的一条", "content_type", "1", "add_time", System.currentTimeMillis() / 1000));
		try {
			final FragmentActivity tab = circleTab();
			newestFirst(tab, "2", "只有文字的一条");
			// Clears earlier starts so the check sees only the share click.
			shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			row(circleList(tab, "2"), 0).findViewById(R.id.ll_sgq_btn_share).performClick();
			assertEquals(com.seltaro.crafter4Android.sns.SnsShareActivity.class.getName(),
					shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// The post is removed even if the test fails, so other tests' lists are unchanged.
			server.store.rows("circle_posts").remove(post);
		}
	}

	/** 发帖前看图时删去一张: 页码的总数跟着少一张. */
	@Test
	public void deletingAPictureInTheViewerCountsItOff() {
		// Three pictures with the viewer opened on index 1.
		ArrayList<String> pics = new ArrayList<String>(java.util.Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png"));
		Intent open = new Intent().putExtra("index", 1).putStringArrayListExtra("imageUrl", pics)
				.putStringArrayListExtra("thumbImageUrl", new ArrayList<String>(pics)).putExtra("isCanEdit", true);
		Activity viewer = Robolectric.buildActivity(com.seltaro.crafter4Android.sgq.activity.ActivitySgqShowIM.class, open).setup().get();
		viewer.findViewById(R.id.img_sgq_publish_im_delete).performClick();
		// After deleting the picture at index 1 two remain, and the next one moves into index 1,
		// so the viewer shows page 2 of 2.
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_page_num)).getText().toString());
	}

	/** 没有精选帖的布艺点 "精选": 列表是空白页的提示和去发布 (不是加载更多), 去发布打开发帖页. */
	@Test
	public void bestOfACircleWithoutBestPostsShowsTheEmptyHint() throws Exception {
		login("13800000001", "pudding123");
		// Removes the best mark from every post, so no circle has best posts.
		for (Map<String, Object> p : server.store.rows("circle_posts")) p.remove("is_jingxuan");
		final FragmentActivity tab = circleTab();
		((android.support.v4.view.ViewPager) tab.findViewById(R.id.vp_sgq_home)).setCurrentItem(1);
		// Waits for circle "3" to show its default list before switching.
		waitFor(() -> circleList(tab, "3") != null && row(circleList(tab, "3"), 0) != null);
		circlePage(tab, "3").findViewById(R.id.sgq_tv_special).performClick();
		// Exactly one item: the empty-view row, not a load-more row.
		waitFor(() -> circleList(tab, "3").getAdapter().getItemCount() == 1 && row(circleList(tab, "3"), 0) != null);
		View empty = row(circleList(tab, "3"), 0);
		assertEquals(tab.getString(R.string.sgq_list_empty_hint_jingxuan), ((TextView) empty.findViewById(R.id.tv_sgq_empty_view_text)).getText().toString());
		// The empty view's publish button opens the publish page.
		empty.findViewById(R.id.tv_sgq_empty_view_publish).performClick();
		assertEquals(ActivitySgqPublish.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
