package com.seltaro.crafter4Android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int shots;

	@Test
	public void run() throws Exception {
		launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		settle(4000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("screen")) {
					screen();
				} else if (w[0].equals("wait")) {
					settle(Long.parseLong(w[1]));
				} else if (w[0].equals("back")) {
					top().onBackPressed();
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
				System.out.println("error: " + t);
				for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.")) System.out.println("  at " + e);
			}
			System.out.flush();
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		stack.add(Robolectric.buildActivity(c, intent).setup());
		System.out.println("-> " + c.getSimpleName());
	}

	/** 以真实时间推进主线程 ms 毫秒, 让网络回应、延时消息、新页面和结束的页面都得到处理. */
	private void settle(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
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
					System.exit(0);
				}
				if (wasTop) {
					ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
					shadowOf(prev.get()).receiveResult(a.getIntent(), shadowOf(a.get()).getResultCode(), shadowOf(a.get()).getResultIntent());
					prev.restart().resume();
				}
			}
			Thread.sleep(20);
		}
	}

	private View find(String name) {
		View v = find(top().getWindow().getDecorView(), name);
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
			return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void item(View v, int n) {
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			list.performItemClick(row, n, list.getItemIdAtPosition(n));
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
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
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
