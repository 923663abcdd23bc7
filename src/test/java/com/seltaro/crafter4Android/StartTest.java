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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class})
public class StartTest {
	@Test
	public void splashAndIntroLeadToTheMainScreenWithFiveTabs() throws Exception {
		TestServer.start();
		System.setIn(new ByteArrayInputStream("item vp_appbreif 4\nclick iv_end\nscreen\nquit\n".getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Start().run();
		} finally {
			System.setOut(console);
		}
		String screen = out.toString("UTF-8");
		console.print(screen);
		assertTrue(screen.contains("== com.seltaro.crafter4Android.activity.ActivityMain"));
		for (String tab : new String[] {"tv_course", "tv_zone", "tv_sale", "tv_class", "tv_mine"}) {
			assertTrue(tab, screen.contains(tab + " "));
		}
		assertTrue(new File(screen.replaceAll("(?s).*screenshot: (\\S+).*", "$1")).length() > 0);
	}
}
