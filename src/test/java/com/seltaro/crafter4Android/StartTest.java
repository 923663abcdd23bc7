/*
 * Drives the whole app the way a user would, through Start, which reads text commands from
 * standard input and prints the screens it shows. The tests run under Robolectric with native
 * graphics and the shadows listed in @Config. Each test builds a command script and passes it to
 * start. That helper makes sure the stub server answers, swaps System.in and System.out, runs
 * Start, restores the console and returns the captured text. Tests then check that printed dump,
 * files under Start.DEVICE, or rows in the stub server's store and the local course database;
 * newDevice empties the device directory once, before any test of the class.
 */
package com.seltaro.crafter4Android;

import android.graphics.Bitmap;

import com.google.common.io.MoreFiles;
import com.google.common.io.RecursiveDeleteOption;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.utils.StorageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 启动: 启动页、初次打开的介绍页之后是有五个标签的主页面, screen 列出它们并存下截图. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Start.VideoPlayer.class, Start.BackFinishes.class, Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class})
public class StartTest {
	/** 像 ./start 一样运行应用, 从介绍页进入主页面后读入这些命令, 返回它打印的. */
	private static String start(String commands) throws Exception {
		// Started first so the app's network requests are answered by this process's server, or by
		// one already listening on port 80; the returned server is not needed here.
		TestServer.start();
		// Every script opens by paging the intro pager to item 4 and tapping iv_end, so the
		// caller's commands start on the main screen. It always ends with quit so run returns.
		// Each caller command must therefore end in a newline.
		System.setIn(new ByteArrayInputStream(("item vp_appbreif 4\nclick iv_end\n" + commands + "quit\n").getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush is on so each print reaches the buffer at once; the buffer is decoded with the
		// same UTF-8 charset below.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Start().run();
		} finally {
			// Restored in finally so a failing run does not leave later tests and the runner
			// writing into a dead buffer.
			System.setOut(console);
		}
		// Echoes the captured session to the real console so the run can still be followed in the
		// test log.
		console.print(out.toString("UTF-8"));
		return out.toString("UTF-8");
	}

	@Test
	public void splashAndIntroLeadToTheMainScreenWithFiveTabs() throws Exception {
		String screen = start("screen\n");
		assertTrue(screen.contains("== com.seltaro.crafter4Android.activity.ActivityMain"));
		for (String tab : new String[] {"tv_course", "tv_zone", "tv_sale", "tv_class", "tv_mine"}) {
			assertTrue(tab, screen.contains(tab + " "));
		}
		// The greedy (?s).* makes the regex keep the path after the last "screenshot: " in the
		// output. With no such marker, replaceAll returns the whole text unchanged, that file does
		// not exist, and length() is 0, so the assertion fails.
		assertTrue(new File(screen.replaceAll("(?s).*screenshot: (\\S+).*", "$1")).length() > 0);
	}

	/** 免费视频课: 视频准备好后播放, 拖动进度条到一半, 时间从那里随时钟走. */
	@Test
	public void aFreeVideoPlaysAndItsSeekBarMovesIt() throws Exception {
		String screen = start("click ll_activity_main_class\nwait 1500\nitem rv_video_course 0\nwait 2000\nclick iv_check_play_video\nwait 2000\nitem mediacontroller_seekbar 50\nscreen\n");
		assertTrue(screen.contains("total_course_movie_details_time AppCompatTextView \"01:30\""));
		// The total is 01:30, or 90 s, and the seek bar is moved to 50, half of it, or 45 s. The
		// range 00:45–00:49 allows for a few seconds of clock passing before screen prints.
		assertTrue(screen.matches("(?s).*play_course_movie_details_time AppCompatTextView \"00:4[5-9]\".*"));
	}

	/** 发帖页选的两张图, 看过大图回来还在 (页面之间交的是 Intent 的副本): 第二张又能点开. */
	@Test
	public void picturesStayInThePublishGridAfterTheViewer() throws Exception {
		// Two small PNGs, 40×30 each, in a fresh temp directory form the only photos the album
		// will show.
		File photos = Files.createTempDirectory("photos").toFile();
		for (int i = 0; i < 2; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(photos, i + ".png"))) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// App queries under the "media" authority are answered by Start.Gallery, built over that
		// directory, instead of a real media store.
		ShadowContentResolver.registerProviderInternal("media", new Start.Gallery(photos));
		// The script logs in, opens the zone tab's publish page and picks both photos from the
		// first album. It opens picture 0 in the viewer and goes back, then taps picture 1.
		String screen = start("click ll_activity_main_mine\nclick rl_per_msg_login\ntype et_login_username 13800000001\ntype et_login_userpassword pudding123\nclick bt_login_selbemex\nwait 1500\n"
				+ "click ll_activity_main_zone\nwait 1000\nclick img_layout_common_top_left\nclick ll_pop_publish_sgq\nitem grid_sgq_publish 0\nclick tv_gallery\n"
				+ "item album_gridview 0\nitem photo_gridview 0\nitem photo_gridview 1\nclick btn_sure\nitem grid_sgq_publish 0\nback\nitem grid_sgq_publish 1\nscreen\n");
		// "2/2" proves the viewer still received both pictures after the round trip and opened on
		// the second.
		assertTrue(screen.contains("tv_page_num AppCompatTextView \"2/2\""));
	}

	/** 新设备 (应用创建之前): 没有 target/device. */
	@BeforeClass
	public static void newDevice() throws Exception {
		// BeforeClass runs once per class, so only the first test sees a brand-new device.
		// ALLOW_INSECURE lets Guava delete recursively even where the file system gives no secure
		// way to do so.
		if (Start.DEVICE.exists()) MoreFiles.deleteRecursively(Start.DEVICE.toPath(), RecursiveDeleteOption.ALLOW_INSECURE);
	}

	/** 关注微信: 二维码图存进新设备的外部存储 (它的根目录在); 制作教程的图缓存在外部存储里应用的缓存下, 与真机一样. */
	@Test
	@Config(application = Start.Device.class)
	public void theWeChatPictureAndTheCacheAreOnTheDevicesSdcard() throws Exception {
		// Opens the mine tab, taps module row 11, then the WeChat entry, then save.
		start("click ll_activity_main_mine\nwait 1500\nitem rv_module 11\nclick rl_attention_weixin\nclick btn_save_pic\n");
		assertTrue(new File(Start.DEVICE, "sdcard/gallery_saves/sgk_erweima.png").length() > 0);
		// The app's per-app external cache for "coursemake" must resolve under the device's
		// sdcard/Android/data/<package>/cache.
		assertEquals(new File(Start.DEVICE, "sdcard/Android/data/com.seltaro.crafter4Android/cache/coursemake"), StorageUtils.getIndividualCacheDirectory(RuntimeEnvironment.getApplication(), "coursemake"));
	}

	/** 活动页的标签行 (PagerSlidingTabStrip): item 点第 N 个标签, 没有的说没有. */
	@Test
	public void itemTapsATabOfAnEventsTabStrip() throws Exception {
		// Tapping tab 9 of a strip that has fewer tabs must make Start print "no row 9" instead of
		// failing.
		String screen = start("item tl_home_page 3\nwait 1500\nitem sgk_event_list 0\nwait 1500\nitem tab_activity_base 1\nitem tab_activity_base 9\nscreen\n");
		assertTrue(screen.contains("sgk_opus_ptr_layout"));
		assertTrue(screen.contains("no row 9"));
	}

	/** 草稿的 40 个步骤排序: 把不在屏幕上的最后一步 (先滚进来) 拖到第 31 步, 存下的顺序随之变. */
	@Test
	public void dragScrollsARowOffScreenInFirst() throws Exception {
		// Lists draft 90 for user 1 on the server. It assumes this process owns the server, since
		// TestServer.start returns null otherwise.
		TestServer.start().store.rows("course_drafts").add(Store.row("hand_id", 90, "subject", "布艺收纳盒", "user_id", "1", "host_pic", "http://imgs.example/course/2.png"));
		// The same draft is built in the local database, with matching course id "90" and user
		// "1", so the app can open and edit it.
		UserCourse course = new UserCourse();
		course.setUserId("1");
		course.setCourseId("90");
		course.setTitle("布艺收纳盒");
		course.setBreif("用旧布做一个收纳盒");
		course.setCateId("1");
		course.setCateName("布艺");
		course.setMaterialsJson("[{\"name\":\"棉布\",\"num\":\"1\"}]");
		course.setToolsJson("[{\"name\":\"剪刀\",\"num\":\"1\"}]");
		List<UserCourseStep> steps = new ArrayList<UserCourseStep>();
		// Step i gets stepIndex i and the text 第(i+1)步, so the list is 第1步 … 第40步 in order.
		for (int i = 0; i < 40; i++) {
			UserCourseStep step = new UserCourseStep();
			step.setCourseId("90");
			step.setStepIndex(i);
			step.setStepDes("第" + (i + 1) + "步");
			step.setStandardStepPicPath("course/1/s1.png");
			step.setStepThumb("course/1/s1.png");
			steps.add(step);
		}
		course.setCourseStepNumber(40);
		// Saved before start runs, so the app finds the draft when it opens the drafts page.
		CourseDao.getInstance(RuntimeEnvironment.getApplication()).addCourse(course, steps);
		// Logs in, opens the user home's pager page 5 and edits the first course. Three taps on
		// next reach the steps, and sort opens the sort grid. The drag moves row 39, the last one,
		// to position 30, and the two OKs save.
		start("click ll_activity_main_mine\nclick rl_per_msg_login\ntype et_login_username 13800000001\ntype et_login_userpassword pudding123\nclick bt_login_selbemex\nwait 2000\n"
				+ "click rl_per_msg_login\nwait 1000\nitem vp_userhome 5\nwait 1000\nclick include_course1\nclick iv_edit\nclick bt_next\nclick bt_next\nclick bt_next\nclick bt_sort\nwait 1000\n"
				+ "drag dgv_steps 39 30\nclick bt_bottom_ok\nclick bt_bottom_ok\nwait 1000\nscreen\n");
		// The old row 39, 第40步, now sits at index 30, the 31st step; the steps before it shift by
		// one.
		assertEquals("第40步", CourseDao.getInstance(RuntimeEnvironment.getApplication()).findCourseSteps("90").get(30).getStepDes());
	}
}
