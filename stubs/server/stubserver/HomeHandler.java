/*
 * Answers the start-up, home page, sign-in, membership, agreement and error-log requests from the
 * store's tables. It uses fixed image addresses and flags where the server content would go. The
 * membership payment answers carry placeholder fields, such as the constant wxappid and the sign
 * "unsigned", in place of real signing data.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身: 启动与首页部分的接口. 在 register 里登记, 例如
 *   s.on("Index", "indexnew", HomeHandler::home);
 * 动作写成 static Object 名字(Req r), 从 r.params 读参数, 用 r.server.store 读写表, 回 StubServer.ok(...) / fail(...).
 */
final class HomeHandler {
	private HomeHandler() {
	}

	static void register(StubServer s) {
		s.on("Index", "start", HomeHandler::start);
		s.on("Index", "token", HomeHandler::token);
		s.on("Index", "deviceinfo", HomeHandler::deviceInfo);
		s.on("Index", "newVersions", HomeHandler::newVersions);
		s.on("City", "cityList", r -> StubServer.ok(r.server.store.rows("cities"))); // 城市库: code, name, c_state, latitude, longitude
		s.on("course", "ccate", r -> StubServer.ok(r.server.store.rows("course_cates")));
		s.on("Index", "indexNewest", HomeHandler::indexNewest);
		s.on("Index", "salonList", HomeHandler::salons);
		s.on("Mobnotice", "friends", HomeHandler::friends);
		s.on("vip", "personalHomePage", r -> r.user() == null ? StubServer.fail(-1, "请先登录")
				: StubServer.ok(Store.row("vip_type", r.user().get("vip_type"), "formatTime", r.user().get("vip_time"))));
		s.on("vip", "openingMember", HomeHandler::vipOffers);
		s.on("Log", "index", HomeHandler::errorLog);
		s.on("vip", "createOrder", HomeHandler::vipOrder);
		s.on("Copyright", "userAgreement", HomeHandler::agreement);
		s.on("Copyright", "Teacher_agreement", HomeHandler::agreement);
		s.on("Cashier", "vipPay", HomeHandler::vipPay);
		s.on("Sign", "signIn", HomeHandler::signIn);
		s.onPage("/topic.html", HomeHandler::topicPage);
	}

	/** 签到那天得的积分: 连续第几天就得几分, 最多 7 分. */
	static int signScore(long days) {
		return (int) Math.min(days, 7);
	}

	/**
	 * 用户的签到信息 (BeanSignInInfo): 最近一次签到 (signins 表, 新的在前) 的日期, 毫秒时间, 所得积分与连续天数;
	 * 昨天与今天都没签过时连续天数为 0. 登录的回答也带它 (sign_info).
	 */
	static Map<String, Object> signInfo(Store st, Object uid) {
		List<Map<String, Object>> mine = st.where("signins", "uid", uid);
		Map<String, Object> last = mine.isEmpty() ? null : mine.get(0);
		String today = day(0), yesterday = day(-1);
		long days = last != null && (today.equals(last.get("date")) || yesterday.equals(last.get("date"))) ? ((Number) last.get("num")).longValue() : 0;
		return Store.row("add_score", last == null ? "0" : String.valueOf(last.get("add_score")), "tomorrow_score",
				String.valueOf(signScore(days + 1)), "signIn_num", String.valueOf(days),
				"last_signin_date", last == null ? "" : last.get("date"), "last_signin_time", last == null ? 0L : last.get("time"));
	}

	static String day(int offset) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** 签到: 每人每天一次; 昨天签过则连续天数加一, 否则从 1 起; 积分加到用户上. 今天已签过时回 status 2 与签到信息. */
	static Object signIn(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return StubServer.fail(-1, "请先登录");
		Store st = r.server.store;
		Map<String, Object> info = signInfo(st, u.get("uid"));
		if (day(0).equals(info.get("last_signin_date"))) {
			Map<String, Object> out = StubServer.fail(2, "今天已经签过到了");
			out.put("data", info);
			return out;
		}
		long days = Long.parseLong(String.valueOf(info.get("signIn_num"))) + 1;
		int score = signScore(days);
		st.insert("signins", "id", Store.row("uid", u.get("uid"), "date", day(0), "time", System.currentTimeMillis(), "add_score", score, "num", days));
		u.put("score", String.valueOf(Long.parseLong(String.valueOf(u.getOrDefault("score", "0"))) + score));
		return StubServer.ok(signInfo(st, u.get("uid")));
	}

	/** 启动页: 广告图 (adverts 表的第一行) 与停服提示; 广告有效期从现在起算 valid_days 天. */
	static Object start(Req r) {
		Map<String, Object> ad = r.server.store.rows("adverts").isEmpty() ? null : r.server.store.rows("adverts").get(0);
		Map<String, Object> logo = ad == null ? Store.row("isneedload", false)
				: Store.row("isneedload", true, "big_url", ad.get("big_url"), "middle_url", ad.get("middle_url"),
						"small_url", ad.get("small_url"),
						"time", String.valueOf(System.currentTimeMillis() / 1000 + 86400L * Long.parseLong(String.valueOf(ad.get("valid_days")))));
		return StubServer.ok(Store.row("suspense", "false", "notice_url", "", "logoInfo", logo));
	}

	/** 推送令牌: 记下设备与当前用户. */
	static Object token(Req r) {
		r.server.store.insert("push_tokens", "id", Store.row("token", r.str("token"), "version", r.str("version"),
				"device", r.str("app_token"), "uid", r.uid()));
		return StubServer.ok(null);
	}

	static Object deviceInfo(Req r) {
		r.server.store.insert("devices", "id", new java.util.LinkedHashMap<String, Object>(r.params));
		return StubServer.ok(null);
	}

	/** 版本与会话检查: 会话有效回 1, 否则回 -120301 (应用据此清掉本地登录); city 是城市表的版本, a_code 与 a_file 是最新安装包 (app_versions 的第一行) 的版本号与下载地址. */
	static Object newVersions(Req r) {
		Map<String, Object> data = Store.row("city", r.server.store.rows("cities").size());
		data.putAll(r.server.store.rows("app_versions").get(0));
		Map<String, Object> out = StubServer.ok(data);
		if (r.user() == null) {
			out.put("status", -120301);
			out.put("info", "未登录");
		}
		return out;
	}

	/** 首页精选: 轮播, 导航, 广告位, 开通会员入口图, 以及热门专题 (课程专题在前, 再是标了 featured 的教程). */
	static Object indexNewest(Req r) {
		Store st = r.server.store;
		List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : st.rows("topics")) {
			hot.add(Store.row("topic_id", t.get("topic_id"), "topic_type", "course", "subject", t.get("subject"), "pic", t.get("pic"),
					"mob_h5_url", t.get("mob_h5_url")));
		}
		for (Map<String, Object> c : st.where("courses", "featured", true)) {
			hot.add(Store.row("topic_id", c.get("hand_id"), "topic_type", "hand", "subject", c.get("subject"), "pic", c.get("host_pic")));
		}
		return StubServer.ok(Store.row("slide", st.rows("home_slides"), "navigation", st.rows("home_navigation"),
				"advance", st.rows("home_advance"), "membersOpened", Store.row("url", "http://imgs.example/vip/open.png", "width", "750", "height", "120"),
				"hotTopic", hot));
	}

	/**
	 * 课程专题的网页 (topics 表的 mob_h5_url: topic.html?from=course&topic_id=): 图, 名称, 说明与收录的教程 (点开是 sgk://courseDetail);
	 * 应用的 分享 调页面的 androidGetShareCon(), 它把名称, 图与说明交给 AndroidCallBack.getShareContent.
	 */
	static Object topicPage(Req r) {
		Store st = r.server.store;
		Map<String, Object> t = st.find("topics", "topic_id", r.str("topic_id"));
		if (t == null) return StubServer.html("专题不存在", "专题不存在");
		StringBuilder courses = new StringBuilder();
		for (Object id : (List<?>) t.get("hands")) {
			Map<String, Object> c = st.find("courses", "hand_id", id);
			if (c != null) courses.append("<li><a href=\"sgk://courseDetail?courseId=").append(id).append("\">").append(c.get("subject")).append("</a></li>");
		}
		return StubServer.html(t.get("subject"), "<script>function androidGetShareCon() { AndroidCallBack.getShareContent(" + Json.write(t.get("subject")) + ", "
				+ Json.write(t.get("pic")) + ", " + Json.write(t.get("description")) + "); }</script><img src=\"" + t.get("pic") + "\"><h2>" + t.get("subject")
				+ "</h2><p>" + t.get("description") + "</p><ul>" + courses + "</ul>");
	}

	/** 直播间 (沙龙) 列表, 带主讲人的资料. */
	static Object salons(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : r.server.store.rows("salons")) {
			Map<String, Object> u = r.server.store.find("users", "uid", g.get("teacher_id"));
			Map<String, Object> row = Store.copy(g);
			row.put("uname", u == null ? "" : u.get("uname"));
			row.put("avatar", u == null ? "" : u.get("avatar"));
			row.put("is_daren", u == null ? "0" : u.get("hand_daren"));
			out.add(row);
		}
		return StubServer.ok(out);
	}

	/** 关注的人的动态: 他们发的教程与关注, 新的在前; act=lt&id= 取比 pmid 更早的. */
	static Object friends(Req r) {
		Store st = r.server.store;
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : st.where("follows", "uid", r.uid())) {
			Map<String, Object> u = st.find("users", "uid", f.get("to_uid"));
			if (u == null) continue;
			for (Map<String, Object> c : st.where("courses", "user_id", u.get("uid"))) {
				out.add(Store.row("pmid", c.get("add_time"), "type", "course", "user_id", u.get("uid"), "user_name", u.get("uname"),
						"head_pic", u.get("avatar"), "timeline", AccountHandler.show(c.get("add_time")), "event_action", "发布了教程", "event_message", c.get("subject"),
						"course", java.util.Arrays.asList(Store.row("hand_id", c.get("hand_id"), "host_pic", c.get("host_pic"), "zhuti", c.get("subject"),
								"user_name", u.get("uname"), "head_pic", u.get("avatar")))));
			}
		}
		out.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("pmid"))), Long.parseLong(String.valueOf(a.get("pmid")))));
		r.params.put("last_id", r.str("id"));
		return StubServer.ok(StubServer.page(out, r, "pmid"));
	}

	/** 开通会员页: 套餐 (vip_packages 表), 各张图与当前用户的会员状态. */
	static Object vipOffers(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> pic = Store.row("url", "http://imgs.example/vip/top.png", "width", "750", "height", "300");
		return StubServer.ok(Store.row("topPic", pic, "titleBack", Store.row("url", "http://imgs.example/vip/title.png", "width", "750", "height", "80"),
				"memberRules", Store.row("url", "http://imgs.example/vip/rules.png", "width", "750", "height", "400"),
				"annualMemberRules", Store.row("url", "http://imgs.example/vip/annual.png", "width", "750", "height", "400"),
				"user", Store.row("userPic", u.get("avatar"), "uname", u.get("uname"), "vip_type", u.get("vip_type"), "formatTime", u.get("vip_time")),
				"vipPackage", r.server.store.rows("vip_packages")));
	}

	/** 应用上报的出错请求: token 须是用 key 包装出的密钥加密的日志口令 (同 LogUploadService), 记在 error_logs 表里. */
	static Object errorLog(Req r) {
		if (r.str("key").isEmpty() || r.str("token").isEmpty()) return StubServer.fail(-1, "缺少校验");
		if (!"YOUR_LOG_AES_KEY".equals(AccountHandler.decrypt(r.str("token"), "YOUR_TOKEN_SALT" + r.str("key") + "YOUR_TOKEN_SALT"))) {
			return StubServer.fail(-1, "校验失败");
		}
		r.server.store.insert("error_logs", "id", Store.row("url", r.str("requestUrl"), "param", r.str("requestParam"),
				"response", r.str("responseData"), "others", r.str("others"), "version", r.str("version")));
		return StubServer.ok(null);
	}

	/** 开通会员下单: type 是月数, 须是 vip_packages 里有的套餐; pay_type 1 是支付宝, 2 是微信 (回应用认的名字); 订单记为未付款, 付款由付款替身回答 (从不付款). */
	static Object vipOrder(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> pack = r.server.store.find("vip_packages", "month", r.str("type"));
		if (pack == null) return StubServer.fail(-2, "没有这个套餐");
		Map<String, Object> o = r.server.store.insert("vip_orders", "order_id", Store.row("order_sn", "VIP" + System.currentTimeMillis(),
				"uid", r.uid(), "month", pack.get("month"), "price", pack.get("price"), "pay_type", "2".equals(r.str("pay_type")) ? "weixin" : "zhifubao",
				"platform", r.str("platform"), "paid", false, "add_time", System.currentTimeMillis() / 1000));
		String subject = "会员 " + pack.get("month") + " 个月";
		return StubServer.ok(Store.row("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "subject", subject,
				"price", pack.get("price"), "order_status", "0", "add_time", o.get("add_time"), "type", "sgk_vip", "pay_type", o.get("pay_type"),
				"alipay", "out_trade_no=\"" + o.get("order_sn") + "\"&subject=\"" + subject + "\"&total_fee=\"" + pack.get("price") + "\""));
	}

	/** 协议页 (m=Copyright, a 为协议名): agreements 表里的标题与正文写成网页, 标题是网页的 title. */
	static Object agreement(Req r) {
		Map<String, Object> a = r.server.store.find("agreements", "a", r.str("a"));
		if (a == null) return "<html><body>协议不存在</body></html>";
		return StubServer.article(a);
	}

	/** 会员订单的微信预付单: oid 是会员订单号 (order_sn), 须是当前用户的; 字段同 MarketHandler.wxPay, 付款由微信替身回答 (从不付款). */
	static Object vipPay(Req r) {
		Map<String, Object> o = r.server.store.find("vip_orders", "order_sn", r.str("oid"));
		if (o == null || !Store.same(o.get("uid"), r.uid())) return StubServer.fail(-2, "订单不存在");
		return StubServer.ok(Store.row("order_sn", o.get("order_sn"), "wxappid", "wxstub", "wxappkey", "stub", "wxpartnerid", "stub",
				"wxprepayid", "prepay" + o.get("order_sn"), "noncestr", "n" + o.get("order_id"),
				"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
	}
}
