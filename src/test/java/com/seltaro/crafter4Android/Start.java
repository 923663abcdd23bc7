package com.seltaro.crafter4Android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动器: 在 Robolectric 中像 Android 一样运行应用, 从 ActivitySplash 开始, 跟随每个启动的页面,
 * 从标准输入读命令: screen, click ID, type ID TEXT, item ID N, back, wait MS, quit.
 * 不是测试 (surefire 不收它): ./start 用 JUnitCore 运行它.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class})
public class Start {
	/** Robolectric 的 TabHost 与 TabActivity 替身不启动各页的 Activity: 这几个空的 shadow 换回真实的实现. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	/** 宿主的一部分: 由 LocalActivityManager 打开 TabHost 各页的 Activity (父页面为 TabActivity), 并随父页面暂停与恢复. */
	@Implements(LocalActivityManager.class)
	public static class TabPages {
		@RealObject
		private LocalActivityManager real;
		private final HashMap<String, ActivityController<? extends Activity>> pages = new HashMap<>();
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> page = pages.get(id);
			if (current != null && current != page && resumed) current.pause();
			if (page == null) {
				page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				// Robolectric 的 ShadowActivity 自己记着父页面 (getParent 读它)
				Shadows.shadowOf(page.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				pages.put(id, page.create().start().postCreate(null));
			}
			if (page != current && resumed) page.resume();
			current = page;
			return page.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null && !resumed) current.resume();
			resumed = true;
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && resumed) current.pause();
			resumed = false;
		}
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int shots;
	private int toasts;

	@Test
	public void run() throws Exception {
		launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		settle(5000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("screen")) {
					screen();
				} else if (w[0].equals("wait")) {
					settle(Long.parseLong(w[1]));
				} else if (w[0].equals("back")) {
					Activity a = top();
					while (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null) a = ((ActivityGroup) a).getCurrentActivity();
					a.onBackPressed();
				} else if (w[0].equals("click")) {
					System.out.println(find(w[1]).performClick() ? "clicked" : "click did nothing");
				} else if (w[0].equals("type")) {
					((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
				} else if (w[0].equals("item")) {
					item(find(w[1]), Integer.parseInt(w[2]));
				} else if (!w[0].isEmpty()) {
					System.out.println("commands: screen, click ID, type ID TEXT, item ID N, back, wait MS, quit");
				}
				if (!w[0].equals("wait")) settle(1500);
			} catch (Throwable t) {
				report(t);
			}
			System.out.flush();
		}
	}

	private static void report(Throwable t) {
		System.out.println("error: " + t);
		for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.")) System.out.println("  at " + e);
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// singleTask 或 CLEAR_TOP: 关掉它上面的页面, 把 Intent 交给已有的那个; singleTop: 已在最上面时同样
		int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
		boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().getClass() != c || !(clearTop || mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1)) continue;
			ActivityController<? extends Activity> found = stack.get(i);
			boolean top = i == stack.size() - 1;
			while (stack.size() > i + 1) {
				ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
				above.pause().stop().destroy();
				System.out.println("<- " + above.get().getClass().getSimpleName());
			}
			System.out.println("-> " + c.getSimpleName() + " (again)");
			(top ? found.pause() : found.restart()).newIntent(intent).resume();
			return;
		}
		ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (prev != null) prev.pause();
		System.out.println("-> " + c.getSimpleName());
		try {
			stack.add(Robolectric.buildActivity(c, intent).setup());
		} catch (Throwable t) {
			report(t);
			if (prev != null) prev.resume();
			return;
		}
		if (prev != null) prev.stop();
	}

	/** 以真实时间推进主线程 ms 毫秒, 让网络回应、延时消息、新页面和结束的页面都得到处理. */
	private void settle(long ms) throws Exception {
		long last = System.currentTimeMillis();
		for (long end = last + ms; System.currentTimeMillis() < end; ) {
			// 应用的时钟随真实时间走
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Math.max(now - last, 1), TimeUnit.MILLISECONDS);
			last = now;
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) launch(next);
			}
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (next.getComponent() != null) Robolectric.buildService(
						Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> a = stack.get(i);
				if (!a.get().isFinishing()) continue;
				boolean wasTop = i == stack.size() - 1;
				a.pause().stop().destroy();
				stack.remove(i);
				System.out.println("<- " + a.get().getClass().getSimpleName());
				if (stack.isEmpty()) {
					System.out.println("the app closed");
					return;
				}
				if (wasTop) {
					ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
					shadowOf(prev.get()).receiveResult(a.getIntent(), shadowOf(a.get()).getResultCode(), shadowOf(a.get()).getResultIntent());
					prev.restart().resume();
				}
			}
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}

	/** 正显示的对话框, 没有时为 null. */
	private static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	private View find(String name) {
		View v = dialog() == null ? null : find(dialog(), name);
		if (v == null) v = find(top().getWindow().getDecorView(), name);
		if (v == null) throw new IllegalArgumentException("no visible view " + name);
		return v;
	}

	private View find(View v, String name) {
		if (!v.isShown()) return null;
		if (name.equals(idName(v))) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), name);
				if (f != null) return f;
			}
		}
		return null;
	}

	private static String idName(View v) {
		try {
			return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void item(View v, int n) {
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			// 行自己有点击监听时, 手指点到的是它 (与真机一样), 否则是列表的 item 点击
			if (row.hasOnClickListeners()) row.performClick();
			else list.performItemClick(row, n, list.getItemIdAtPosition(n));
		} else if (v instanceof RecyclerView) {
			((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView.performClick();
		} else if (v instanceof ViewPager) {
			((ViewPager) v).setCurrentItem(n);
		} else {
			((ViewGroup) v).getChildAt(n).performClick();
		}
	}

	private void screen() throws Exception {
		Activity a = top();
		System.out.println("== " + a.getClass().getName());
		View root = a.getWindow().getDecorView();
		print(root, "");
		if (dialog() != null) {
			System.out.println("== dialog");
			print(dialog(), "");
		}
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		root.draw(canvas);
		View d = dialog();
		if (d != null) {
			canvas.drawARGB(100, 0, 0, 0);
			canvas.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		File f = new File("target/screens/" + (++shots) + "-" + a.getClass().getSimpleName() + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + f.getPath());
	}

	private void print(View v, String indent) {
		if (!v.isShown()) return;
		String id = idName(v);
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (id != null || (text != null && text.length() > 0)) {
			System.out.println(indent + (id == null ? "-" : id) + " " + v.getClass().getSimpleName()
					+ (text != null ? " \"" + text.toString().replace('\n', ' ') + "\"" : ""));
			indent += "  ";
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
		}
	}
}
