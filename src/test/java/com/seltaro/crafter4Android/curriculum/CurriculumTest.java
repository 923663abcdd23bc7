/*
 * Tests for the offline and online class screens against the store of a shared StubServer: the
 * detail fragments, comments and ratings, sign-up counts, the city list, and the classroom group
 * chat. openClass builds the detail activity and waits until both its brief and its comment list
 * have loaded. page() and list() then find views inside whichever fragment holds them, and
 * contents() renders adapter rows to newline-separated text for substring checks. Tests that
 * change a store row restore it, usually in a finally block, because later tests read the same
 * data.
 */
package com.seltaro.crafter4Android.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.openim.Activity.ClassroomTribeInfoActivity;
import com.seltaro.crafter4Android.openim.Activity.EditTribeNoticeActivity;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static com.seltaro.crafter4Android.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 线下课: 课程详情的简介, 目录与评价, 评价一门课, 进入课堂群聊, 对着进程内的服务器替身. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest {
	/**
	 * Set once by TestServer.start() and read by every test through server.store.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	static FragmentActivity openClass() throws Exception {
		Intent intent = new Intent().putExtra("curriculum_id", "1");
		final FragmentActivity detail = Robolectric.buildActivity(ActivityCurriculumDetail.class, intent).setup().get();
		// Waits for two separate loads: a comment row containing "卡包" and a non-empty subject.
		// Both the brief fragment and the comment fragment must therefore be ready before a test
		// continues.
		waitFor(() -> list(detail, R.id.lv_comment) != null && contents(list(detail, R.id.lv_comment)).contains("卡包")
				&& page(detail, R.id.tv_subject) != null && ((TextView) page(detail, R.id.tv_subject)).getText().length() > 0);
		return detail;
	}

	static android.view.View page(FragmentActivity a, int id) {
		// Detail views live inside fragments, so each fragment's view is searched in turn.
		// Fragments with no view yet are skipped, and null means no fragment holds the id.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
		}
		return null;
	}

	static Adapter list(FragmentActivity a, int id) {
		ListView l = (ListView) page(a, id);
		// Returns null when the list's fragment has no view yet, which lets waitFor poll safely.
		return l == null ? null : l.getAdapter();
	}

	/** 列表各行 (含表头) 里显示的文字, 一个控件一行. */
	static String contents(Adapter adapter) {
		StringBuilder b = new StringBuilder();
		// Each row is built fresh with a throwaway FrameLayout parent, so no view is recycled and
		// header rows are included.
		for (int i = 0; i < adapter.getCount(); i++) texts(adapter.getView(i, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication())), b);
		return b.toString();
	}

	static void texts(android.view.View v, StringBuilder b) {
		// Depth-first; every TextView adds its text and '\n', so expected strings join labels with
		// "\n".
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup) {
			for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) texts(((android.view.ViewGroup) v).getChildAt(k), b);
		}
	}

	/** 启动时的版本检查带着城市库的版本: 应用取来城市列表存进本地库, 选城市页列出这些城市. */
	@Test
	public void versionCheckLoadsTheCitiesThatTheCityPageLists() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Clearing first means the peek below can only see the service started by the version
		// check.
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(com.seltaro.crafter4Android.services.CheckCookieValiedService.class).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		// Runs the city update service using the exact intent the check started, since Robolectric
		// does not start services by itself.
		Robolectric.buildService(com.seltaro.crafter4Android.curriculum.service.LbsCityUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Done when the local city DB holds as many rows as the store's cities table.
		waitFor(() -> com.seltaro.crafter4Android.curriculum.db.CityDBHelper.getInstance(app).loadAll().size() == server.store.rows("cities").size());
		Activity select = Robolectric.buildActivity(ActivitySelectCity.class).setup().get();
		assertTrue(contents(((ListView) select.findViewById(R.id.list_city)).getAdapter()).contains("杭州"));
	}

	@Test
	public void classShowsItsBriefLessonsAndComments() throws Exception {
		FragmentActivity detail = openClass();
		assertEquals("周末皮具小课: 手缝卡包", ((TextView) page(detail, R.id.tv_subject)).getText().toString());
		// Lesson labels and lesson titles alternate, one per line, in list order.
		assertTrue(contents(list(detail, R.id.lv_directory)).contains("课时1\n第一课 认识皮料\n课时2\n第二课 裁切与打孔\n课时3\n第三课 手缝与封边\n"));
		assertTrue(contents(list(detail, R.id.lv_comment)).contains("老师很耐心, 卡包做得很满意"));
		// 评价行的星条是五颗小星 (满分 100 分即五星), 不铺满整行
		Adapter comments = list(detail, R.id.lv_comment);
		// The last row is measured with an EXACTLY 720 px width and an unspecified height (spec
		// 0), so the star bar's measured width can be checked against half of that width.
		android.view.View row = comments.getView(comments.getCount() - 1, null, new android.widget.FrameLayout(detail));
		row.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), 0);
		android.widget.RatingBar stars = (android.widget.RatingBar) row.findViewById(R.id.ratingbar_comment);
		assertEquals(5f, stars.getRating(), 0);
		assertTrue(stars.getMeasuredWidth() < 360);
	}

	/** 两张封面图的课: 往后翻两页, 两张图都还在翻页器上 (当前页不空). */
	@Test
	public void aClassWithTwoCoversKeepsBothOnThePagerAsItTurns() throws Exception {
		java.util.Map<String, Object> row = server.store.find("offline_classes", "id", 1);
		Object pics = row.get("pic");
		// Two cover images; the original value is restored in finally.
		row.put("pic", java.util.Arrays.asList("http://imgs.example/class/o1.png", "http://imgs.example/class/o3.png"));
		try {
			android.support.v4.view.ViewPager covers = (android.support.v4.view.ViewPager) openClass().findViewById(R.id.vp_covers);
			for (int step = 0; step < 2; step++) {
				// Moves one page at a time with no animation; idling 100 ms lets the pager add and
				// remove pages.
				covers.setCurrentItem(covers.getCurrentItem() + 1, false);
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			}
			// With two covers and two forward steps, the pager is expected to still hold both
			// pages as children.
			assertEquals(2, covers.getChildCount());
		} finally {
			row.put("pic", pics);
		}
	}

	@Test
	public void anOfflineClassAddressOpensTheMap() throws Exception {
		Intent intent = new Intent().putExtra("curriculum_id", "3");
		final FragmentActivity detail = Robolectric.buildActivity(ActivityCurriculumDetail.class, intent).setup().get();
		waitFor(() -> page(detail, R.id.tv_rulevalue) != null);
		page(detail, R.id.tv_rulevalue).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityCurriculumLbsClassDetailMap.class.getName(), map.getComponent().getClassName());
		assertEquals("上海 徐汇 漕溪北路 布艺工坊", map.getStringExtra("class_detail_address"));
		// Coordinates are compared within 1e-6, since they pass through double extras.
		assertEquals(31.1880, map.getDoubleExtra("class_detail_address_latitude", 0), 1e-6);
		assertEquals(121.4365, map.getDoubleExtra("class_detail_address_longitude", 0), 1e-6);
	}

	@Test
	public void studentCommentsAndSeesItListedButAnEmptyCommentIsRefused() throws Exception {
		login("13800000001", "pudding123");
		final FragmentActivity detail = openClass();
		page(detail, R.id.ll_gotocomment).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		Activity comment = Robolectric.buildActivity(ActivityCurriculumComment.class, next).setup().get();
		comment.findViewById(R.id.bt_next).performClick();
		// An empty submit is blocked locally with a toast, before any request is sent.
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) comment.findViewById(R.id.et_curriculum_comment_content)).setText("针脚教得很细");
		comment.findViewById(R.id.bt_next).performClick();
		// The comment page finishes only after the server accepts the post.
		waitFor(() -> comment.isFinishing());
		waitFor(() -> contents(list(detail, R.id.lv_comment)).contains("针脚教得很细"));
		assertTrue(contents(list(detail, R.id.lv_comment)).contains("老师很耐心, 卡包做得很满意\n") && contents(list(detail, R.id.lv_comment)).contains("针脚教得很细\n"));
		// Two rows: the seeded comment plus the one just posted.
		assertEquals(2, server.store.where("curriculum_comments", "class_id", 1).size());
		// 紧接着 修改评论: 打开的是刚才这条评价 (带着它的 id, 提交时改它而不是再评一次)
		page(detail, R.id.ll_gotocomment).performClick();
		assertEquals(String.valueOf(server.store.find("curriculum_comments", "content", "针脚教得很细").get("id")),
				shadowOf(detail).getNextStartedActivity().getStringExtra("curriculum_comment_id"));
	}

	/** 修改自己的评价: 四星 (80 分) 的评价打开是五颗里亮四颗, 改成三星后存为 60 分. */
	@Test
	public void editingMyCommentShowsItsStarsAndSendsTheNewOnes() throws Exception {
		login("13800000001", "pudding123");
		// praise is stored as a string score out of 100, so "80" should show as 4 of 5 stars (80 /
		// 20).
		java.util.Map<String, Object> mine = server.store.insert("curriculum_comments", "id",
				stubserver.Store.row("class_id", 1, "uid", 1, "content", "还想再上一次", "praise", "80", "add_time", "2026-11-03 10:00"));
		final FragmentActivity detail = openClass();
		waitFor(() -> contents(list(detail, R.id.lv_comment)).contains("还想再上一次"));
		page(detail, R.id.ll_gotocomment).performClick();
		final Activity comment = Robolectric.buildActivity(ActivityCurriculumComment.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		android.widget.RatingBar stars = (android.widget.RatingBar) comment.findViewById(R.id.ratingbar_comment);
		assertEquals(4f, stars.getRating(), 0);
		assertEquals(5, stars.getNumStars());
		// Checks that the bar is narrower than the window instead of stretching across it.
		assertTrue(stars.getWidth() < comment.getWindow().getDecorView().getWidth());
		stars.setRating(3);
		comment.findViewById(R.id.bt_next).performClick();
		waitFor(() -> comment.isFinishing());
		// Three stars are sent as "60" (3 x 20), and the test reads that back from the stored row.
		assertEquals("60", mine.get("praise"));
		server.store.rows("curriculum_comments").remove(mine);
	}

	@Test
	public void teacherEditsTheClassGroupBrief() throws Exception {
		login("13800000002", "wood2024");
		// The group id and current brief come in as extras; saving is expected to update group_bbs
		// of offline class 1.
		Intent intent = new Intent().putExtra("curriculum_groupid", "1001").putExtra("curriculum_groupbreif", "周六下午两点开课");
		final Activity edit = Robolectric.buildActivity(ActivityCurriculumClassGroupBreifEdit.class, intent).setup().get();
		((TextView) edit.findViewById(R.id.et_breif)).setText("改到周日上午十点");
		edit.findViewById(R.id.bt_complete).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("改到周日上午十点", server.store.find("offline_classes", "id", 1).get("group_bbs"));
	}

	static String signUps() throws Exception {
		// Opens a new detail page on each call, so the count reflects the server's data at that
		// moment, for example "本期报名:3人".
		return ((TextView) page(openClass(), R.id.tv_apply_personnum)).getText().toString();
	}

	/**
	 * 报名免费的线上课 (type 1): 成功页走线上的一支, 最下方是 "进入课堂" 而不是 "查看订单";
	 * 再打开这门课, 本期报名多了一人, 订单取消后又少一人.
	 */
	@Test
	public void signingUpForAFreeOnlineClassOffersToEnterTheClassroom() throws Exception {
		java.util.Map<String, Object> user = server.store.insert("users", "uid", stubserver.Store.row("uname", "新学员", "password", "newbie123", "phone_mob", "13800000051"));
		login("13800000051", "newbie123");
		// Removing every non-digit turns "本期报名:3人" into 3.
		int before = Integer.parseInt(signUps().replaceAll("\\D", ""));
		final FragmentActivity detail = openClass();
		TextView signUp = (TextView) detail.findViewById(R.id.tv_product);
		assertEquals("立刻报名", signUp.getText().toString());
		signUp.performClick();
		// A one-slot array because the lambda cannot assign a local variable. The loop consumes
		// any earlier start requests until the order result appears.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null
				&& ActivityCurriculumOrderResult.class.getName().equals(next[0].getComponent().getClassName()));
		Activity result = Robolectric.buildActivity(ActivityCurriculumOrderResult.class, next[0]).setup().get();
		assertEquals("进入课堂", ((TextView) result.findViewById(R.id.tv_gotoclass)).getText().toString());
		assertEquals("本期报名:" + (before + 1) + "人", signUps());
		// Marking the new user's order cancelled must lower the count by one on the next open.
		server.store.find("orders", "uid", user.get("uid")).put("order_status", "yiquxiao");
		assertEquals("本期报名:" + before + "人", signUps());
		// Removes the sign-up and order rows made by this test so other tests keep the seeded
		// counts.
		server.store.rows("curriculum_students").removeAll(server.store.where("curriculum_students", "uid", user.get("uid")));
		server.store.rows("orders").removeAll(server.store.where("orders", "uid", user.get("uid")));
	}

	@Test
	public void studentEntersTheClassTribeAndSendsAMessage() throws Exception {
		login("13800000001", "pudding123");
		FragmentActivity detail = openClass();
		TextView enter = (TextView) detail.findViewById(R.id.tv_product);
		// For a student who has already signed up, the same button reads "进入课堂" instead of a
		// sign-up label.
		assertEquals("进入课堂", enter.getText().toString());
		enter.performClick();
		Intent chatIntent = shadowOf(detail).getNextStartedActivity();
		// The chat screen uses framework ids (edit, button1, list) for its input, send button and
		// message list.
		FragmentActivity chat = Robolectric.buildActivity(com.alibaba.mobileim.YWKitActivity.class, chatIntent).setup().get();
		((TextView) chat.findViewById(android.R.id.edit)).setText("老师好, 周六见");
		chat.findViewById(android.R.id.button1).performClick();
		assertTrue(contents(((ListView) chat.findViewById(android.R.id.list)).getAdapter()).contains("老师好, 周六见"));

		// Opened with no intent, the same chat activity shows the conversation list, which should
		// now hold the one classroom conversation.
		FragmentActivity conversations = Robolectric.buildActivity(com.alibaba.mobileim.YWKitActivity.class).setup().get();
		assertEquals(1, ((ListView) conversations.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	/** 课堂群号是长整数, 超出 int 的范围时学员照样进入课堂群聊. */
	@Test
	public void aClassGroupIdBeyondTheIntRangeStillOpensTheClassroom() throws Exception {
		login("13800000001", "pudding123");
		java.util.Map<String, Object> c = server.store.find("offline_classes", "id", 1);
		Object gid = c.get("group_id");
		// 3000000001 is larger than Integer.MAX_VALUE (2147483647), so an int parse of this id
		// would fail.
		c.put("group_id", "3000000001");
		try {
			FragmentActivity detail = openClass();
			detail.findViewById(R.id.tv_product).performClick();
			Intent chat = shadowOf(detail).getNextStartedActivity();
			assertEquals(com.alibaba.mobileim.YWKitActivity.class.getName(), chat.getComponent().getClassName());
		} finally {
			c.put("group_id", gid);
		}
	}

	@Test
	public void aMemberEditsTheTribeNoticeAndTheTribeInfoShowsIt() throws Exception {
		login("13800000001", "pudding123");
		FragmentActivity detail = openClass();
		detail.findViewById(R.id.tv_product).performClick();
		FragmentActivity chat = Robolectric.buildActivity(com.alibaba.mobileim.YWKitActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The top-right button opens the group info page, which in turn opens the notice editor.
		chat.findViewById(R.id.img_layout_common_top_right).performClick();
		ActivityController<ClassroomTribeInfoActivity> info = Robolectric.buildActivity(ClassroomTribeInfoActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup();
		info.get().findViewById(R.id.iv_edit_tribe_description).performClick();
		Activity edit = Robolectric.buildActivity(EditTribeNoticeActivity.class, shadowOf(info.get()).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.et_tribe_notice)).setText("周六下午两点在工作室集合");
		edit.findViewById(R.id.bt_complete).performClick();
		// The editor is expected to finish right after the click, with no network wait.
		assertTrue(edit.isFinishing());
		// Pausing and resuming makes the info page read the notice again, so the new text can be
		// checked.
		info.pause().resume();
		assertEquals("周六下午两点在工作室集合", ((TextView) info.get().findViewById(R.id.tribe_description)).getText().toString());
	}
}
