/*
 * api first handles the SDK methods that work without a known caller, who is looked up by the
 * token cookie and then by the token parameter. It refuses every other method with 1100 when there
 * is no caller, then handles chat, follows, live start and stop, charges and red packets. Any
 * method it does not list gets 404. The TLS port is opened only when the main stub port is 80, and
 * it hands requests to the same handle method as plain HTTP.
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 服务端替身: 直播部分的接口.
 * 应用的直播列表 (c=huajiao), 以及直播 SDK 的服务器 (HttpConstant: https://partner.examplelive.example/api/?sdk_module=..&sdk_method=..),
 * 后者回 {errno, errmsg, data}; 身份是 Cookie 里的 token (live_users 表).
 * SDK 的地址是 https: 这里另在 443 端口开 TLS, 证书 (target/stub-tls.p12, 口令 changeit) 第一次用时由 keytool 生成,
 * 应用的 JVM 用 -Djavax.net.ssl.trustStore=target/stub-tls.p12 -Djavax.net.ssl.trustStorePassword=changeit 信任它.
 * 回放的评论记录 (subtitle) 由 https://upload.static.examplelive.example/subtitle/{relateid}.gz 给出, 是 gzip 的 JSON.
 */
final class LiveHandler {
	static final String KEYSTORE = "target/stub-tls.p12";
	private static final String SDK_HOST = "partner.examplelive.example";
	private static final String STATIC_HOST = "upload.static.examplelive.example";

	private LiveHandler() {
	}

	static void register(StubServer s) {
		s.on("huajiao", "list", LiveHandler::roomList);
		s.on("bralefen", "binding", LiveHandler::binding);
		s.onHost(SDK_HOST, LiveHandler::api);
		s.onHost(STATIC_HOST, LiveHandler::subtitle);
		if (Integer.getInteger("stub.port", 80) == 80) startTls(s, Integer.getInteger("stub.tls.port", 443));
	}

	/** 443 端口上的 TLS, 请求交给同一个服务器处理; 端口已被占用 (另一个替身在跑) 时不开. */
	static void startTls(StubServer s, int port) {
		try {
			File ks = new File(KEYSTORE);
			if (!ks.isFile()) {
				ks.getParentFile().mkdirs();
				new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
						"-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit", "-validity", "3650",
						"-dname", "CN=" + SDK_HOST, "-ext", "SAN=dns:" + SDK_HOST + ",dns:" + STATIC_HOST
								+ ",dns:payment.examplelive.example,dns:upload.image.examplelive.example,ip:127.0.0.1"
								+ ",dns:m.sts.example,dns:oss-cn-beijing.aliyuncs.com,dns:sgk-image.oss-cn-beijing.aliyuncs.com")
						.inheritIO().start().waitFor();
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(ks)) {
				store.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(store, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's own TLS, also when run inside Robolectric
			ssl.init(kmf.getKeyManagers(), null, null);
			ssl.createSSLEngine(); // 先在这里建一次引擎: 在 Robolectric 里第一次建在服务线程上时连接会被重置
			HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), port), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", ex -> s.handle(ex));
			https.start();
		} catch (Exception e) {
			System.out.println("no TLS on " + port + ": " + e);
		}
	}

	// ---- 应用这边的直播列表 ----

	/** 直播列表: 直播与回放 (新到旧), 按 offset 翻页; user 是当前应用用户的直播账号 (status: 0 不能开播, 1/2 可以). */
	static Object roomList(Req r) {
		Store st = r.server.store;
		List<Map<String, Object>> all = st.rows("live_feeds");
		int from = r.str("offset").isEmpty() || "null".equals(r.str("offset")) ? 0 : Integer.parseInt(r.str("offset"));
		int size = 10;
		List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
		for (int k = from; k < Math.min(all.size(), from + size); k++) {
			Map<String, Object> f = all.get(k);
			Map<String, Object> host = st.find("live_users", "uid", f.get("author_uid"));
			feeds.add(Store.row("type", String.valueOf(f.get("type")), "author", Store.copy(host, "uid", "nickname"),
					"feed", Store.row("sn", f.get("sn"), "image", f.get("image"), "relateid", String.valueOf(f.get("relateid")),
							"title", f.get("title"), "watches", String.valueOf(f.get("watches"))),
					"relay", Store.row("channel", f.get("channel"), "usign", f.get("usign")),
					"sgk", host == null ? null : sgk(r, st.find("users", "uid", host.get("partner_uid")))));
		}
		Map<String, Object> me = st.find("live_users", "partner_uid", r.str("uid"));
		Map<String, Object> user = me == null ? null : Store.row("uid", String.valueOf(me.get("uid")), "token", me.get("token"), "status", me.get("status"));
		return StubServer.ok(Store.row("name", "花椒直播手工", "offset", String.valueOf(from + feeds.size()),
				"more", from + size < all.size(), "user", user, "feeds", feeds));
	}

	/** 主播在应用里的资料 (主播卡片): 作者, 会员与各项计数; 直播账号没绑应用用户时为 null. */
	static Map<String, Object> sgk(Req r, Map<String, Object> u) {
		if (u == null) return null;
		Map<String, Object> info = AccountHandler.userInfo(r, u);
		Object uid = u.get("uid");
		return Store.row("author", Store.row("uid", String.valueOf(uid), "avatar", u.get("avatar"), "daren", u.get("hand_daren"),
				"uname", u.get("uname"), "title", u.get("desc"), "tb_url", u.get("tb_url")),
				"vip", Store.row("vip_type", u.get("vip_type")),
				"count", Store.row("fans", info.get("fen"), "follow", info.get("guan"),
						"circle", String.valueOf(AccountHandler.count(r.server.store, "circle_posts", "uid", uid)),
						"course", String.valueOf(AccountHandler.count(r.server.store, "courses", "user_id", uid)),
						"video", String.valueOf(AccountHandler.count(r.server.store, "video_courses", "uid", uid))));
	}

	/** 记下应用用户开播用的直播账号. */
	static Object binding(Req r) {
		Map<String, Object> u = r.server.store.find("live_users", "uid", r.str("bralefen_uid"));
		if (u == null) return StubServer.fail(0, "没有这个直播账号");
		if (r.user() != null) u.put("partner_uid", r.uid());
		return StubServer.ok(null);
	}

	// ---- 直播 SDK 的服务器 ----

	static Object ok(Object data) {
		return Store.row("errno", 0, "errmsg", "", "data", data);
	}

	static Object err(int errno, String msg) {
		return Store.row("errno", errno, "errmsg", msg, "data", null);
	}

	/** 按 sdk_method 分派. */
	static Object api(Req r) throws Exception {
		String m = r.str("sdk_method");
		Store st = r.server.store;
		Map<String, Object> me = st.find("live_users", "token", r.cookie("token"));
		if (me == null) me = st.find("live_users", "token", r.str("token"));
		switch (m) {
			case "user.active": {
				Map<String, Object> u = st.find("live_users", "uid", r.str("partner_uid"));
				if (u == null || !Store.same(u.get("token"), r.str("partner_token"))) return err(1101, "账号绑定失败");
				Map<String, Object> a = author(st, u, u);
				a.put("token", u.get("token"));
				return ok(a);
			}
			case "feed.getFeedInfo":
				return feedInfo(st, r.str("relateid"), me);
			case "user.me":
				return me == null ? err(1100, "请先登录") : ok(author(st, me, me));
			case "user.getUserInfo": {
				Map<String, Object> u = st.find("live_users", "uid", r.str("uid"));
				return u == null ? err(1002, "用户不存在") : ok(author(st, u, me));
			}
			case "Icon.list": {
				Map<String, Object> f = st.find("live_feeds", "relateid", r.str("liveid"));
				List<Object> labels = new ArrayList<Object>();
				if (f != null && f.get("label") != null) labels.add(f.get("label"));
				return ok(Store.row("list", labels));
			}
			case "message.check":
				return messages(r, st, me);
			case "share.getShareInfo":
			case "map.getLocation":
				return ok(Store.row("city", "", "address", ""));
			case "pocket.getMyPocket":
				return me == null ? err(1100, "请先登录") : ok(Store.row("balance", me.get("balance")));
			case "chargepack.list":
			case "chargepack.getlist":
				return ok(Store.row("pack_list", st.rows("live_charge_packs"), "virtual_name", "花椒豆"));
			case "exchange.getlist": {
				List<Object> list = new ArrayList<Object>();
				if (me != null) {
					for (Map<String, Object> o : st.where("live_orders", "uid", me.get("uid"))) {
						list.add(Store.row("time", o.get("time"), "amount", o.get("amount"), "status", o.get("status")));
					}
				}
				return ok(Store.row("list", list));
			}
		}
		if (me == null) return err(1100, "请先登录");
		switch (m) {
			case "chat.send": {
				Map<String, Object> f = st.find("live_feeds", "relateid", r.str("relateid"));
				if (f == null) return err(1201, "直播不存在");
				if (r.str("text").isEmpty()) return err(1202, "内容不能为空");
				addMessage(st, f, 1, me, r.str("text"));
				return ok(Store.row("list", new ArrayList<Object>()));
			}
			case "follow.add":
			case "follow.cancel": {
				Map<String, Object> u = st.find("live_users", "uid", r.str("uid"));
				if (u == null) return err(1002, "用户不存在");
				boolean add = m.equals("follow.add");
				boolean followed = isFollowed(st, me, u);
				if (add && !followed) {
					st.insert("live_follows", "id", Store.row("uid", me.get("uid"), "follow_uid", u.get("uid")));
				} else if (!add && followed) {
					for (Map<String, Object> row : st.where("live_follows", "uid", me.get("uid"))) {
						if (Store.same(row.get("follow_uid"), u.get("uid"))) st.rows("live_follows").remove(row);
					}
				}
				u.put("followers", count(st, "follow_uid", u.get("uid")));
				return ok(Store.row("followed", add));
			}
			case "report.add":
				st.insert("live_reports", "id", Store.row("uid", me.get("uid"), "target", r.str("uid")));
				return ok(null);
			case "praise.add":
			case "favorite.add": {
				Map<String, Object> f = st.find("live_feeds", "relateid", r.str("relateid"));
				if (f == null) return err(1201, "直播不存在");
				f.put("praises", num(f.get("praises")) + 1);
				return ok(null);
			}
			case "live.start": {
				long now = System.currentTimeMillis();
				Map<String, Object> f = st.insert("live_feeds", "relateid", Store.row("type", 1, "author_uid", me.get("uid"),
						"title", r.str("title").isEmpty() ? me.get("nickname") + "的直播" : r.str("title"), "image", me.get("avatar"),
						"sn", r.str("sn"), "channel", "live_handcraft", "usign", r.str("usign"), "watches", 0, "praises", 0,
						"location", r.str("location"), "tag", r.str("tag"), "started", now,
						"publishtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now))));
				return ok(Store.row("relateId", String.valueOf(f.get("relateid")), "duration", 0, "balance", String.valueOf(me.get("balance"))));
			}
			case "live.stop": {
				Map<String, Object> f = st.find("live_feeds", "relateid", r.str("relateid"));
				if (f == null || !Store.same(f.get("author_uid"), me.get("uid"))) return err(1201, "直播不存在");
				long duration = (System.currentTimeMillis() - num(f.get("started"))) / 1000;
				f.put("type", 2);
				f.put("duration", duration);
				addMessage(st, f, 3, me, "直播已结束");
				return ok(Store.row("relateId", String.valueOf(f.get("relateid")), "duration", duration, "balance", String.valueOf(me.get("balance"))));
			}
			case "charge.charge":
			case "charge.chargePack": {
				Map<String, Object> pack = st.find("live_charge_packs", "pack_id", r.str("charge_pack"));
				double price = pack != null ? Double.parseDouble(String.valueOf(pack.get("price_rmb"))) : Double.parseDouble(r.str("price_rmb").isEmpty() ? "0" : r.str("price_rmb"));
				if (price <= 0) return err(2101, "请选择充值金额");
				long amount = pack != null ? num(pack.get("amount")) : Math.round(price * 10);
				Map<String, Object> order = st.insert("live_orders", "order_id", Store.row("uid", me.get("uid"), "amount", amount,
						"price_rmb", price, "status", "未支付", "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
				return ok(Store.row("charge_info", Store.row("order_id", String.valueOf(order.get("order_id")), "amount", String.valueOf(amount),
						"price_rmb", String.valueOf(price), "pay_info", "out_trade_no=" + order.get("order_id") + "&total_fee=" + price)));
			}
			case "charge.partnerCharge":
				st.insert("live_orders", "order_id", Store.row("uid", me.get("uid"), "amount", r.str("amount"), "status", "未支付",
						"time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
				return err(2105, "支付未完成");
			case "redpacket.receive":
				return grab(st, me, r.str("sender"), r.str("ts_id"));
			case "redpacket.detail":
				return redPacketDetail(st, me, r.str("sender"), r.str("ts_id"), (int) r.num("start", 0), (int) r.num("length", 100));
		}
		return err(404, "no method " + m);
	}

	static long num(Object v) {
		try {
			return v == null ? 0 : (long) Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int count(Store st, String field, Object value) {
		return st.where("live_follows", field, value).size();
	}

	static boolean isFollowed(Store st, Map<String, Object> me, Map<String, Object> u) {
		if (me == null) return false;
		for (Map<String, Object> row : st.where("live_follows", "uid", me.get("uid"))) {
			if (Store.same(row.get("follow_uid"), u.get("uid"))) return true;
		}
		return false;
	}

	/** 用户资料 (AuthorBean), followed 是看的人 (viewer) 是否关注了他. */
	static Map<String, Object> author(Store st, Map<String, Object> u, Map<String, Object> viewer) {
		Map<String, Object> a = Store.copy(u, "uid", "nickname", "avatar", "gender", "location", "signature", "level", "balance");
		a.put("uid", String.valueOf(u.get("uid")));
		a.put("avatar_l", u.get("avatar"));
		a.put("followers", count(st, "follow_uid", u.get("uid")));
		a.put("followings", count(st, "uid", u.get("uid")));
		a.put("followed", isFollowed(st, viewer, u));
		return a;
	}

	static Object feedInfo(Store st, String relateid, Map<String, Object> me) {
		Map<String, Object> f = st.find("live_feeds", "relateid", relateid);
		if (f == null) return err(1201, "直播不存在");
		Map<String, Object> host = st.find("live_users", "uid", f.get("author_uid"));
		Map<String, Object> feed = Store.copy(f, "title", "image", "sn", "watches", "praises", "publishtime", "duration", "location");
		feed.put("relateid", String.valueOf(f.get("relateid")));
		if (num(f.get("type")) == 2) {
			feed.put("m3u8", "https://" + STATIC_HOST + "/replay/" + f.get("relateid") + ".m3u8");
			feed.put("subtitle", "https://" + STATIC_HOST + "/subtitle/" + f.get("relateid") + ".gz");
		}
		return ok(Store.row("type", num(f.get("type")), "author", author(st, host, me), "feed", feed,
				"relay", Store.row("channel", f.get("channel"), "usign", f.get("usign"))));
	}

	/** 一条直播间消息 (ChatBean), time 是它进来时离开播的毫秒数. */
	static Map<String, Object> addMessage(Store st, Map<String, Object> f, int type, Map<String, Object> sender, String text) {
		Map<String, Object> msg = Store.row("relateid", String.valueOf(f.get("relateid")), "type", type, "text", text,
				"sender_uid", sender == null ? null : sender.get("uid"), "watches", f.get("watches"),
				"time", Math.max(0, System.currentTimeMillis() - num(f.get("started"))));
		st.rows("live_messages").add(msg);
		msg.put("id", st.rows("live_messages").size());
		return msg;
	}

	static Map<String, Object> chat(Store st, Map<String, Object> msg, Map<String, Object> me) {
		Map<String, Object> c = Store.copy(msg, "type", "text", "watches", "redBean");
		c.put("id", String.valueOf(msg.get("id")));
		c.put("liveid", msg.get("relateid"));
		Map<String, Object> sender = st.find("live_users", "uid", msg.get("sender_uid"));
		if (sender != null) c.put("sender", author(st, sender, me));
		return c;
	}

	/** 从 offset (上次最后一条的 id) 之后的消息; 第一次来 (没有 offset) 时记为进场: 观看数加一, 发一条 type 10. */
	static Object messages(Req r, Store st, Map<String, Object> me) {
		Map<String, Object> f = st.find("live_feeds", "relateid", r.str("relateid"));
		if (f == null) return err(1201, "直播不存在");
		if (r.str("offset").isEmpty()) {
			f.put("watches", num(f.get("watches")) + 1);
			addMessage(st, f, 10, me, "进入直播间");
		}
		long offset = num(r.str("offset"));
		List<Object> list = new ArrayList<Object>();
		long last = offset;
		for (Map<String, Object> msg : st.rows("live_messages")) {
			if (Store.same(msg.get("relateid"), f.get("relateid")) && num(msg.get("id")) > offset) {
				list.add(chat(st, msg, me));
				last = Math.max(last, num(msg.get("id")));
			}
		}
		return ok(Store.row("list", list, "offset", String.valueOf(last)));
	}

	static Map<String, Object> redPacket(Store st, String sender, String tsId) {
		Map<String, Object> p = st.find("live_red_packets", "ts_id", tsId);
		return p != null && Store.same(p.get("sender_uid"), sender) ? p : null;
	}

	/** 抢红包: 平分剩下的, 每人一次. 2901 没有, 2902 抢完了, 2903 抢过了. */
	@SuppressWarnings("unchecked")
	static Object grab(Store st, Map<String, Object> me, String sender, String tsId) {
		Map<String, Object> p = redPacket(st, sender, tsId);
		if (p == null) return err(2901, "红包不存在");
		List<Object> receivers = (List<Object>) p.get("receivers");
		if (receivers == null) p.put("receivers", receivers = new ArrayList<Object>());
		for (Object o : receivers) {
			if (Store.same(((Map<String, Object>) o).get("t_uid"), me.get("uid"))) return err(2903, "已经抢过了");
		}
		long shares = num(p.get("shares"));
		if (receivers.size() >= shares) return err(2902, "红包抢完了");
		long given = 0;
		for (Object o : receivers) given += num(((Map<String, Object>) o).get("amount"));
		long amount = (num(p.get("amount")) - given) / (shares - receivers.size());
		receivers.add(Store.row("t_uid", String.valueOf(me.get("uid")), "nickname", me.get("nickname"), "icon", me.get("avatar"), "amount", amount));
		me.put("balance", num(me.get("balance")) + amount);
		return ok(Store.row("amount", amount));
	}

	@SuppressWarnings("unchecked")
	static Object redPacketDetail(Store st, Map<String, Object> me, String sender, String tsId, int start, int length) {
		Map<String, Object> p = redPacket(st, sender, tsId);
		if (p == null) return err(2901, "红包不存在");
		List<Object> receivers = p.get("receivers") == null ? new ArrayList<Object>() : (List<Object>) p.get("receivers");
		long mine = 0;
		for (Object o : receivers) {
			if (Store.same(((Map<String, Object>) o).get("t_uid"), me.get("uid"))) mine = num(((Map<String, Object>) o).get("amount"));
		}
		List<Object> page = new ArrayList<Object>(receivers.subList(Math.min(start, receivers.size()), Math.min(start + length, receivers.size())));
		return ok(Store.row("shares", p.get("shares"), "amount", p.get("amount"), "mamountself", mine, "receivers", page));
	}

	/** 回放的评论记录: [{offset, chat}] 的 gzip; 回放的播放列表 (/replay/{relateid}.m3u8, HLS, 一段, 长度是直播的 duration 秒); 其它路径回占位图. */
	static Object subtitle(Req r) throws Exception {
		if (r.path.matches("^/replay/\\w+\\.m3u8$")) {
			Map<String, Object> f = r.server.store.find("live_feeds", "relateid", r.path.replaceAll("^/replay/(\\w+)\\.m3u8$", "$1"));
			long seconds = num(f.get("duration"));
			return "#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds + ",\n" + f.get("relateid") + "/0.ts\n#EXT-X-ENDLIST\n";
		}
		if (!r.path.startsWith("/subtitle/")) return StubServer.placeholderPng(r.path);
		String relateid = r.path.replaceAll("^/subtitle/(\\w+)\\.gz$", "$1");
		List<Object> records = new ArrayList<Object>();
		for (Map<String, Object> msg : r.server.store.rows("live_messages")) {
			if (Store.same(msg.get("relateid"), relateid) && num(msg.get("type")) == 1) {
				Map<String, Object> rec = new LinkedHashMap<String, Object>();
				rec.put("offset", num(msg.get("time")));
				rec.put("chat", chat(r.server.store, msg, null));
				records.add(rec);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(Json.write(records).getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
