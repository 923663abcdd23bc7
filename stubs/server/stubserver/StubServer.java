/*
 * 这是应用服务器的替身 (stand-in): 真正的服务器拿不到, 这里用 JDK 自带的 HttpServer 写一个小的, 回答代码里的每个主机.
 *
 * 单独运行 (在项目根目录, 需要 root 才能用 80 端口; 类路径上要有 zxing 的 core, 线下课票的二维码用它):
 *   javac -cp zxing-core.jar -d target/stubserver stubs/server/stubserver/*.java
 *   java -cp target/stubserver:zxing-core.jar stubserver.StubServer          (-Dstub.port=8080 换端口, -Dstub.data=文件 换数据,
 *   -Dstub.ip=127.0.0.5 换地址: 配一份把主机名指到该地址的 hosts 文件, 可与别的替身同时跑)
 * 应用的 JVM 用 -Djdk.net.hosts.file=stubs/hosts 把代码里的主机名都指到 127.0.0.1.
 *
 * 数据: stubs/server/data.json, 顶层每个键是一张表 (一列对象); 运行时的修改只在内存里.
 * 路由: index.php 的请求按 c (旧版用 m) 与 a 的小写 (没有则为 index) 分给 on(c, a, 动作); 整个主机
 * 自有协议的, 用 onHost(主机, 动作); 一张网页 (不是 index.php) 用 onPage(路径, 动作). 没人接的: 存过的上传原样返回, 看着像图片的回一张纯色占位 PNG,
 * 其余 index.php 请求回 status 0 并在日志里打印 "NO ROUTE", 方便补上.
 * 回答: 动作返回 Map/List 就写成 JSON (信封用 ok()/fail(): status, info, data), 返回 String 写成 HTML,
 * 返回 byte[] 写成 PNG.
 *
 * 加接口: 在自己那一部分的 XxxHandler.register 里写 s.on("User", "myCourse", XxxHandler::myCourse);
 * 动作是 static Object 方法 (Req r): 从 r.params 读参数, r.user() 取登录用户, s.store 读写表,
 * StubServer.page(行, r) 分页.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
	public interface Action {
		Object run(Req r) throws Exception;
	}

	public final Store store;
	/** 会话令牌 -> uid. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** 上传的文件: 路径 -> 内容. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Action> hosts = new HashMap<String, Action>();
	private final Map<String, Action> pages = new HashMap<String, Action>();
	private HttpServer http;
	/** 本进程里按端口开着的服务与用它的次数: 几个测试类先后 start(80) 时共用一个, 最后一个 stop 才关. */
	private static final Map<Integer, StubServer> RUNNING = new HashMap<Integer, StubServer>();
	private int users;

	public StubServer(Store store) {
		this.store = store;
		HomeHandler.register(this);
		CoursesHandler.register(this);
		CircleHandler.register(this);
		MarketHandler.register(this);
		CurriculumHandler.register(this);
		MakeHandler.register(this);
		AccountHandler.register(this);
		LiveHandler.register(this);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.getInteger("stub.port", 80));
		System.out.println("stub server on " + s.http.getAddress());
	}

	/**
	 * 读 stub.data (默认 stubs/server/data.json) 并在 127.0.0.1:port 上开始服务; port 为 0 时取空闲端口.
	 * 本进程已在该端口开着时返回那一个 (数据是共用的).
	 */
	public static synchronized StubServer start(int port) throws IOException {
		StubServer running = RUNNING.get(port);
		if (running != null) {
			running.users++;
			return running;
		}
		File data = new File(System.getProperty("stub.data", "stubs/server/data.json"));
		StubServer s = new StubServer(new Store(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
		s.http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), port), 50);
		s.http.createContext("/", ex -> s.handle(ex));
		s.http.start();
		s.users = 1;
		if (port != 0) RUNNING.put(port, s);
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		synchronized (StubServer.class) {
			if (--users > 0) return;
			RUNNING.values().remove(this);
		}
		http.stop(0);
	}

	public void on(String c, String a, Action action) {
		actions.put(c.toLowerCase() + "/" + a.toLowerCase(), action);
	}

	public void onHost(String host, Action action) {
		hosts.put(host.toLowerCase(), action);
	}

	public void onPage(String path, Action action) {
		pages.put(path, action);
	}

	/** 一张网页: title 是网页的标题, body 是正文. */
	static String html(Object title, String body) {
		return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** 一篇文章 (协议, 帮助) 的网页: 标题 (title) 也是正文的头, 再是正文 (body). */
	static String article(Map<String, Object> a) {
		return html(a.get("title"), "<h2>" + a.get("title") + "</h2><p>" + a.get("body") + "</p>");
	}

	public static Map<String, Object> ok(Object data) {
		return Store.row("status", 1, "info", "", "data", data);
	}

	public static Map<String, Object> fail(int status, String info) {
		return Store.row("status", status, "info", info, "data", null);
	}

	/**
	 * 一页行: 带 last_id (或 lastid, p) 时取该 id 之后的行 (idField 为行的 id 字段), 否则按 page
	 * (从 1 起) 取; 每页 pagesize (或 limit) 行, 默认 10.
	 */
	public static <T> List<T> page(List<T> rows, Req r, String idField) {
		int size = (int) r.num("pagesize", r.num("limit", 10));
		String last = !r.str("last_id").isEmpty() ? r.str("last_id") : !r.str("lastid").isEmpty() ? r.str("lastid") : r.str("p");
		int from = 0;
		if (!last.isEmpty() && !"0".equals(last)) {
			for (int k = 0; k < rows.size(); k++) {
				Object row = rows.get(k);
				if (row instanceof Map && Store.same(((Map<?, ?>) row).get(idField), last)) from = k + 1;
			}
		} else {
			from = (int) Math.max(0, (r.num("page", 1) - 1) * size);
		}
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	void handle(HttpExchange ex) {
		try {
			Req r = new Req(this, ex);
			Action act = hosts.get(r.host);
			boolean api = r.path.endsWith(".php") || r.params.containsKey("a") || r.params.containsKey("c");
			if (act == null && api) act = actions.get(r.action());
			if (act == null) act = pages.get(r.path);
			Object out;
			if (act != null) {
				out = act.run(r);
			} else if ("PUT".equals(r.method) || ("POST".equals(r.method) && !api)) {
				uploads.put(r.path, r.body);
				out = Store.row("status", 1);
			} else if (uploads.containsKey(r.path.replaceFirst("@!.*", ""))) {
				out = uploads.get(r.path.replaceFirst("@!.*", "")); // "@!样式" 是 OSS 的图片样式, 回原图
			} else if (api) {
				System.out.println("NO ROUTE " + r.host + r.path + " " + r.action());
				out = fail(0, "no route " + r.action());
			} else {
				out = placeholderPng(r.path);
			}
			byte[] bytes;
			String type;
			if (out instanceof byte[]) {
				bytes = (byte[]) out;
				type = "image/png";
			} else if (out instanceof String) {
				bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			}
			System.out.println(r.method + " " + r.host + r.path + " " + r.params + " -> " + (bytes.length > 300 || out instanceof byte[] ? bytes.length + " bytes" : new String(bytes, StandardCharsets.UTF_8)));
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				byte[] msg = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, msg.length);
				ex.getResponseBody().write(msg);
			} catch (IOException ignored) {
				// 连接已断
			}
			ex.close();
		}
	}

	/** 一张 64x64 的纯色 PNG, 颜色由路径决定, 所以不同的图看得出不同. */
	static byte[] placeholderPng(String path) throws IOException {
		int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		return png(64, 64, (x, y) -> rgb);
	}

	/** w x h 的 PNG, 每个点的颜色 (0xRRGGBB) 由 rgb(x, y) 给出. */
	static byte[] png(int w, int h, java.util.function.IntBinaryOperator rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = rgb.applyAsInt(x, y);
				raw.write(c >> 16 & 0xff);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { (byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w, (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] head = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(head);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xff);
		out.write(v >>> 8 & 0xff);
		out.write(v & 0xff);
	}
}
