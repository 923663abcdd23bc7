package com.seltaro.crafter4Android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** 启动: 启动页、初次打开的介绍页之后是有五个标签的主页面, screen 列出它们并存下截图. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Start.VideoPlayer.class, Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class})
public class StartTest {
	/** 像 ./start 一样运行应用, 从介绍页进入主页面后读入这些命令, 返回它打印的. */
	private static String start(String commands) throws Exception {
		TestServer.start();
		System.setIn(new ByteArrayInputStream(("item vp_appbreif 4\nclick iv_end\n" + commands + "quit\n").getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Start().run();
		} finally {
			System.setOut(console);
		}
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
		assertTrue(new File(screen.replaceAll("(?s).*screenshot: (\\S+).*", "$1")).length() > 0);
	}

	/** 免费视频课: 视频准备好后播放, 拖动进度条到一半, 时间从那里随时钟走. */
	@Test
	public void aFreeVideoPlaysAndItsSeekBarMovesIt() throws Exception {
		String screen = start("click ll_activity_main_class\nwait 1500\nitem rv_video_course 0\nwait 2000\nclick iv_check_play_video\nwait 2000\nitem mediacontroller_seekbar 50\nscreen\n");
		assertTrue(screen.contains("total_course_movie_details_time AppCompatTextView \"01:30\""));
		assertTrue(screen.matches("(?s).*play_course_movie_details_time AppCompatTextView \"00:4[5-9]\".*"));
	}
}
