package com.seltaro.crafter4Android.make;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeClassifyNew;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeMaterial1;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeTitle;
import com.seltaro.crafter4Android.make.dao.CourseDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static com.seltaro.crafter4Android.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 制作教程: 没有标题时拒绝; 有标题与分类时服务器给出 id, 草稿存进本地的 SQLite. */
@RunWith(RobolectricTestRunner.class)
public class MakeTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@Test
	public void titleIsRequiredAndTheDraftIsKeptLocally() throws Exception {
		login("13800000001", "pudding123");
		final Activity a = Robolectric.buildActivity(ActivityCourseMakeTitle.class).setup().get();
		a.findViewById(R.id.bt_next).performClick();
		assertEquals(a.getString(R.string.sgk_coursemake_illega_title), ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("course_drafts", "subject", "布艺收纳盒"));

		((TextView) a.findViewById(R.id.et_course_title)).setText("布艺收纳盒");
		((TextView) a.findViewById(R.id.et_course_breif)).setText("用旧布做一个收纳盒");
		Intent cate = new Intent().putExtra("coursemake_classifyone_id", "1").putExtra("coursemake_classifyone_name", "布艺")
				.putExtra("coursemake_classifytwo_id", "11").putExtra("coursemake_classifytwo_name", "布偶");
		a.findViewById(R.id.ll_category_selected).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityCourseMakeClassifyNew.class.getName(), chooser.getComponent().getClassName());
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, cate);
		a.findViewById(R.id.bt_next).performClick();
		waitFor(() -> server.store.find("course_drafts", "subject", "布艺收纳盒") != null && shadowOf(a).peekNextStartedActivity() != null);
		Map<String, Object> draft = server.store.find("course_drafts", "subject", "布艺收纳盒");
		assertEquals("11", draft.get("cate_id"));
		assertEquals(ActivityCourseMakeMaterial1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(CourseDao.getInstance(a).findCourse(String.valueOf(draft.get("hand_id"))));
	}
}
