/*
 * Exercises course making: title checks, the two category choosers, loading of making resources
 * into the local store, and CourseSynchronService publishing drafts whose pictures go up to OSS.
 * The server comes from TestServer and runs under the Start.NumericAddresses shadow. Most tests
 * log in first, because drafts and uploads carry the logged-in user id. The service and the
 * network work on other threads, so tests poll with waitFor rather than assert at once. The
 * helpers draft and picture build a matching local and server draft and write small JPEG files
 * into the cache directory.
 */
package com.seltaro.crafter4Android.make;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.Start;
import com.seltaro.crafter4Android.TestServer;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeClassifyNew;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeMaterial1;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeTitle;
import com.seltaro.crafter4Android.make.adapter.ClassifyAdapter;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.make.dao.domain.CourseMT;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.make.services.CourseSynchronService;
import com.seltaro.crafter4Android.method.ResourseLoadHelper;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static com.seltaro.crafter4Android.activity.AccountTest.login;
import static com.seltaro.crafter4Android.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 制作教程: 没有标题时拒绝; 有标题与分类时服务器给出 id, 草稿存进本地的 SQLite; 发布时图经 OSS 上传. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.NumericAddresses.class)
public class MakeTest {
	/**
	 * Started once for the class; tests read and edit server.store directly.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start(); // 带着宿主的网络设置 (OSS 与 STS 是 https)
	}

	@Test
	public void titleIsRequiredAndTheDraftIsKeptLocally() throws Exception {
		login("13800000001", "pudding123");
		// Declared final because the waitFor lambdas below read it.
		final Activity a = Robolectric.buildActivity(ActivityCourseMakeTitle.class).setup().get();
		// Next with an empty title must show the illegal-title toast and create no server draft.
		a.findViewById(R.id.bt_next).performClick();
		assertEquals(a.getString(R.string.sgk_coursemake_illega_title), ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("course_drafts", "subject", "布艺收纳盒"));

		((TextView) a.findViewById(R.id.et_course_title)).setText("布艺收纳盒");
		((TextView) a.findViewById(R.id.et_course_breif)).setText("用旧布做一个收纳盒");
		// Extras shaped like the chooser's reply: first and second category ids and names.
		Intent cate = new Intent().putExtra("coursemake_classifyone_id", "1").putExtra("coursemake_classifyone_name", "布艺")
				.putExtra("coursemake_classifytwo_id", "11").putExtra("coursemake_classifytwo_name", "布偶");
		a.findViewById(R.id.ll_category_selected).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityCourseMakeClassifyNew.class.getName(), chooser.getComponent().getClassName());
		// receiveResult hands cate to the activity's onActivityResult, as if the chooser had
		// returned it.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, cate);
		a.findViewById(R.id.bt_next).performClick();
		// Waits for both the server draft and the next screen; either can arrive first.
		waitFor(() -> server.store.find("course_drafts", "subject", "布艺收纳盒") != null && shadowOf(a).peekNextStartedActivity() != null);
		Map<String, Object> draft = server.store.find("course_drafts", "subject", "布艺收纳盒");
		assertEquals("11", draft.get("cate_id"));
		assertEquals(ActivityCourseMakeMaterial1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The server assigns hand_id, and the local SQLite copy is stored under that same id.
		String id = String.valueOf(draft.get("hand_id"));
		assertNotNull(CourseDao.getInstance(a).findCourse(id));

		// 还没选封面就存为草稿: 同步服务走它自己的路 (封面取不到, 存草稿的失败不提示), 草稿留在本地, 不再标着同步中
		shadowOf(a.getApplication()).clearStartedServices();
		// Started services were cleared just before this call, so the next queued service intent
		// is the one it starts.
		GoToOtherActivity.goToCourseDraftSave(a, id);
		Robolectric.buildService(CourseSynchronService.class, shadowOf(a.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		// The check on getSynchroning waits until the service has reset the flag to 0 after its
		// save attempt.
		waitFor(() -> CourseDao.getInstance(a).findCourse(id).getSynchroning() == 0);
		assertEquals(0, CourseDao.getInstance(a).findCourse(id).getSynchroning());
	}

	/** 改分类: 先选 布艺/布偶, 再改选一个没有二级的分类, 交给服务器的草稿不再带着 布偶. */
	@Test
	public void aChangedCategoryDropsTheOldSecondCategory() throws Exception {
		login("13800000001", "pudding123");
		final Activity a = Robolectric.buildActivity(ActivityCourseMakeTitle.class).setup().get();
		((TextView) a.findViewById(R.id.et_course_title)).setText("毛线杯垫");
		((TextView) a.findViewById(R.id.et_course_breif)).setText("钩一个杯垫");
		// The first choice has a second category; the second has only a first category, so the
		// later result must replace both.
		Intent[] choices = { new Intent().putExtra("coursemake_classifyone_id", "1").putExtra("coursemake_classifyone_name", "布艺")
				.putExtra("coursemake_classifytwo_id", "11").putExtra("coursemake_classifytwo_name", "布偶"),
				new Intent().putExtra("coursemake_classifyone_id", "2").putExtra("coursemake_classifyone_name", "编织") };
		for (Intent cate : choices) {
			a.findViewById(R.id.ll_category_selected).performClick();
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, cate);
		}
		assertEquals("编织", ((TextView) a.findViewById(R.id.tv_course_category)).getText().toString());
		a.findViewById(R.id.bt_next).performClick();
		waitFor(() -> server.store.find("course_drafts", "subject", "毛线杯垫") != null);
		Map<String, Object> draft = server.store.find("course_drafts", "subject", "毛线杯垫");
		// The draft sent to the server carries the new first category and an empty cate_id.
		assertEquals("2", draft.get("gcate"));
		assertEquals("", draft.get("cate_id"));
	}

	/** 做教程的资源: 服务器只给一种工具时, 它也存进本地, 工具页能从中选. */
	@Test
	public void aSingleToolFromTheServerIsKept() throws Exception {
		// rows() is the live table. The full list is copied into all and put back in finally, so
		// other tests still see every tool.
		List<Map<String, Object>> tools = server.store.rows("course_tools");
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(tools);
		tools.clear();
		// Keeps only the row at index 2, leaving a single tool.
		tools.add(all.get(2)); // 只剩 钩针
		try {
			// A one-element array serves as a flag the anonymous listener can set while the test
			// polls it.
			final boolean[] done = { false };
			ResourseLoadHelper.onCourseResourseLoad(RuntimeEnvironment.getApplication(), SgkRequestAPI.COURSEMAKE_RESOURSE, true,
					new ResourseLoadHelper.onResourseLoadListener() {
						public void onResourseLoadStart() {
						}

						public void onResourseLoadFinish(CourseMakeResourse resourse) {
							done[0] = true;
						}
					});
			waitFor(() -> done[0]);
			// Reads the tools back from the local CourseDao, which proves the single server tool
			// was saved.
			List<CourseMT> kept = CourseDao.getInstance(RuntimeEnvironment.getApplication()).findCourseTools("2");
			assertEquals(1, kept.size());
			assertEquals("钩针", kept.get(0).getMt_name());
		} finally {
			tools.clear();
			tools.addAll(all);
		}
	}

	/** 选分类: 没选就点确定会提示; 选了 "编织" 再确定, 它带回给标题页. */
	@Test
	public void categoryScreenReturnsTheChosenCategory() throws Exception {
		final Activity c = Robolectric.buildActivity(ActivityCourseMakeClassifyNew.class).setup().get();
		final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) c.findViewById(R.id.rv_cguide_classify);
		// Waits until position 1 has a bound view holder, so its toggle can be clicked.
		waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);
		// OK with nothing chosen must show the choose-a-category toast.
		c.findViewById(R.id.tv_cguide_classify_ok).performClick();
		assertEquals(c.getString(R.string.sgk_coursemake_category_selected), ShadowToast.getTextOfLatestToast());
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expandable_toggle_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // 选中的一行在下一帧重绑时记下
		c.findViewById(R.id.tv_cguide_classify_ok).performClick();
		// The chosen name comes back in the activity's result intent.
		assertEquals("编织", shadowOf(c).getResultIntent().getStringExtra("coursemake_classifyone_name"));
	}

	/** 选分类 (列表版): 选了 布艺/布偶 后滚动, 这一行的视图重绑给 编织 也不丢选择; 再点 编织, 布偶 作废. */
	@Test
	public void classifyListKeepsTheSecondCategoryUntilTheFirstChanges() {
		// one and two are empty holders; the adapter writes the chosen first and second category
		// into them.
		CourseCate one = cate("", "", null), two = cate("", "", null);
		ClassifyAdapter adapter = new ClassifyAdapter(RuntimeEnvironment.getApplication(), one, two, null);
		// Two first-level categories, each with one child.
		adapter.notifyDataSetChanged(Arrays.asList(cate("1", "布艺", cate("11", "布偶", null)), cate("2", "编织", cate("21", "围巾", null))));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		// Selects row 0, then clicks its first expanded child, which writes that child's id 11
		// into two.
		row.findViewById(R.id.tb_cguide_classify_selected).performClick();
		((ViewGroup) row.findViewById(R.id.expandable)).getChildAt(0).performClick();
		adapter.getView(1, row, parent); // 滚动: 这一行的视图重绑给 编织
		assertEquals("11", two.getCate_id());
		// Clicking the rebound row's toggle picks the category now bound to it. one becomes 2, and
		// two is reset to an empty id because its parent changed.
		row.findViewById(R.id.tb_cguide_classify_selected).performClick();
		assertEquals("2", one.getCate_id());
		assertEquals("", two.getCate_id());
	}

	/**
	 * Builds a category for the adapter; a non-null son is wrapped in a mutable one-element list,
	 * and a null son gives a null list.
	 */
	private static CourseCate cate(String id, String name, CourseCate son) {
		CourseCate c = new CourseCate();
		c.setCate_id(id);
		c.setCate_name(name);
		c.setSon(son == null ? null : new ArrayList<CourseCate>(Arrays.asList(son)));
		return c;
	}

	/** 发布: 封面与步骤图经 OSS 上传 (在服务自己的线程里, 主线程不等), 教程进了 courses, 步骤按本地的顺序, 图取得回来. */
	@Test
	@SuppressWarnings("unchecked")
	public void publishUploadsThePicturesAndListsTheCourse() throws Exception {
		Activity a = login("13800000001", "pudding123");
		String cover = "file://" + picture(a, "cover", Color.RED);
		// All three steps, 0 to 2, get pictures.
		Intent sync = draft(a, "90", cover, 0, 1, 2);
		CourseDao dao = CourseDao.getInstance(a);
		synchronized (dao) { // 服务的线程等着这把锁: startCommand 先返回, 封面还没有上传
			Robolectric.buildService(CourseSynchronService.class, sync).create().startCommand(0, 1);
			// The cover path is still the local URL, so the upload has not yet run while the lock
			// is held.
			assertEquals(cover, dao.findCourse("90").getCoverPath());
		}
		// Once the lock is released, the service publishes, and the course appears in courses
		// under hand_id 90.
		waitFor(() -> server.store.find("courses", "hand_id", "90") != null);
		Map<String, Object> published = server.store.find("courses", "hand_id", "90");
		assertNotNull(published);
		List<Map<String, Object>> served = (List<Map<String, Object>>) published.get("steps");
		assertEquals(3, served.size());
		for (int i = 0; i < 3; i++) {
			assertEquals("第" + (i + 1) + "步", served.get(i).get("content"));
			InputStream pic = new URL((String) served.get(i).get("pic")).openStream();
			// A JPEG starts with the bytes FF D8. The message form names what was served when the
			// check fails.
			assertEquals("the uploaded JPEG", pic.read() == 0xFF && pic.read() == 0xD8 ? "the uploaded JPEG" : "a placeholder");
		}
	}

	/** 发布两份: 没有一张步骤图的也发出去, 队列往下走; 第2步缺图的, 其余的图仍配给各自的步骤. */
	@Test
	@SuppressWarnings("unchecked")
	public void stepsWithoutPicturesNeitherStallNorShiftTheUpload() throws Exception {
		Activity a = login("13800000001", "pudding123");
		// Draft 91 has no step pictures.
		ServiceController<CourseSynchronService> service = Robolectric.buildService(CourseSynchronService.class,
				draft(a, "91", "file://" + picture(a, "cover", Color.RED))).create();
		service.startCommand(0, 1);
		// A second start, with start id 2, on the same service instance queues draft 92. Waiting
		// for 92 also proves that 91 did not block the queue.
		service.withIntent(draft(a, "92", "file://" + picture(a, "cover", Color.RED), 0, 2)).startCommand(0, 2);
		waitFor(() -> server.store.find("courses", "hand_id", "92") != null);
		assertNotNull(server.store.find("courses", "hand_id", "91"));
		List<Map<String, Object>> served = (List<Map<String, Object>>) server.store.find("courses", "hand_id", "92").get("steps");
		assertEquals("第3步", served.get(1).get("content"));
		// Step 2 has no picture. The second served entry is the third step, and its picture name
		// ends in _step_3.jpg, so each picture stays tied to its own step.
		assertTrue((String) served.get(1).get("pic"), ((String) served.get(1).get("pic")).endsWith("_step_3.jpg"));
	}

	/** OSS 收不下封面: 任务以失败结束 (提示, 草稿留在本地), 服务不崩. */
	@Test
	public void aFailedUploadEndsTheTaskAsAFailure() throws Exception {
		Activity a = login("13800000001", "pudding123");
		// Every request to that host throws, so the cover upload fails. finally passes null to
		// restore normal handling.
		server.onHost("sgk-image.oss-cn-beijing.aliyuncs.com", r -> { throw new java.io.IOException("OSS down"); });
		try {
			Robolectric.buildService(CourseSynchronService.class, draft(a, "93", "file://" + picture(a, "cover", Color.RED), 0)).create().startCommand(0, 1);
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("封面上传失败"));
		} finally {
			server.onHost("sgk-image.oss-cn-beijing.aliyuncs.com", null);
		}
		// The failed task publishes nothing, but the local draft remains.
		assertNull(server.store.find("courses", "hand_id", "93"));
		assertNotNull(CourseDao.getInstance(a).findCourse("93"));
	}

	/** 本地与服务器各存一份可发布的草稿, 三步, 只有 withPictures 里的步骤有图; 返回发布它的意图. */
	private static Intent draft(Activity a, String id, String cover, int... withPictures) throws Exception {
		// The server row and the local course both use the logged-in user's id.
		String uid = SgkUserInfoUtil.getUserId(a);
		server.store.rows("course_drafts").add(Store.row("hand_id", Integer.parseInt(id), "subject", "布艺收纳盒", "user_id", uid));
		UserCourse course = new UserCourse();
		course.setUserId(uid);
		course.setCourseId(id);
		course.setTitle("布艺收纳盒");
		course.setBreif("用旧布做一个收纳盒");
		course.setCateId("1");
		course.setCateId2("11");
		course.setMaterialsJson("[{\"name\":\"棉布\",\"num\":\"1\"},{\"name\":\"棉线\",\"num\":\"2\"}]");
		course.setToolsJson("[{\"name\":\"剪刀\",\"num\":\"1\"}]");
		course.setCoverPath(cover);
		course.setCoverGaussianblurPath("");
		course.setDifficut("2");
		course.setCoastTime("1");
		// Synchron type 1 marks the course for publishing.
		course.setSynchronsType(1);
		List<UserCourseStep> steps = new ArrayList<UserCourseStep>();
		for (int i = 0; i < 3; i++) {
			UserCourseStep step = new UserCourseStep();
			step.setCourseId(id);
			step.setStepIndex(i);
			step.setStepDes("第" + (i + 1) + "步");
			// An empty path means the step has no picture; only indices in withPictures get one.
			step.setStepPicPath("");
			steps.add(step);
		}
		for (int i : withPictures) {
			// Each step's green channel differs, for example 0, 80 and 160, so each step's image
			// differs.
			steps.get(i).setStepPicPath("file://" + picture(a, "step" + i, Color.rgb(0, 80 * i, 255)));
		}
		course.setCourseStepNumber(3);
		CourseDao.getInstance(a).addCourse(course, steps);

		// Clearing first means getNextStartedService returns the intent that synchonCourse just
		// queued.
		shadowOf(a.getApplication()).clearStartedServices();
		GoToOtherActivity.synchonCourse(a, id, "yes");
		return shadowOf(a.getApplication()).getNextStartedService();
	}

	/** 换主页背景: 相册里选的图经 OSS 上传, 服务器上用户主页的背景随之指向它. */
	@Test
	public void homeBackgroundIsUploadedAndKept() throws Exception {
		login("13800000001", "pudding123");
		Intent home = new Intent(RuntimeEnvironment.getApplication(), ActivityUserHome.class).putExtra("user_id", "1");
		final Activity a = Robolectric.buildActivity(ActivityUserHome.class, home).setup().get();
		// Waits for the profile to load before tapping the background picture.
		waitFor(() -> "小布丁".equals(((TextView) a.findViewById(R.id.tv_userhome_name)).getText().toString()));
		a.findViewById(R.id.iv_user_custom).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The picker's EXTRA_OUTPUT URI is where the app expects the chosen image. The test moves
		// its own JPEG there before returning RESULT_OK.
		Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// renameTo reports failure as false, so the assertion catches a file that was not moved.
		assertTrue(new File(picture(a, "bg", Color.GREEN)).renameTo(new File(out.getPath())));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
		waitFor(() -> String.valueOf(server.store.find("users", "uid", 1).get("background")).contains("/mobel/bg/"));
		// The exact URL the server saves once the upload completes.
		assertEquals("http://imgs.example/Public/data/mobel/bg/000/00/00/t1.jpg", server.store.find("users", "uid", 1).get("background"));
	}

	private static String picture(Context c, String name, int color) throws Exception {
		// A 40x30 bitmap filled with one colour, written as JPEG at quality 90 into the cache
		// directory. The same name overwrites an earlier file, as with cover.jpg for drafts 91 and
		// 92.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(c.getCacheDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}
}
