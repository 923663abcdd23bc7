package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一次请求: 查询串与表单 (urlencoded 或 multipart) 合在 params 里, 上传的文件在 files 里, 会话按 cookie 找.
 */
public class Req {
	public static final String SESSION_COOKIE = "sgk_sid";

	public final StubServer server;
	public final HttpExchange exchange;
	public final String method;
	public final String host;
	public final String path;
	public final byte[] body;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** 上传的文件: 字段名 -> 内容; 文件名在 fileNames. */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	Req(StubServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.exchange = ex;
		this.method = ex.getRequestMethod();
		String h = ex.getRequestHeaders().getFirst("Host");
		this.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
		this.path = ex.getRequestURI().getPath();
		this.body = readAll(ex.getRequestBody());
		parseQuery(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.UTF_8));
		} else if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		}
	}

	/** 路由键: c (或旧版的 m) 与 a, 小写; 没有则为 index. */
	public String action() {
		String c = str("c").isEmpty() ? str("m") : str("c");
		return (c.isEmpty() ? "index" : c).toLowerCase() + "/" + (str("a").isEmpty() ? "index" : str("a")).toLowerCase();
	}

	public String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public long num(String name, long def) {
		try {
			return Long.parseLong(str(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String cookie(String name) {
		List<String> all = exchange.getRequestHeaders().get("Cookie");
		if (all == null) return null;
		for (String line : all) {
			for (String part : line.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) return kv[1];
			}
		}
		return null;
	}

	/** 已登录的用户 (users 表里的行), 没有会话则 null. */
	public Map<String, Object> user() {
		String uid = server.sessions.get(cookie(SESSION_COOKIE));
		return uid == null ? null : server.store.find("users", "uid", uid);
	}

	public String uid() {
		Map<String, Object> u = user();
		return u == null ? "" : String.valueOf(u.get("uid"));
	}

	/** 开一个会话并让客户端存下 cookie; 域取主机名的后两段, 好让同一站点的子域都带上它. */
	public void login(Object uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(token, String.valueOf(uid));
		String[] labels = host.split("\\.");
		String domain = labels.length >= 3 ? "; Domain=." + labels[labels.length - 2] + "." + labels[labels.length - 1] : "";
		exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/" + domain);
	}

	public void logout() {
		server.sessions.remove(cookie(SESSION_COOKIE));
	}

	/** 存下上传的文件, 返回之后能取回它的网址. */
	public String saveUpload(String field) {
		byte[] data = files.get(field);
		if (data == null) return null;
		String name = fileNames.get(field);
		String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String p = "/uploads/" + (server.uploads.size() + 1) + ext;
		server.uploads.put(p, data);
		return "http://imgs.example" + p;
	}

	private void parseQuery(String q) throws IOException {
		if (q == null) return;
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private void parseMultipart(String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				files.put(name, bytes);
				fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
