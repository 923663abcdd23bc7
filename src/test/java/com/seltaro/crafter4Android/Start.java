/*
 * Runs the Android app inside Robolectric as if on a device and drives it from text commands read
 * on standard input, printing what happens. The activity controllers that are alive are kept in a
 * stack, and `settle` is the main loop. It advances the fake clock with real time, drains the main
 * looper, draws the top window, and launches newly started activities and services. It also pops
 * finished activities, handing their result to the one below, and reports new toasts. The nested
 * shadows replace framework behaviour that Robolectric stubs out: web page loads, video playback,
 * back handling, tab pages and numeric-address checks. Device storage persists between runs
 * through the `copy` and `keep` helpers.
 */
package com.seltaro.crafter4Android;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.TimeUnit;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seltaro.crafter4Android.application.CrafterApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动器: 在 Robolectric 中像 Android 一样运行应用, 从 ActivitySplash 开始, 跟随每个启动的页面,
 * 从标准输入读命令: screen, click ID, type ID TEXT, item ID N, back, wait MS, quit.
 * 设备的存储留在 target/device (data: 应用的私有文件, 退出时存下, 下次启动前放回; sdcard: 外部存储);
 * 环境变量 PHOTOS 给一个文件夹时, 设备的图库 (MediaStore) 就是该文件夹的图片.
 * 不是测试 (surefire 不收它): ./start 用 JUnitCore 运行它.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Start.Device.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = {Start.NumericAddresses.class, Start.VideoPlayer.class, Start.BackFinishes.class, Start.RealActivityGroup.class, Start.RealTabActivity.class, Start.RealTabHost.class, Start.RealTabSpec.class, Start.TabPages.class, Start.PageLoads.class})
public class Start {
	/** Robolectric 的 TabHost 与 TabActivity 替身不启动各页的 Activity: 这几个空的 shadow 换回真实的实现. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends BackFinishes {}

	/** 宿主的 WebView (渲染器, 不画页面, 不跑脚本) 与真机一样取来网页, 再告诉应用: 开始, 网页的标题, 进度 100, 完成. */
	@Implements(WebView.class)
	public static class PageLoads extends ShadowWebView {
		/**
		 * The web view whose clients receive the callbacks below; each callback passes it as the
		 * view argument.
		 */
		@RealObject
		private WebView real;

		@Implementation
		protected void loadUrl(String url, Map<String, String> headers) {
			// The base shadow handles the load first, then only URLs starting with "http" are
			// fetched, so other schemes get no client callbacks at all.
			super.loadUrl(url, headers);
			if (!url.startsWith("http")) return;
			Handler main = new Handler(Looper.getMainLooper());
			// The fetch runs on its own thread so the main looper is not blocked; the callbacks
			// are posted back and only run when `run` drains the main looper.
			new Thread(() -> {
				String page = "";
				// The "\\A" delimiter makes the Scanner return the whole stream as one token; an
				// empty body gives no token, so `page` stays "".
				try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
					page = in.hasNext() ? in.next() : "";
				} catch (Exception e) {
					// 取不到时真机一样报完成
				}
				// The reluctant group takes the first title. Without DOTALL, a title that spans
				// lines is not found and no title callback is made.
				Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
				boolean titled = title.find();
				String text = titled ? title.group(1) : null;
				main.post(() -> {
					// Fixed order: started, title (only if one was found), progress 100, finished.
					// Each client is looked up again when the posted task runs.
					if (getWebViewClient() != null) getWebViewClient().onPageStarted(real, url, null);
					if (getWebChromeClient() != null && titled) getWebChromeClient().onReceivedTitle(real, text);
					if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(real, 100);
					if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url);
				});
			}).start();
		}
	}

	/** Robolectric 的 ShadowActivity 按返回键时只记下已结束, 不经页面自己的 finish(): 与 Android 一样交给 finish(). */
	@Implements(Activity.class)
	public static class BackFinishes extends ShadowActivity {
		/**
		 * The activity the shadow belongs to; calling its own `finish()` sets `isFinishing`, which
		 * `settle` later sees when it pops and destroys it.
		 */
		@RealObject
		private Activity real;

		@Implementation
		protected void onBackPressed() {
			// Whatever the activity overrides in `finish()` still runs; `settle` then removes it
			// from the stack.
			real.finish();
		}
	}

	// Inherits from `RealActivityGroup`, which extends `BackFinishes`, so tab activities also
	// finish on back.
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
		/**
		 * One controller per tab id, built once and reused when the tab is shown again.
		 */
		private final HashMap<String, ActivityController<? extends Activity>> pages = new HashMap<>();
		/**
		 * The tab page now shown; `resumed` mirrors whether the parent tab activity is resumed.
		 */
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		/**
		 * Switching tabs: the old page is paused, and the new one is built once (create, start,
		 * postCreate) and resumed only while the parent is resumed. Example: the parent is resumed
		 * with tab A current and B is opened for the first time, so A pauses and B is built and
		 * resumed. Going back to A pauses B and resumes A's cached controller.
		 */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> page = pages.get(id);
			if (current != null && current != page && resumed) current.pause();
			if (page == null) {
				// The class comes from the intent's component name, as in `launch`.
				page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				// Robolectric 的 ShadowActivity 自己记着父页面 (getParent 读它)
				Shadows.shadowOf(page.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				pages.put(id, page.create().start().postCreate(null));
			}
			if (page != current && resumed) page.resume();
			current = page;
			// The returned window is what the TabHost puts in its content area.
			return page.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected void dispatchResume() {
			// The guard means a repeated resume from the parent does not resume the page twice.
			if (current != null && !resumed) current.resume();
			resumed = true;
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			// The `finishing` flag is not used; the page is only paused.
			if (current != null && resumed) current.pause();
			resumed = false;
		}
	}

	/**
	 * 设备的媒体播放器: VideoView 设了视频后准备好 (解码不了, 每个视频都当作 VIDEO_LENGTH_MS 长), 播放时位置随时钟走,
	 * 放到头时回调结束. 与 Android 的 VideoView 一样, 准备好之前的 start 等到准备好再放.
	 */
	@Implements(VideoView.class)
	public static class VideoPlayer extends ShadowVideoView {
		/**
		 * Fixed length of every video: 90000 ms, so `getDuration` reports 90 s once prepared.
		 */
		static final int VIDEO_LENGTH_MS = 90000;
		private final Handler main = new Handler(Looper.getMainLooper());
		private MediaPlayer player;
		/**
		 * `prepared` is set by the delayed task in `open`; `wanted` records that `start` was asked
		 * for, so a start before preparation is played once prepared.
		 */
		private boolean prepared, wanted;
		/**
		 * Position in ms while not playing, and the starting offset while playing.
		 */
		private int base;
		/**
		 * Uptime at which playback began, or -1 while stopped; `isPlaying` depends only on this.
		 */
		private long startedAt = -1;
		private final Runnable done = () -> {
			// `pause` first stores the capped position, then `base` is forced to the full length
			// so the position stays at the end.
			pause();
			base = VIDEO_LENGTH_MS;
			if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(player);
		};

		@Implementation
		protected void setVideoPath(String path) {
			super.setVideoPath(path);
			open();
		}

		@Implementation
		protected void setVideoURI(Uri uri) {
			super.setVideoURI(uri);
			open();
		}

		/**
		 * `stopPlayback` clears the previous video's state and any pending prepare, and 300 ms
		 * later the video becomes prepared. One MediaPlayer is made lazily and reused for every
		 * later video.
		 */
		private void open() {
			stopPlayback();
			main.postDelayed(() -> {
				prepared = true;
				if (player == null) player = new MediaPlayer();
				if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(player);
				// `stopPlayback` calls `pause`, which clears `wanted`. So a `start` before
				// `setVideoPath` is dropped, while a `start` within the 300 ms after it plays once
				// prepared.
				if (wanted) start();
			}, 300);
		}

		@Implementation
		protected void start() {
			wanted = true;
			// A repeated start while already playing does not post a second `done`.
			if (!prepared || startedAt >= 0) return;
			startedAt = SystemClock.uptimeMillis();
			// The end is scheduled for the remaining time: with base 30000, `done` runs 60000 ms
			// later.
			main.postDelayed(done, VIDEO_LENGTH_MS - base);
		}

		@Implementation
		protected void pause() {
			// The position is read before `startedAt` is cleared, so it includes the time played
			// so far.
			base = getCurrentPosition();
			wanted = false;
			startedAt = -1;
			main.removeCallbacks(done);
		}

		@Implementation
		protected void seekTo(int ms) {
			boolean playing = isPlaying();
			pause();
			// Clamped to the video: -5 gives 0 and 100000 gives 90000. Playback restarts only if
			// it was playing before the seek.
			base = Math.max(0, Math.min(ms, VIDEO_LENGTH_MS));
			if (playing) start();
		}

		@Implementation
		protected int getCurrentPosition() {
			// Example: base 10000, started at uptime 5000, now 8000 gives 13000; it never passes
			// 90000.
			return startedAt < 0 ? base : (int) Math.min(VIDEO_LENGTH_MS, base + SystemClock.uptimeMillis() - startedAt);
		}

		@Implementation
		protected int getDuration() {
			return prepared ? VIDEO_LENGTH_MS : -1;
		}

		@Implementation
		protected boolean isPlaying() {
			return startedAt >= 0;
		}

		@Implementation
		protected void stopPlayback() {
			pause();
			// This also drops a pending prepare task from `open`, but only this handler's
			// messages.
			main.removeCallbacksAndMessages(null);
			prepared = false;
			base = 0;
		}
	}

	/**
	 * Robolectric 判断 "是不是数字地址" 时会去解析主机名, hosts 文件里有的名字 (如 OSS 的) 就都算成了 IP,
	 * OSS SDK 因此拒绝 https 的 endpoint. 这里与 Android 一样只认 IPv4/IPv6 的字面地址.
	 */
	@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
	public static class NumericAddresses {
		@Implementation
		protected static InetAddress parseNumericAddressNoThrow(String address) {
			try {
				// Only strings of digits and dots, or strings containing a colon, are parsed; any
				// other name returns null without a lookup. A parse failure also gives null.
				return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
			} catch (UnknownHostException e) {
				return null;
			}
		}
	}

	/**
	 * 宿主的网络设置: 信任 stubs/server 的证书; 与 Android 一样, 默认的主机名校验看证书的 SAN (JDK 的默认校验一律拒绝,
	 * OSS SDK 直接用它); 设了 http 代理的名字 (不经它连任何主机), OSS SDK 就不去问它写死地址的 HTTPDNS 服务, 只用主机名.
	 */
	public static void network() {
		// A trust store given on the command line is kept; `network()` runs first in `run`, before
		// any HTTPS connection is made.
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", "target/stub-tls.p12");
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		}
		// Applies to every HttpsURLConnection made after this, including the one the WebView
		// shadow opens.
		HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// "*" matches every host, so no connection is ever routed to the proxy named above.
		System.setProperty("http.nonProxyHosts", "*");
	}

	// Resolved once against the working directory when the class loads.
	static final File DEVICE = new File("target/device").getAbsoluteFile();

	/** 设备的存储: 应用创建之前放回上次存下的私有文件, 外部存储固定在 target/device/sdcard. */
	public static class Device extends CrafterApplication {
		/**
		 * Clock, pid, error handler and storage are all set before `super.onCreate()`, so the
		 * application's own setup reads the restored files and the mounted sdcard.
		 */
		@Override
		public void onCreate() {
			// 设备的钟走的是现在: Robolectric 的框架代码读假时钟 (从 1970 年起), DateUtils.isToday 之类对不上服务器给的时间
			SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
			// 应用的进程以包名为名 (start 以这个名字运行 java), 进程号是真的: Bugly 读 /proc/<pid>/cmdline, 只在这个进程里装上检查更新
			org.robolectric.shadows.ShadowProcess.setPid((int) ProcessHandle.current().pid());
			// 后台线程里没接住的异常也报成 error: 行, 会话接着走 (不然 Bugly 的崩溃处理接过去, 结束整个进程)
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> report(e));
			// A failure here is reported, but the app is still created.
			try {
				// 真机上外部存储的根目录总在, 装着, 应用有它的存储权限 (缓存因此在 sdcard/Android/data/<包名>/cache)
				ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(new File(DEVICE, "sdcard").toPath()));
				ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
				shadowOf(this).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Files kept from the last run overwrite the fresh data directory; if nothing was
				// kept, `copy` does nothing.
				copy(new File(DEVICE, "data").toPath(), getDataDir().toPath());
			} catch (Exception e) {
				report(e);
			}
			super.onCreate();
		}
	}

	// Copies a tree, overwriting files of the same name. Files only in `to` stay, and a missing
	// `from` does nothing.
	static void copy(Path from, Path to) throws Exception {
		if (!Files.isDirectory(from)) return;
		try (Stream<Path> files = Files.walk(from)) {
			// `Files.walk` lists each directory before its contents, so the target folder exists
			// before its files are copied. The root itself relativizes to "" and resolves to `to`.
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(t);
				else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** 设备的图库: 一个文件夹的图片 (MediaStore 的 images 与 thumbnails 两张表, 缩略图表为空). */
	public static class Gallery extends ContentProvider {
		/**
		 * In-memory database, built per Gallery instance and gone when the process ends.
		 */
		private final SQLiteDatabase db = SQLiteDatabase.create(null);

		/**
		 * Only the top level of the folder is read. A missing folder (`listFiles` gives null)
		 * leaves both tables empty.
		 */
		Gallery(File folder) {
			db.execSQL("create table images (_id integer primary key, _data text, bucket_id text, bucket_display_name text)");
			db.execSQL("create table thumbnails (_id integer primary key, _data text, image_id integer)");
			File[] files = folder.listFiles();
			if (files == null) return;
			// Sorting by name means the auto-assigned `_id`s (1, 2, …) follow file-name order,
			// which `picture` relies on when it takes `_id` 1 first.
			java.util.Arrays.sort(files);
			for (File f : files) {
				String n = f.getName().toLowerCase();
				// The extension check is case-insensitive because the name was lowercased.
				if (!n.endsWith(".png") && !n.endsWith(".jpg") && !n.endsWith(".jpeg")) continue;
				ContentValues v = new ContentValues();
				v.put("_data", f.getAbsolutePath());
				// Every image gets the same bucket, derived from the folder path's hash, so the
				// gallery shows one album.
				v.put("bucket_id", String.valueOf(folder.getAbsolutePath().hashCode()));
				v.put("bucket_display_name", folder.getName());
				db.insert("images", null, v);
			}
		}

		private static String table(Uri uri) {
			// Any path containing "thumbnails" goes to the empty thumbnails table.
			return uri.getPath().contains("thumbnails") ? "thumbnails" : "images";
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A trailing numeric segment selects one row by `_id` and ignores the caller's
			// selection: ".../images/media/3" gives `_id = 3`.
			if (uri.getLastPathSegment().matches("\\d+")) return db.query(table(uri), projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, order);
			return db.query(table(uri), projection, selection, args, null, null, order);
		}
		@Override public String getType(Uri uri) { return null; }
		/**
		 * Writes are not supported: insert returns null, and delete and update report 0 rows.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	// Bottom to top; `top()` is the last element.
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	// Screenshot counter used as the file-name prefix; `toasts` is the number of toasts already
	// reported.
	private int shots;
	private int toasts;

	@Test
	public void run() throws Exception {
		network();
		// "media" is the MediaStore authority, so the app's image queries and `picture` reach this
		// Gallery.
		if (System.getenv("PHOTOS") != null) ShadowContentResolver.registerProviderInternal("media", new Gallery(new File(System.getenv("PHOTOS"))));
		try {
			use();
		} finally {
			// 退出时存下应用的私有文件 (设置、数据库), 下次启动放回 (测试里的应用不是 Device, 不存)
			if (RuntimeEnvironment.getApplication() instanceof Device) keep();
		}
	}

	private static void keep() throws Exception {
		// `data` is the app's private directory now; `kept` is where it is saved between runs.
		Path data = RuntimeEnvironment.getApplication().getDataDir().toPath(), kept = new File(DEVICE, "data").toPath();
		if (Files.isDirectory(kept)) try (Stream<Path> old = Files.walk(kept)) {
			// Reverse order lists children before their parents, so each directory is already
			// empty when it is deleted.
			old.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
		copy(data, kept);
	}

	private void use() throws Exception {
		// 画面随真实时间一帧帧走 (settle 推进时钟), 不自己推进时钟: 无限重复的动画不会让主线程停不下来
		ShadowChoreographer.setPaused(true);
		// Showing or hiding the soft keyboard resizes the top window through `keyboard`.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(this::keyboard);
		launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// 启动页走完再读命令 (机器忙时会慢些)
		Class<?> launcher = top().getClass();
		// Waits up to 20 s while the first page is still on top, then one more second.
		for (int i = 0; i < 20 && !stack.isEmpty() && top().getClass() == launcher; i++) settle(1000);
		settle(1000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// The loop ends on "quit", at end of input, or when the last activity has closed.
		for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
			// The limit of 3 keeps spaces in TEXT: "type name hello world" gives the text "hello
			// world". For drag, w[2] is "FROM TO" and is split again.
			String[] w = line.trim().split("\\s+", 3);
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("screen")) {
					screen();
				} else if (w[0].equals("wait")) {
					// `wait` does only its own settle and skips the 1500 ms one below.
					settle(Long.parseLong(w[1]));
				} else if (w[0].equals("back")) {
					back();
				} else if (w[0].equals("click")) {
					View v = find(w[1]);
					// 手指点在不接点击的控件上, 由外层最近的接点击的收到 (翻页视图、列表自己接住手指, 不再往外)
					View taker = v;
					while (!taker.isClickable() && !(taker instanceof ViewPager || taker instanceof AdapterView || taker instanceof RecyclerView) && taker.getParent() instanceof View) taker = (View) taker.getParent();
					if (taker.isClickable()) v = taker;
					// 手指点在翻页视图上, 点到的是当前这一页
					for (int i = 0; v instanceof ViewPager && i < ((ViewGroup) v).getChildCount(); i++) {
						View page = ((ViewGroup) v).getChildAt(i);
						// The page whose left edge equals the pager's scroll offset is the one on
						// screen.
						if (page.getLeft() == v.getScrollX()) v = tapTarget(page);
					}
					// 与手指一样, 点不动停用的控件; 单选、复选按钮变了状态也是点到了 (监听的是状态)
					boolean checked = v instanceof Checkable && ((Checkable) v).isChecked();
					// `?:` binds looser than `|`, and the non-short-circuit `|` makes
					// `performClick` run before the checked state is compared. A checkbox with no
					// click listener returns false but flips, so it prints "clicked".
					System.out.println(!v.isEnabled() ? "not enabled" : v.performClick() | (v instanceof Checkable && ((Checkable) v).isChecked() != checked) ? "clicked" : "click did nothing");
				} else if (w[0].equals("type")) {
					((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
				} else if (w[0].equals("item")) {
					item(find(w[1]), Integer.parseInt(w[2]));
				} else if (w[0].equals("drag")) {
					String[] n = w[2].split("\\s+");
					drag((AdapterView<?>) find(w[1]), Integer.parseInt(n[0]), Integer.parseInt(n[1]));
				} else if (!w[0].isEmpty()) {
					System.out.println("commands: screen, click ID, type ID TEXT, item ID N, drag ID FROM TO, back, wait MS, quit");
				}
				// Errors are reported and the session goes on with the next line.
				if (!w[0].equals("wait")) settle(1500);
			} catch (Throwable t) {
				report(t);
			}
			System.out.flush();
		}
	}

	/** 返回键: 与真机一样先到打开着的对话框 (可获焦点的弹出窗口由它自己关掉), 没有时到最里面的页面 (onKeyDown, onKeyUp, onBackPressed). */
	private void back() {
		// The popup is checked first. A popup that is showing but not focusable skips the dialog
		// check and sends the key to the activity.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Dialog d = ShadowDialog.getLatestDialog();
		if (p != null && p.isShowing()) {
			if (p.isFocusable()) {
				p.dismiss();
				return;
			}
		} else if (d != null && d.isShowing()) {
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		Activity a = top();
		while (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null) a = ((ActivityGroup) a).getCurrentActivity();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void report(Throwable t) {
		System.out.println("error: " + t);
		// Only frames of classes in packages starting with "com." are printed.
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
			// Searching down from the top finds the instance nearest the top. singleTop matches
			// only when that instance is the top itself.
			if (stack.get(i).get().getClass() != c || !(clearTop || mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1)) continue;
			ActivityController<? extends Activity> found = stack.get(i);
			boolean top = i == stack.size() - 1;
			while (stack.size() > i + 1) {
				ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
				above.pause().stop().destroy();
				System.out.println("<- " + above.get().getClass().getSimpleName());
			}
			System.out.println("-> " + c.getSimpleName() + " (again)");
			(top ? found.pause() : found.restart()).newIntent(parcelled(intent)).resume();
			return;
		}
		ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// The previous page pauses before the new one is built and stops only after it is up, as
		// on a device; if building fails, the previous page is resumed instead.
		if (prev != null) prev.pause();
		System.out.println("-> " + c.getSimpleName());
		try {
			// `setup()` drives the new activity through to resumed and visible, and `focus` then
			// gives it window focus.
			stack.add(focus(Robolectric.buildActivity(c, parcelled(intent)).setup()));
		} catch (Throwable t) {
			report(t);
			if (prev != null) prev.resume();
			return;
		}
		if (prev != null) prev.stop();
	}

	/**
	 * 设备的图库与裁剪 (系统自带的应用): 选图取图库 (PHOTOS) 的第一张, 裁剪原样不动; 要求写进 EXTRA_OUTPUT 的文件时照写,
	 * 再把结果回给请求它的页面. 别的外部应用这台设备上没有.
	 */
	private void picture(Intent request) throws Exception {
		boolean crop = "com.android.camera.action.CROP".equals(request.getAction());
		// Any other action with no component is ignored without output.
		if (!crop && !Intent.ACTION_GET_CONTENT.equals(request.getAction()) && !Intent.ACTION_PICK.equals(request.getAction())) return;
		Uri picked = crop ? request.getData() : null;
		String path = crop ? picked.getPath() : null;
		// The query goes through the content resolver to the Gallery and is ordered by `_id`, so
		// the first image by file name is picked.
		if (!crop) try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id", "_data"}, null, null, "_id")) {
			if (c != null && c.moveToFirst()) {
				picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
				path = c.getString(1);
			}
		}
		if (picked == null) {
			System.out.println("the gallery is empty (see PHOTOS)");
			return;
		}
		Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The image is copied only when the output file is a different file from the source.
		if (out != null && !new File(path).equals(new File(out.getPath()))) Files.copy(new File(path).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity a = top();
		while (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null) a = ((ActivityGroup) a).getCurrentActivity();
		// The original request is passed so the shadow can match it to its request code.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(out != null ? out : picked));
		System.out.println("picture: " + path);
	}

	/** 交给另一个页面的 Intent 是经过 Parcel 的副本, 与 Android 跨进程传递时一样: 两边各有各的 extras. */
	private static Intent parcelled(Intent intent) {
		if (intent == null) return null;
		Parcel p = Parcel.obtain();
		try {
			// Writing, rewinding to position 0 and reading back gives an independent copy; the
			// parcel is recycled even if reading fails.
			intent.writeToParcel(p, 0);
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			p.recycle();
		}
	}

	/** 最上面的页面的窗口得到焦点 (Android 在它显示后告诉它). */
	private static ActivityController<? extends Activity> focus(ActivityController<? extends Activity> a) {
		// The window callback is the activity itself.
		a.get().getWindow().getCallback().onWindowFocusChanged(true);
		return a;
	}

	/** 以真实时间推进主线程 ms 毫秒, 让网络回应、延时消息、新页面和结束的页面都得到处理. */
	private void settle(long ms) throws Exception {
		long last = System.currentTimeMillis();
		// Each pass sleeps about 20 ms, so 1500 ms is roughly 75 passes of clock advance, draw and
		// bookkeeping.
		for (long end = last + ms; System.currentTimeMillis() < end; ) {
			// 应用的时钟随真实时间走
			long now = System.currentTimeMillis();
			// The fake clock advances by the real time since the last pass, at least 1 ms, so
			// delayed messages fire on real time.
			run(Math.max(now - last, 1));
			last = now;
			if (!stack.isEmpty()) draw();
			Intent next;
			// Intents with a component open a page; those without one (image pick or crop) go to
			// `picture`.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) launch(next);
				else picture(next);
			}
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				// A new service instance is built for each start request and given one start
				// command.
				if (next.getComponent() != null) Robolectric.buildService(
						Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
			}
			// Going from the top down keeps lower indices valid after `remove(i)`.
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
				// Only when the top page closed does the one below get its result and come back to
				// the front; a finished page lower down is just removed.
				if (wasTop) {
					ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
					// The result intent is parcelled so the receiver gets its own copy of the
					// extras.
					shadowOf(prev.get()).receiveResult(a.getIntent(), shadowOf(a.get()).getResultCode(), parcelled(shadowOf(a.get()).getResultIntent()));
					focus(prev.restart().resume());
				}
			}
			// Only the latest toast is reported, even if several appeared in one pass.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				// 自定义视图的提示: 它的视图里写着的字
				View custom = ShadowToast.getLatestToast().getView();
				// Plain text wins; the custom view's texts are used only when there is no text and
				// a custom view exists.
				System.out.println("toast: " + (ShadowToast.getTextOfLatestToast() != null || custom == null ? ShadowToast.getTextOfLatestToast() : texts(custom)));
			}
			Thread.sleep(20);
		}
	}

	/** 主线程走 ms 毫秒: 时钟走到后处理到期的消息, 一帧最多一千条: 与真机一样, 不停重发自己的消息不让画面停下. */
	private static void run(long ms) {
		// Advancing the clock first makes delayed messages due before the looper is drained.
		ShadowSystemClock.advanceBy(ms, TimeUnit.MILLISECONDS);
		// The cap of 1000 tasks lets a page that keeps reposting messages still return control to
		// `settle`.
		for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private Bitmap display;

	/** 屏幕: 窗口有变动时画出最上面的窗口 (与真机的屏幕一样, 滚动中的视图画一次走一帧). */
	private void draw() {
		View root = top().getWindow().getDecorView();
		// Nothing is drawn before layout (width 0) or when no view has been invalidated.
		if (root.getWidth() == 0 || !root.isDirty()) return;
		// The bitmap is reused while the window size stays the same.
		if (display == null || display.getWidth() != root.getWidth() || display.getHeight() != root.getHeight()) display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		draw(root, new Canvas(display));
	}

	/** 画一帧: 与 ViewRootImpl 一样先布局 (有待布局的), 记下这一帧的时间, 视图的动画 (如图片的淡入) 随时钟走. */
	private static void draw(View root, Canvas canvas) {
		if (root.isLayoutRequested()) {
			// Measured exactly at the current size, so the root keeps its bounds and only its
			// children are laid out again.
			root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
			root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		}
		// `mAttachInfo` is null for a detached view; the drawing time it holds is what view
		// animations read.
		Object frame = ReflectionHelpers.getField(root, "mAttachInfo");
		if (frame != null) ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(canvas);
	}

	/** 软键盘: 弹出时占去屏幕下部的五分之二, 页面的窗口 (不是 adjustPan 或 adjustNothing 的) 随之变矮, 收起时复原. */
	private void keyboard(boolean shown) {
		if (stack.isEmpty()) return;
		Window w = top().getWindow();
		// `SOFT_INPUT_MASK_ADJUST` isolates the adjust bits from the other soft-input flags.
		int adjust = w.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
		if (adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN || adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) return;
		View root = w.getDecorView();
		// Example: a 1280 px window (640 dp at xhdpi) gets 512 px of bottom padding while the
		// keyboard is shown.
		root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), shown ? root.getHeight() * 2 / 5 : 0);
	}

	/** 正显示的对话框 (或弹出窗口), 没有时为 null. */
	private static View dialog() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A showing popup takes priority over a dialog.
		if (p != null && p.isShowing()) return p.getContentView().getRootView();
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	private View find(String name) {
		// The dialog is searched first, so an id there hides the same id on the page underneath.
		View v = dialog() == null ? null : find(dialog(), name);
		if (v == null) v = find(top().getWindow().getDecorView(), name);
		if (v == null) throw new IllegalArgumentException("no visible view " + name);
		return v;
	}

	/** 看得见: 显示着, 且不是 ViewPager 里当前页以外的一页. */
	private static boolean visible(View v) {
		if (!(v.getParent() instanceof ViewPager)) return v.isShown();
		ViewPager pager = (ViewPager) v.getParent();
		// Example: with pager width 720 and scroll 720, the page at left 720 is visible and the
		// one at 0 is not (720 is not < 720). A pager not yet laid out shows all its pages.
		return v.isShown() && (pager.getWidth() == 0 || Math.abs(v.getLeft() - pager.getScrollX()) < pager.getWidth());
	}

	private View find(View v, String name) {
		// An invisible view hides its whole subtree, so ids inside it are not found.
		if (!visible(v)) return null;
		// Depth-first search: the first match in child order wins.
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
			// Ids whose top byte is 0 are generated ids, not resources, so they get no name. A
			// failed lookup also gives null.
			return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void item(View v, int n) {
		// 下拉刷新的外壳里是列表
		if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
		if (v instanceof AdapterView || v instanceof RecyclerView) {
			// `scrollIn` throws if the row cannot be brought on screen.
			View row = scrollIn(v, n);
			// 行 (或行里的视图) 自己有点击监听时, 手指点到的是它 (与真机一样), 否则是列表的 item 点击
			View target = tapTarget(row);
			// A RecyclerView has no item-click callback, so its rows are always tapped directly.
			if (v instanceof RecyclerView || target.hasOnClickListeners()) target.performClick();
			else ((AdapterView<?>) v).performItemClick(row, n, ((AdapterView<?>) v).getItemIdAtPosition(n));
		} else if (v instanceof SeekBar) {
			// 手指按住滑块拖到 N 再松开: 监听者收到开始、来自用户的变化和结束
			ReflectionHelpers.callInstanceMethod(v, "onStartTrackingTouch");
			// The arguments are the progress, from-user true and animate false, so listeners see a
			// change made by the user.
			ReflectionHelpers.callInstanceMethod(ProgressBar.class, v, "setProgressInternal", ClassParameter.from(int.class, n), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
			ReflectionHelpers.callInstanceMethod(v, "onStopTrackingTouch");
		} else if (v instanceof RatingBar) {
			((RatingBar) v).setRating(n);
		} else if (v instanceof ViewPager) {
			((ViewPager) v).setCurrentItem(n, false);
		} else {
			// 标签行 (TabLayout, PagerSlidingTabStrip) 横向滚动, 各个标签在它里面的那一排之中
			ViewGroup row = v instanceof HorizontalScrollView ? (ViewGroup) ((ViewGroup) v).getChildAt(0) : (ViewGroup) v;
			// A tab index past the row's children gives an error instead of a null dereference.
			if (row.getChildAt(n) == null) throw new IllegalArgumentException("no row " + n);
			row.getChildAt(n).performClick();
		}
	}

	/** 不在屏幕上的行先滚进来, 等它出现 (列表可能还在滚动或加载更多), 返回它的视图. */
	private View scrollIn(View v, int n) {
		// A row already on screen is not scrolled to. Otherwise an AdapterView uses `setSelection`
		// and a RecyclerView uses `scrollToPosition`.
		if (row(v, n) == null && v instanceof AdapterView) ((AdapterView<?>) v).setSelection(n);
		else if (row(v, n) == null) ((RecyclerView) v).scrollToPosition(n);
		// Waits up to 20 × 50 ms of looper time, without drawing or handling new pages.
		for (int i = 0; i < 20 && row(v, n) == null; i++) run(50);
		View row = row(v, n);
		if (row == null) throw new IllegalArgumentException("no row " + n);
		return row;
	}

	/** 列表第 n 行在屏幕上的视图, 不在时为 null (RecyclerView 按画着的位置, 适配器出错后也一样). */
	private static View row(View v, int n) {
		// `getChildAt` gives null for an index out of range. Example: first visible position 5 and
		// n 7 gives child 2, while n 3 gives index -2 and null.
		if (v instanceof AdapterView) return ((AdapterView<?>) v).getChildAt(n - ((AdapterView<?>) v).getFirstVisiblePosition());
		RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForLayoutPosition(n);
		return h == null ? null : h.itemView;
	}

	/** 按住 FROM 行 (长按), 拖到 TO 行上松开; 与手指一样, 不在屏幕上的两行先滚进来. */
	private void drag(AdapterView<?> list, int from, int to) throws Exception {
		// TO is scrolled in first and FROM last, so FROM is certain to be on screen; TO must still
		// be visible with it.
		scrollIn(list, to);
		View a = scrollIn(list, from), b = row(list, to);
		if (b == null) throw new IllegalArgumentException("rows " + from + " and " + to + " are not on the screen together");
		// Row centres are in the list's own coordinates, which is what `dispatchTouchEvent` on the
		// list expects.
		float x0 = a.getLeft() + a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// The one-second hold is long enough for the long-press timeout to fire.
		settle(1000);
		// 按住期间行可能移动 (图片加载完, 列表滚动): 手指对准的是此刻的 TO 行
		b = row(list, to);
		if (b == null) throw new IllegalArgumentException("row " + to + " left the screen during the press");
		float x1 = b.getLeft() + b.getWidth() / 2f, y1 = b.getTop() + b.getHeight() / 2f;
		// Ten steps of 50 ms, linear in float: from y 100 to 300 the moves go to 120, 140, …, 300.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
			settle(50);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** 手指点在行上: 行自己没有点击监听时, 点到的是行里第一个有监听的视图 (如占满一行的图片). */
	private static View tapTarget(View row) {
		// Depth-first: the first descendant with a click listener wins, otherwise the row itself.
		if (row.hasOnClickListeners() || !(row instanceof ViewGroup)) return row;
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			View t = tapTarget(((ViewGroup) row).getChildAt(i));
			if (t.hasOnClickListeners()) return t;
		}
		return row;
	}

	// Prints the view tree of the top page (and of a showing dialog), then saves a screenshot of
	// both.
	private void screen() throws Exception {
		Activity a = top();
		System.out.println("== " + a.getClass().getName());
		View root = a.getWindow().getDecorView();
		print(root, "");
		if (dialog() != null) {
			System.out.println("== dialog");
			print(dialog(), "");
		}
		// At least 1 × 1 so a page not yet laid out still gives a bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		draw(root, canvas);
		View d = dialog();
		if (d != null) {
			// Dims the page behind, then centres the dialog on the screen.
			canvas.drawARGB(100, 0, 0, 0);
			canvas.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
			draw(d, canvas);
		}
		// File names count up with the page name, e.g. "3-MainActivity.png".
		File f = new File("target/screens/" + (++shots) + "-" + a.getClass().getSimpleName() + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + f.getPath());
	}

	private static String texts(View v) {
		// A TextView gives its own text; a group joins its children's texts with spaces; any other
		// view gives "".
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(b.length() > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString().trim();
	}

	private void print(View v, String indent) {
		// An invisible view is skipped together with everything inside it.
		if (!visible(v)) return;
		String id = idName(v);
		// 网页视图在这里画不出内容: 列出它载入的地址, 即用户看到的页面
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v instanceof WebView ? ((WebView) v).getUrl() : null;
		// Only views with an id or non-empty text get a line. Their children are indented under
		// them, while children of unprinted views keep the same indent.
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
