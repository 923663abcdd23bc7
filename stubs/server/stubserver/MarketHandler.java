package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身: 集市与订单部分的接口.
 * 集市商品在 goods 表 (goods_id, open_iid, title, picurl, price, yh_price, sum, cate_id, subcate_id, side:
 * product 成品 / material 材料), 首页入口在 market_hot (side, name, pic, hot_type, special_id, template),
 * 专题在 market_topics (topic_id, side, subject, pic, template). 分类取 course_cates.
 * 教程可买的东西在 hand_goods (hand_id, gtype, price), 名称图片与卖家取 courses 的行.
 * 订单在 orders 表 (c=Order): 新下的单为待付款 (daifukuan); 支付替身不付款, 所以它一直待付款.
 * 商城接口的信封是 status true/false 与 msg, 订单字段平铺在顶层.
 */
final class MarketHandler {
	private MarketHandler() {
	}

	static void register(StubServer s) {
		s.on("Shiji", "index", r -> home(r, "material"));
		s.on("Shiji", "product", r -> home(r, "product"));
		s.on("Shiji", "topicList", MarketHandler::topicList);
		s.on("Shiji", "getCateList", MarketHandler::cates);
		s.on("market", "goods", r -> goods(r, "material"));
		s.on("market", "products", r -> goods(r, "product"));
		s.on("Order", "get_hand_info", MarketHandler::handInfo);
		s.on("Order", "make_order", MarketHandler::makeOrder);
		s.on("Order", "order_buy", r -> orders(r, "uid"));
		s.on("Order", "order_seller", r -> orders(r, "seller_id"));
		s.on("Order", "order_detail", MarketHandler::detail);
		s.on("Order", "order_cancel", r -> setStatus(r, "daifukuan", "yiquxiao", "uid"));
		s.on("Order", "order_confirm_receipt", r -> setStatus(r, "yifahuo", "yiwancheng", "uid"));
		s.on("Cashier", "index", MarketHandler::wxPay);
	}

	/** 集市首页: 入口, 精选商品 (按销量), 专题 (首页的一页). */
	static Object home(Req r, String side) {
		Store st = r.server.store;
		List<Map<String, Object>> best = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : sorted(st.where("goods", "side", side), "1")) {
			if (best.size() < 4) best.add(item(g));
		}
		return StubServer.ok(Store.row("hot", st.where("market_hot", "side", side), "best", best,
				"topic", topics(r, side), "topicBest", new ArrayList<Object>()));
	}

	static Object topicList(Req r) {
		List<Map<String, Object>> t = topics(r, "product".equals(r.str("page")) ? "product" : "material");
		return t.isEmpty() ? StubServer.fail(-1, "没有更多了") : StubServer.ok(t);
	}

	private static List<Map<String, Object>> topics(Req r, String side) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : StubServer.page(r.server.store.where("market_topics", "side", side), r, "topic_id")) {
			Map<String, Object> m = Store.copy(t, "topic_id", "subject", "pic", "template");
			m.put("topic_name", t.get("subject"));
			m.put("host_pic", t.get("pic"));
			m.put("last_id", String.valueOf(t.get("topic_id")));
			out.add(m);
		}
		return out;
	}

	/** 分类 (CourseCate: cate_id, cate_name, son). */
	@SuppressWarnings("unchecked")
	static Object cates(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.server.store.rows("course_cates")) {
			List<Map<String, Object>> son = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> k : (List<Map<String, Object>>) c.get("child")) {
				son.add(Store.row("cate_id", String.valueOf(k.get("id")), "cate_name", k.get("name"), "parent_id", String.valueOf(c.get("id")),
						"baichuan_id", String.valueOf(k.get("id")), "cate_leve", 2));
			}
			out.add(Store.row("cate_id", String.valueOf(c.get("id")), "cate_name", c.get("name"), "cate_pic", "http://imgs.example/cate/" + c.get("id") + ".png",
					"parent_id", "0", "cate_leve", 1, "son", son));
		}
		return Store.row("status", 1, "info", "", "data", out, "material", new ArrayList<Object>(), "tools", new ArrayList<Object>());
	}

	/** 一类商品: cate (0 为全部), subcate (0 为全部), sort 0 新品 / 1 销量, 按 page 与 pagesize 分页. */
	static Object goods(Req r, String side) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : r.server.store.where("goods", "side", side)) {
			if (matches(g.get("cate_id"), r.str("cate")) && matches(g.get("subcate_id"), r.str("subcate"))) all.add(g);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : StubServer.page(sorted(all, r.str("sort")), r, "goods_id")) out.add(item(g));
		return StubServer.ok(out);
	}

	private static boolean matches(Object value, String wanted) {
		return wanted.isEmpty() || "0".equals(wanted) || "null".equals(wanted) || Store.same(value, wanted);
	}

	private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String sort) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		if ("1".equals(sort)) Collections.sort(out, (a, b) -> Long.compare(num(b.get("sum")), num(a.get("sum"))));
		return out;
	}

	private static long num(Object o) {
		try {
			return Long.parseLong(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> item(Map<String, Object> g) {
		Map<String, Object> m = Store.copy(g, "open_iid", "picurl", "title", "price", "yh_price");
		m.put("sum", String.valueOf(g.get("sum")));
		return m;
	}

	/** 教程的材料包 (gtype material) 或成品 (goods): 名称, 价格, 图, 卖家. */
	static Object handInfo(Req r) {
		Map<String, Object> course = r.server.store.find("courses", "hand_id", r.str("hand_id"));
		Map<String, Object> g = sale(r, r.str("hand_id"), r.str("gtype"));
		if (course == null || g == null) return Store.row("status", false, "msg", "该商品已下架");
		return Store.row("status", true, "msg", "", "data", Store.row("subject", course.get("subject"), "price", g.get("price"),
				"host_pic", course.get("host_pic"), "gtype", r.str("gtype"), "user_id", String.valueOf(course.get("user_id"))));
	}

	private static Map<String, Object> sale(Req r, String handId, String gtype) {
		for (Map<String, Object> g : r.server.store.where("hand_goods", "hand_id", handId)) {
			if (Store.same(g.get("gtype"), gtype)) return g;
		}
		return null;
	}

	/** 下单: 须登录, 收货人, 手机与地址 (客户端已把详细地址接在地区后) 都要有; 价格取存储里的, 不信客户端; 记为待付款. */
	static Object makeOrder(Req r) {
		if (r.user() == null) return Store.row("status", false, "msg", "请先登录");
		Map<String, Object> course = r.server.store.find("courses", "hand_id", r.str("hand_id"));
		Map<String, Object> g = sale(r, r.str("hand_id"), r.str("gtype"));
		if (course == null || g == null) return Store.row("status", false, "msg", "该商品已下架");
		for (String f : new String[] { "consignee", "mobile", "address" }) {
			if (r.str(f).isEmpty()) return Store.row("status", false, "msg", "请填写完整的收货信息");
		}
		String payType = r.str("pay_type").isEmpty() ? "zhifubao" : r.str("pay_type");
		long id = r.server.store.nextId("orders", "order_id");
		Map<String, Object> o = r.server.store.insert("orders", "order_id", Store.row("order_sn", String.valueOf(20260000000L + id),
				"uid", r.uid(), "orider_uname", r.user().get("uname"), "seller_id", String.valueOf(course.get("user_id")),
				"hand_id", r.str("hand_id"), "gtype", r.str("gtype"), "subject", course.get("subject"), "host_pic", course.get("host_pic"),
				"price", g.get("price"), "consignee", r.str("consignee"), "mobile", r.str("mobile"),
				"address", r.str("address"), "email", r.str("email"), "user_remarks", r.str("user_remarks"),
				"delivery", r.str("delivery"), "pay_type", payType, "order_status", "daifukuan",
				"add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
		return order(o);
	}

	private static Map<String, Object> order(Map<String, Object> o) {
		Map<String, Object> m = Store.copy(o);
		m.put("order_id", String.valueOf(o.get("order_id")));
		m.put("orider_uid", String.valueOf(o.get("uid")));
		m.put("status", true);
		m.put("msg", "");
		m.put("alipay", "out_trade_no=\"" + o.get("order_sn") + "\"&subject=\"" + o.get("subject") + "\"&total_fee=\"" + o.get("price") + "\"");
		return m;
	}

	/** 买家 (by 为 uid) 或卖家 (seller_id) 的订单, 按 last_id 分页, 带各状态的数目. */
	static Object orders(Req r, String by) {
		if (r.user() == null) return Store.row("status", false, "msg", "请先登录");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : r.server.store.where("orders", by, r.uid())) {
			if (r.str("hand_id").isEmpty() || "null".equals(r.str("hand_id")) || Store.same(o.get("hand_id"), r.str("hand_id"))) mine.add(o);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : StubServer.page(mine, r, "order_id")) list.add(order(o));
		Map<String, Object> out = Store.row("status", true, "msg", "", "list", list,
				"last_id", list.isEmpty() ? "" : list.get(list.size() - 1).get("order_id"), "all_count", String.valueOf(mine.size()));
		for (String s : new String[] { "daifukuan", "daifahuo", "yifahuo", "yiwancheng", "yiquxiao" }) {
			int n = 0;
			for (Map<String, Object> o : mine) if (s.equals(o.get("order_status"))) n++;
			out.put(s + "_count", String.valueOf(n));
		}
		return out;
	}

	/** 买家或卖家看一张订单. */
	static Object detail(Req r) {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("order_id"));
		if (o == null || !(Store.same(o.get("uid"), r.uid()) || Store.same(o.get("seller_id"), r.uid()))) {
			return Store.row("status", false, "msg", "订单不存在");
		}
		return order(o);
	}

	/** 订单状态从 from 改为 to, 只有 owner 字段为当前用户的能改. */
	static Object setStatus(Req r, String from, String to, String owner) {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("order_id"));
		if (o == null || !Store.same(o.get(owner), r.uid())) return Store.row("status", false, "msg", "订单不存在");
		if (!from.equals(o.get("order_status"))) return Store.row("status", false, "msg", "订单状态已改变");
		o.put("order_status", to);
		return Store.row("status", true, "msg", "");
	}

	/** 微信支付的预付单: 替身不收款, 只把单号交回, 订单仍待付款. */
	static Object wxPay(Req r) {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("oid"));
		if (o == null || !Store.same(o.get("uid"), r.uid())) return Store.row("status", false, "msg", "订单不存在");
		return Store.row("status", true, "msg", "", "data", Store.row("order_sn", o.get("order_sn"), "wxappid", "wxstub", "wxappkey", "stub",
				"wxpartnerid", "stub", "wxprepayid", "prepay" + o.get("order_id"), "noncestr", "n" + o.get("order_id"),
				"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
	}
}
