/*
 * Robolectric tests that drive the tutorial, video-course, ranking, topic and event screens
 * against one StubServer, which is started on port 80 before the first test and stopped after the
 * last. Each test builds an activity and pumps the main looper with waitFor or settle until
 * network callbacks have landed. It then checks either the text gathered from the view tree by
 * texts() or the rows in server.store. Because the store lives for the whole class, tests that add
 * rows or change them remove those rows again, some in a finally block.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.Start;
import com.seltaro.crafter4Android.course.activity.ActivityApplyTeacher;
import com.seltaro.crafter4Android.course.activity.ActivityChargeCourseDetail;
import com.seltaro.crafter4Android.course.activity.ActivityPlayRecorded;
import com.seltaro.crafter4Android.course.activity.ActivityTabCourseNew;
import com.seltaro.crafter4Android.course.activity.ActivityVipVideoCourse;
import com.seltaro.crafter4Android.course.services.PlayRecordService;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.photoaibum.entities.PhotoItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 课程部分的工作 (图文教程, 视频课程, 排行, 话题与活动), 经由应用自己的页面, 对着进程内的服务端替身. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.NumericAddresses.class)
public class CoursesTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		Start.network(); // OSS 与 STS 是 https
		server = StubServer.start(80);
	}

	@Before
	public void pauseFrames() {
		// 教程详情页的提示动画无限循环: 让每帧按时钟推进, 免得 idle 停不下来
		ShadowChoreographer.setPaused(true);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 视图树里所有文字, 用来看页面显示了什么. */
	public static String texts(View v) {
		// Each TextView adds its text plus a "|" separator, so callers can match neighbouring
		// labels with regexes such as "name|date|".
		StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		if (v instanceof ViewGroup) {
			// Measuring with spec 0 (UNSPECIFIED) and laying out at 1080x8000 makes adapter-backed
			// lists create their child rows. Without this step they would report no children, and
			// the recursion below would find no text.
			v.measure(0, 0);
			v.layout(0, 0, 1080, 8000);
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** 让主线程处理网络回调与延时消息, 直到条件成立 (最多约 4 秒); 按时钟推进, 不被循环动画卡住. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Stops as soon as the condition holds. Otherwise it gives up silently after 60 rounds, so
		// the caller's own assertion reports the failure.
		for (int i = 0; i < 60 && !done.call(); i++) {
			// Each round moves the paused main-looper clock forward by 50 ms, so delayed messages
			// fire: 60 rounds come to 3000 ms of looper time. The 20 ms real sleep lets replies
			// from the server thread arrive between rounds.
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	static void settle() throws Exception {
		// The condition is never true, so this always runs the full 60 rounds and acts as a fixed
		// drain of pending work.
		waitFor(() -> false);
	}

	static Activity open(Class<? extends Activity> c, String key, String value) throws Exception {
		// Callers that need no extra pass "" as both key and value, which adds a harmless
		// empty-named extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, value);
		// setup() takes the activity through create, start and resume before settle lets its first
		// requests finish.
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	/** 教程 courseId 的详情, 翻到最后一页 (作品与评论). */
	private static Activity endPage(String courseId) throws Exception {
		Activity a = open(ActivityCourseDetail.class, "course_id", courseId);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager_activity_course_detail);
		// The last adapter position is the works-and-comments page; passing false jumps there with
		// no scroll animation.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		settle();
		return a;
	}

	static Map<String, Object> row(String table, String field, Object value) {
		// Looks up a single row in the stub store by field value, letting tests read counters such
		// as "laud" after a UI action.
		return server.store.find(table, field, value);
	}

	@Test
	public void courseTabListsServerTutorials() throws Exception {
		// 不带参数打开时默认是本周发布的: 剪纸窗花是 20 天前的
		Activity a = Robolectric.buildActivity(ActivityTabCourseNew.class).setup().get();
		settle();
		String shown = texts(a.findViewById(R.id.rv_photo_course));
		assertTrue(shown, shown.contains("毛毡小熊") && !shown.contains("剪纸窗花"));
		// 全部分类 (cate_id=0) 的全部时间
		Intent all = new Intent(RuntimeEnvironment.getApplication(), ActivityCourseNew.class).putExtra("cate_group_id", "allcate")
				.putExtra("cate_child_id", "0").putExtra("course_time", "all").putExtra("sort_type", "new");
		// Needs the four extras (group, child category, time range, sort) that the tab page would
		// normally supply.
		Activity list = Robolectric.buildActivity(ActivityCourseNew.class, all).setup().get();
		settle();
		// The whole decor view is read because the assertion only cares that both titles appear
		// somewhere on the screen.
		shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("毛毡小熊") && shown.contains("剪纸窗花"));
	}

	/** 教程列表: 下一页还没回来就换了排序, 列表只是最热的第一页 (一页 20 条), 最新的下一页不掺进来. */
	@Test
	public void courseListResortDropsThePendingPage() throws Exception {
		List<Map<String, Object>> extra = new ArrayList<Map<String, Object>>();
		// 21 extra rows, plus the seeded ones, keep the "new" list well past one page of 20, so a
		// second page request really has rows to return.
		for (int i = 0; i < 21; i++) {
			extra.add(stubserver.Store.row("hand_id", 200 + i, "subject", "练习" + i, "user_id", 3, "gcate", "3", "cate_id", "", "host_pic", "",
					"view", 0, "collect", 0, "price", "0", "add_time", 0));
		}
		// The rows are appended to the live store list; the finally block removes the same objects
		// so later tests see the seeded data.
		server.store.rows("courses").addAll(extra);
		try {
			Intent all = new Intent(RuntimeEnvironment.getApplication(), ActivityCourseNew.class).putExtra("cate_group_id", "allcate")
					.putExtra("cate_child_id", "0").putExtra("course_time", "all").putExtra("sort_type", "new");
			ActivityCourseNew list = Robolectric.buildActivity(ActivityCourseNew.class, all).setup().get();
			settle();
			// Requests the next "new" page but does not settle. The reply is therefore still
			// pending when the sort changes on the next line.
			list.onScrollToBottom();
			// Switching to the hot sort before settle means the late "new" page arrives after the
			// reset. The count check then proves it was not appended.
			list.navSelected("allcate", "0", "all", "hot");
			settle();
			ListView lv = (ListView) list.findViewById(R.id.lv_course);
			// 导航一行, 再是一行两条
			assertEquals(1 + 20 / 2, lv.getCount() - lv.getFooterViewsCount());
			// 底部没停在加载中, 新列表还能翻页
			list.onScrollToBottom();
			settle();
			// A second scroll must add rows past the 11 (1 + 20 / 2). That shows the footer was
			// not left in its loading state.
			assertTrue(lv.getCount() - lv.getFooterViewsCount() > 1 + 20 / 2);
		} finally {
			server.store.rows("courses").removeAll(extra);
		}
	}

	@Test
	public void sortPopUpOrdersTheTutorialsAnew() throws Exception {
		Activity a = open(ActivityTabCourseNew.class, "", "");
		final View list = a.findViewById(R.id.rv_photo_course);
		assertTrue(texts(list).startsWith("毛毡小熊"));
		a.findViewById(R.id.ll_course_nav_sort).performClick();
		// The sort menu is a PopupWindow, so it is fetched from the application shadow rather than
		// from the activity's views.
		PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sort.getContentView().findViewById(R.id.rl_sgk_course_sort_hot).performClick();
		// The list reorders only after the re-sorted response arrives, so the test polls the
		// rendered text instead of asserting at once.
		waitFor(() -> texts(list).startsWith("钩针小花"));
		assertTrue(texts(list), texts(list).startsWith("钩针小花"));
		assertEquals("最热", ((TextView) a.findViewById(R.id.tv_course_nav_sort)).getText().toString());
	}

	/** 图文的收藏最多, 评论最多与材料包销量 (带材料包的价格), 视频的价格最优与门票优先 (会员可看的在前), 各按它说的排. */
	@Test
	public void sortsOrderByWhatTheyName() throws Exception {
		for (int i = 0; i < 3; i++) {
			// Three comments on hand_id 2 make that tutorial lead the "most comments" order.
			server.store.insert("course_comments", "comment_id", stubserver.Store.row("hand_id", 2, "user_id", 1, "comment", "针脚真齐", "touid", "",
					"add_time", System.currentTimeMillis() / 1000));
		}
		// One material order on hand_id 3 gives it the top material-sales rank; the row is removed
		// after the loop.
		Map<String, Object> sold = server.store.insert("orders", "order_id", stubserver.Store.row("hand_id", 3, "gtype", "material", "order_status", "daifukuan"));
		Activity a = open(ActivityTabCourseNew.class, "", "");
		int[] sorts = { R.id.rl_sgk_course_sort_collect, R.id.rl_sgk_course_sort_comment, R.id.rl_sgk_course_sort_sale_material,
				R.id.rl_sgk_class_sort_price_free, R.id.rl_sgk_class_sort_sales_package };
		String[] orders = { "钩针小花.*毛毡小熊.*刺绣杯垫", "刺绣杯垫.*毛毡小熊.*钩针小花", "钩针小花.*¥18.00.*毛毡小熊.*¥28.00",
				"皮革零钱包入门.*皮具卡包缝制.*木勺雕刻进阶", "木勺雕刻进阶.*皮革零钱包入门.*皮具卡包缝制" };
		for (int k = 0; k < sorts.length; k++) {
			// Indices 0 to 2 are tutorial sorts on the photo list; 3 and 4 are video sorts on the
			// video list, each opened from its own nav button.
			final View list = a.findViewById(k < 3 ? R.id.rv_photo_course : R.id.rv_video_course);
			a.findViewById(k < 3 ? R.id.ll_course_nav_sort : R.id.ll_class_home_nav_sort).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(sorts[k]).performClick();
			// "(?s)" lets "." cross line breaks. The pattern demands the titles (and, for material
			// sales, the prices) in this order from the start, with anything between them.
			final String order = "(?s)" + orders[k] + ".*";
			waitFor(() -> texts(list).matches(order));
			assertTrue(texts(list), texts(list).matches(order));
		}
		server.store.rows("orders").remove(sold);
	}

	/** 做教程时只选了一级分类 (只有 mcate), 详情里的分类就是它. */
	@Test
	public void madeTutorialNamesItsOnlyCategory() throws Exception {
		// Only gcate is set and cate_id is empty. This models a tutorial whose maker picked just a
		// top-level category.
		server.store.rows("courses").add(stubserver.Store.row("hand_id", 92, "subject", "纸艺小屋", "user_id", 3, "gcate", "3", "cate_id", "", "host_pic", "",
				"view", 0, "laud", 0, "collect", 0, "price", "0", "add_time", 0, "steps", new java.util.ArrayList<Object>(),
				"material", new java.util.ArrayList<Object>(), "tools", new java.util.ArrayList<Object>()));
		Activity a = open(ActivityCourseDetail.class, "course_id", "92");
		assertEquals("纸艺", ((TextView) a.findViewById(R.id.tv_course_cate_name)).getText().toString());
	}

	@Test
	public void opusListOpensFromTutorialWithFiveOrMore() throws Exception {
		Activity a = endPage("1");
		// 五张作品图和上传格都排得下 (三列两行)
		assertEquals(6, ((ViewGroup) a.findViewById(R.id.grid_course_detail_opus)).getChildCount());
		a.findViewById(R.id.ll_grid_look_at_more).performClick();
		// getNextStartedActivity removes the intent from the application's queue, and that intent
		// is used to build the work list.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity opus = Robolectric.buildActivity(ActivityOpusList.class, next).setup().get();
		settle();
		String shown = texts(opus.findViewById(R.id.sgk_opus_list));
		assertTrue(shown, shown.contains("毛毡小熊一家三口") && shown.contains("小熊胸针"));
	}

	@Test
	public void applyTeacherOpensAfterCheck() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		Activity a = open(ActivityTabCourseNew.class, "", "");
		a.findViewById(R.id.iv_shenqingjiangshi).performClick();
		// The permission check goes over the network before the next screen starts, so the test
		// waits for the start request to appear.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(ActivityApplyTeacher.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** 申请开课: 点提交时作品图的压缩与上传交给后台, 不在主线程做; 后台做完, 表单带着图的键到了服务器. */
	@Test
	public void applyTeacherUploadsItsPicturesOffTheMainThread() throws Exception {
		AccountTest.login("纸艺阿青", "paper888");
		Activity a = open(ActivityApplyTeacher.class, "", "");
		// fields and values are matched by index; both arrays must keep the same length and order.
		int[] fields = { R.id.et_teachername, R.id.et_teacherphone, R.id.et_teacherqq, R.id.et_curriculum_breif };
		String[] values = { "阿青", "13800000003", "123456", "爱做纸艺" };
		for (int i = 0; i < fields.length; i++) ((TextView) a.findViewById(fields[i])).setText(values[i]);
		((CheckBox) a.findViewById(R.id.cb_cooperation_agreement)).setChecked(true);
		a.findViewById(R.id.bt_addpic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		// Writes a real 40x30 PNG into the cache dir, so the compression step that follows has an
		// actual file to decode.
		File f = new File(a.getCacheDir(), "opus.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>(Arrays.asList(new PhotoItem("1", f.getPath(), f.getPath())));
		// Feeds back the started gallery request as RESULT_OK with a one-item PhotoItem list, as
		// if the user had picked the file.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("coursemake_imagePathes", picked));
		final ViewGroup opus = (ViewGroup) a.findViewById(R.id.ll_curriculum_opus);
		// A second child in the work strip shows that the picked image has been added to the form.
		waitFor(() -> opus.getChildCount() > 1);
		// 后台任务先压着不跑: 主线程上点完提交, 什么都还没交给服务器
		final List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is collected into held instead of running, so nothing can reach the
		// server until the test releases it.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		a.findViewById(R.id.bt_next).performClick();
		settle();
		assertTrue(server.store.rows("teacher_applies").isEmpty());
		// Runs the held tasks on a new thread rather than the main looper, while waitFor keeps the
		// main thread free to handle callbacks.
		new Thread(() -> held.forEach(Runnable::run)).start();
		waitFor(() -> !server.store.rows("teacher_applies").isEmpty());
		// Exactly one stored picture key matches the single picked image.
		assertEquals(1, ((List<?>) server.store.rows("teacher_applies").get(0).get("pics")).size());
	}

	@Test
	public void tutorialDetailLikeAndComment() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		Activity a = open(ActivityCourseDetail.class, "course_id", "1");
		assertTrue(texts(a.findViewById(R.id.pager_activity_course_detail)).contains("毛毡小熊"));
		a.findViewById(R.id.rl_praise).performClick();
		// Polls the stored "laud" until it reads "7"; String.valueOf makes the check work whether
		// the store keeps a number or a string.
		waitFor(() -> "7".equals(String.valueOf(row("courses", "hand_id", 1).get("laud"))));
		assertEquals("7", String.valueOf(row("courses", "hand_id", 1).get("laud")));
		// 评论在最后一页 (作品与评论) 发
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager_activity_course_detail);
		// Unlike endPage, this call uses the default smooth scroll; settle then lets the page's
		// requests finish.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		int before = server.store.rows("course_comments").size();
		a.findViewById(R.id.btn_common_send).performClick();
		settle();
		assertEquals("空评论不发", before, server.store.rows("course_comments").size());
		((TextView) a.findViewById(R.id.edit_common_bottom)).setText("照着做出来了");
		a.findViewById(R.id.btn_common_send).performClick();
		waitFor(() -> server.store.rows("course_comments").size() > before);
		// Index 0 is read, so the test expects the newest comment first in the stored list.
		assertEquals("照着做出来了", server.store.rows("course_comments").get(0).get("comment"));
	}

	/** 查看更多评论: 评论列表自己显示输入栏, 在那里发评论. */
	@Test
	public void commentListSendsFromItsBar() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		Activity a = open(ActivityCourseCommentList.class, "course_id", "1");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_common_edit_bottom).getVisibility());
		int before = server.store.rows("course_comments").size();
		((TextView) a.findViewById(R.id.edit_common_bottom)).setText("在评论列表里发");
		a.findViewById(R.id.btn_common_send).performClick();
		waitFor(() -> server.store.rows("course_comments").size() > before);
		assertEquals("在评论列表里发", server.store.rows("course_comments").get(0).get("comment"));
	}

	/** 回复一条评论: 发出以后输入栏回到发评论, 不再提示回复谁. */
	@Test
	public void commentListReplyEndsWithTheSend() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		Activity a = open(ActivityCourseCommentList.class, "course_id", "1");
		// 第 0 行是列表头, 第 1 行是第一条评论
		((ListView) a.findViewById(R.id.list_activity_msg_base)).performItemClick(null, 1, 0);
		final TextView input = (TextView) a.findViewById(R.id.edit_common_bottom);
		// In reply mode the hint names the author of the comment being answered.
		assertTrue(String.valueOf(input.getHint()), String.valueOf(input.getHint()).contains("小布丁"));
		input.setText("谢谢");
		a.findViewById(R.id.btn_common_send).performClick();
		// The input is cleared once the send completes, which is the signal that the reply went
		// through.
		waitFor(() -> input.getText().length() == 0);
		assertEquals("", String.valueOf(input.getHint()));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_common_cancel).getVisibility());
	}

	/** 作品不到五件的教程: 新发的作品刷新进格子后, 点它打开作品详情, 不是再去发作品. */
	@Test
	public void opusAddedToTheGridOpensItsDetail() throws Exception {
		Activity a = endPage("2");
		Map<String, Object> opus = stubserver.Store.row("opus_id", 7, "hand_id", 2, "uid", 1, "subject", "杯垫成品", "host_pic", "", "votes", 0,
				"circle_item_id", "9");
		server.store.rows("course_opus").add(opus);
		a.sendBroadcast(new Intent("com.seltaro.crafter4Android.refresh_publish_sgq").putExtra("course_id", "2"));
		final GridView grid = (GridView) a.findViewById(R.id.grid_course_detail_opus);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		server.store.rows("course_opus").remove(opus);
		grid.performItemClick(null, 0, 0);
		assertEquals(ActivitySgqDetailNew.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freeVideoRecordsPlayAndPaidOneStaysLocked() throws Exception {
		AccountTest.login("13800000001", "pudding123");
		// The controller is kept, not just the activity, so the test can call pause() later.
		ActivityController<ActivityVipVideoCourse> free = Robolectric.buildActivity(ActivityVipVideoCourse.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityVipVideoCourse.class).putExtra("curriculum_id", "1")).setup();
		settle();
		assertEquals(View.GONE, free.get().findViewById(R.id.ll_check_video_play_hint).getVisibility());
		// 点第一段视频播放, 离开页面时播放记录交给服务器
		ViewGroup videos = (ViewGroup) free.get().findViewById(R.id.rv_video_list);
		// Called only for its layout pass, so the video rows exist before getChildAt(0).
		texts(videos);
		videos.getChildAt(0).performClick();
		// Pausing the page is what hands the play record to a service.
		free.pause();
		Intent started;
		// Robolectric only records started services, so this drains the queue and runs
		// PlayRecordService by hand. Any other started services are discarded.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(PlayRecordService.class.getName())) {
				// flags 0 and startId 1 mimic a first normal start.
				Robolectric.buildService(PlayRecordService.class, started).create().startCommand(0, 1);
			}
		}
		waitFor(() -> !server.store.rows("play_records").isEmpty());
		assertEquals("1", String.valueOf(server.store.rows("play_records").get(0).get("classid")));
		// 播放记录里的时间是日期, 不是秒数
		String records = texts(open(ActivityPlayRecorded.class, "", "").findViewById(R.id.rv_play_list));
		// Expects the title followed by a "yyyy-MM-dd HH:mm" time, in texts()' pipe-separated
		// form.
		assertTrue(records, records.matches("(?s).*皮革零钱包入门\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|.*"));
		Activity paid = open(ActivityVipVideoCourse.class, "curriculum_id", "2");
		assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_check_video_play_hint).getVisibility());
	}

	/** 教程最后一页: 什么都不卖的刺绣杯垫不显示材料包与成品的购买行. */
	@Test
	public void endPageHidesBuyRowsForATutorialThatSellsNothing() throws Exception {
		Activity a = endPage("2");
		// isShown also checks every ancestor, so this confirms the comment count is on screen and
		// not merely VISIBLE inside a hidden parent.
		assertTrue(a.findViewById(R.id.text_course_detail_comment_num).isShown());
		assertFalse(a.findViewById(R.id.rl_course_detial_buy_material).isShown());
	}

	/** 收费视频课的报名数是它的订单数 (下了单还没付款的也算). */
	@Test
	public void paidVideoCountsItsOrders() throws Exception {
		// An unpaid order for class 3 must still count as one sign-up.
		server.store.rows("class_orders").add(stubserver.Store.row("uid", 2, "class_id", 3, "paid", false));
		Activity a = open(ActivityChargeCourseDetail.class, "curriculum_id", "3");
		assertEquals("1人已报名", ((TextView) a.findViewById(R.id.tv_apply_number)).getText().toString());
	}

	/** 会员视频课: 点封面上的播放, 打开播放区. */
	@Test
	public void vipCoverPlayOpensThePlayer() throws Exception {
		Activity a = open(ActivityVipVideoCourse.class, "curriculum_id", "2");
		a.findViewById(R.id.iv_check_play_video).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_course_movie_details_img).getVisibility());
	}

	/** 教程排行: 列表还空着 (第一页没取到) 时点底部的重试, 重取第一页, 不崩溃. */
	@Test
	public void rankCourseRetryOnAnEmptyListLoadsTheFirstPage() throws Exception {
		ActivityRankCourse a = Robolectric.buildActivity(ActivityRankCourse.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityRankCourse.class).putExtra("rank_key_id", "view")).setup().get();
		// Calls the retry path directly while the list is still empty, before any settle has
		// loaded the first page.
		a.reload();
		settle();
		assertTrue(texts(a.findViewById(R.id.list_activity_msg_base)).contains("毛毡小熊"));
	}

	@Test
	public void ranksTopicsAndEventsListServerItems() throws Exception {
		// All three screens reuse the sgk_expert_list id, so one lookup pattern serves each.
		assertTrue(texts(open(ActivityRank.class, "", "").findViewById(R.id.sgk_expert_list)).contains("教程人气榜"));
		assertTrue(texts(open(ActivityTopic.class, "", "").findViewById(R.id.sgk_expert_list)).contains("秋日布艺小物"));
		assertTrue(texts(open(ActivityEventList.class, "", "").findViewById(R.id.sgk_expert_list)).contains("冬日毛线挑战"));
	}
}
