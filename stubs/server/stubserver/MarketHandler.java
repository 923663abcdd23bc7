package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身: 集市与订单部分的接口.
 * 集市商品在 goods 表 (goods_id, open_iid, title, picurl, price, yh_price, sum, cate_id, subcate_id, side:
 * product 成品 / material 材料), 首页入口在 market_hot (side, name, pic, hot_type, special_id, template),
 * 专题在 market_topics (topic_id, side, subject, pic, template, description, goods: 商品的 open_iid; template 4 是网页 mob_h5_url).
 * 分类取 course_cates.
 * 教程可买的东西在 hand_goods (hand_id, gtype, price), 名称图片与卖家取 courses 的行.
 * 订单在 orders 表 (c=Order): 新下的单为待付款 (daifukuan); 支付替身不付款, 所以它一直待付款.
 * 线下课 (offline_classes) 的报名与材料包也记在 orders (gtype class / class_material, 带 class_id); 免费课报名即报上名.
 * 订单付款后 (待发货) 卖家填运单 (shipping_company, shipping_number) 即已发货; 物流公司在 shipping_companies (name).
 * 众筹在 fundings (id, uid, projectName, describe, end_time 秒, open_status, tag, gears: 档位 key, price, gearsDescribe,
 * remark, ico_pic, unlimited, gearsNum); 支持一个档位即下一张 gtype funding 的订单, 支持人数按没取消的订单数;
 * 专题里的众筹网页是 shiji/funding.html?funding_id=.
 * 优惠券在 coupons 表 (sn, uid, discount, min_money, can_use, use_end 秒): uid 为空的券号可以兑换.
 * 商城接口的信封是 status true/false 与 msg, 订单字段平铺在顶层.
 */
final class MarketHandler {
	/** 订单状态; 在这里的位置乘 10 是它的数字状态 (order_status_code). */
	static final List<String> STATUS_CODES = Arrays.asList("yiquxiao", "daifukuan", "daifahuo", "yifahuo", "yiwancheng");

	private MarketHandler() {
	}

	static void register(StubServer s) {
		s.on("Shiji", "index", r -> home(r, "material"));
		s.on("Shiji", "product", r -> home(r, "product"));
		s.on("Shiji", "topicList", MarketHandler::topicList);
		s.on("Shiji", "topicInfo", MarketHandler::topicInfo);
		s.on("Shiji", "topicTag", MarketHandler::topicTags);
		s.on("Shiji", "topicListS", MarketHandler::topicListByTag);
		s.on("Shiji", "getCateList", MarketHandler::cates);
		s.on("market", "goods", r -> goods(r, "material"));
		s.on("market", "products", r -> goods(r, "product"));
		s.on("Order", "get_hand_info", MarketHandler::handInfo);
		s.on("Order", "make_order", MarketHandler::makeOrder);
		s.on("Order", "order_buy", r -> orders(r, "uid", "class", "funding")); // 课程与众筹的订单各有自己的列表
		s.on("Order", "order_seller", r -> orders(r, "seller_id"));
		s.on("Order", "order_detail", MarketHandler::detail);
		s.on("Order", "order_cancel", r -> setStatus(r, "daifukuan", "yiquxiao", "uid"));
		s.on("Order", "order_confirm_receipt", r -> setStatus(r, "yifahuo", "yiwancheng", "uid"));
		s.on("Cashier", "index", MarketHandler::wxPay);
		s.on("Order", "new_order_buy", MarketHandler::courseOrders);
		s.on("Order", "order_goods", MarketHandler::sellerGoods);
		s.on("Order", "hand_edit", MarketHandler::handEdit);
		s.on("Order", "getClassInfo", MarketHandler::classInfo);
		s.on("Order", "makeClassOrder", r -> classOrder(r, false));
		s.on("Order", "makeFreeOrder", r -> classOrder(r, true));
		s.on("Order", "classOrderList", r -> typedOrders(r, "class", -202));
		s.on("Order", "classOrderDetail", MarketHandler::detail);
		s.on("Handclass", "myKey", MarketHandler::classKey);
		s.on("Order", "fundingOrderList", MarketHandler::fundingOrders);
		s.on("User", "myCoupon", MarketHandler::coupons);
		s.on("User", "Coupons", MarketHandler::coupons);
		s.on("User", "bindCoupon", MarketHandler::bindCoupon);
		s.on("Order", "shipping_company_list", MarketHandler::shippingCompanies);
		s.on("Order", "shipping", MarketHandler::shipping);
		s.on("Crowdfunding", "details", MarketHandler::funding);
		s.onPage("/shiji/funding.html", MarketHandler::fundingPage);
		s.on("Order", "getGearsDetails", MarketHandler::gear);
		s.on("Order", "makeCrowdFundingOrder", MarketHandler::fundingOrder);
		s.on("Order", "getFundingOrder", MarketHandler::fundingOrderDetail);
	}

	/** 集市首页: 入口, 精选商品 (按销量), 专题 (首页的一页). */
	static Object home(Req r, String side) {
		Store st = r.server.store;
		List<Map<String, Object>> best = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : sorted(st.where("goods", "side", side), "1")) {
			if (best.size() < 4) best.add(item(g));
		}
		List<Object> topicBest = new ArrayList<Object>();
		for (Map<String, Object> t : st.where("market_topics", "side", side)) {
			if (topicBest.size() < 3) topicBest.add(t.get("pic"));
		}
		return StubServer.ok(Store.row("hot", st.where("market_hot", "side", side), "best", best,
				"topic", topics(r, side), "topicBest", topicBest));
	}

	/** 市集专题的标签 (page 为 product 或 material); app_code 随标签变化. */
	static Object topicTags(Req r) {
		List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : r.server.store.where("market_tags", "side", "product".equals(r.str("page")) ? "product" : "material")) {
			tags.add(Store.copy(t, "tag_id", "tag_name"));
		}
		return StubServer.ok(Store.row("app_code", String.valueOf(tags.hashCode()), "topicTagList", tags));
	}

	/** 一个标签下的市集专题; 用 last_id 翻页. */
	static Object topicListByTag(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : StubServer.page(r.server.store.where("market_topics", "tag_id", r.str("tag_id")), r, "topic_id")) out.add(topic(t));
		return StubServer.ok(out);
	}

	static Object topicList(Req r) {
		List<Map<String, Object>> t = topics(r, "product".equals(r.str("page")) ? "product" : "material");
		return t.isEmpty() ? StubServer.fail(-1, "没有更多了") : StubServer.ok(t);
	}

	private static List<Map<String, Object>> topics(Req r, String side) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : StubServer.page(r.server.store.where("market_topics", "side", side), r, "topic_id")) out.add(topic(t));
		return out;
	}

	private static Map<String, Object> topic(Map<String, Object> t) {
		Map<String, Object> m = Store.copy(t, "topic_id", "subject", "pic", "template", "mob_h5_url");
		m.put("topic_name", t.get("subject"));
		m.put("host_pic", t.get("pic"));
		m.put("last_id", String.valueOf(t.get("topic_id")));
		return m;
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

	static Map<String, Object> sale(Req r, String handId, String gtype) {
		for (Map<String, Object> g : r.server.store.where("hand_goods", "hand_id", handId)) {
			if (Store.same(g.get("gtype"), gtype)) return g;
		}
		return null;
	}

	/** 材料包或成品 (sale 的行) 在卖时为 "1". */
	static String onSale(Map<String, Object> g) {
		return g != null && !"0".equals(String.valueOf(g.get("state"))) ? "1" : "0";
	}

	/** 记下当前用户的一张待付款订单 (单号由 order_id 得来, 带付款方式与下单时间); fields 是其余的字段, 也可换掉这些. */
	static Map<String, Object> newOrder(Req r, Object... fields) {
		long id = r.server.store.nextId("orders", "order_id");
		Map<String, Object> o = Store.row("order_sn", String.valueOf(20260000000L + id), "uid", r.uid(), "orider_uname", r.user().get("uname"),
				"pay_type", r.str("pay_type").isEmpty() ? "zhifubao" : r.str("pay_type"), "order_status", "daifukuan",
				"add_time", AccountHandler.show(System.currentTimeMillis()));
		o.putAll(Store.row(fields));
		return r.server.store.insert("orders", "order_id", o);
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
		Map<String, Object> o = newOrder(r, "seller_id", String.valueOf(course.get("user_id")),
				"hand_id", r.str("hand_id"), "gtype", r.str("gtype"), "subject", course.get("subject"), "host_pic", course.get("host_pic"),
				"price", g.get("price"), "consignee", r.str("consignee"), "mobile", r.str("mobile"),
				"address", r.str("address"), "email", r.str("email"), "user_remarks", r.str("user_remarks"),
				"delivery", r.str("delivery"));
		return order(o);
	}

	private static Map<String, Object> order(Map<String, Object> o) {
		Map<String, Object> m = Store.copy(o);
		m.put("order_id", String.valueOf(o.get("order_id")));
		m.put("orider_uid", String.valueOf(o.get("uid")));
		m.put("order_status_code", String.valueOf(STATUS_CODES.indexOf(String.valueOf(o.get("order_status"))) * 10)); // 众筹订单读数字状态
		m.put("status", true);
		m.put("msg", "");
		m.put("alipay", "out_trade_no=\"" + o.get("order_sn") + "\"&subject=\"" + o.get("subject") + "\"&total_fee=\"" + o.get("price") + "\"");
		return m;
	}

	/**
	 * 买家 (by 为 uid) 或卖家 (seller_id) 的订单 (不含 leftOut 里的 gtype), 按 last_id 分页, 带各状态的数目;
	 * 给了 order_status 时只列该状态的, 并把它交回.
	 */
	static Object orders(Req r, String by, String... leftOut) {
		if (r.user() == null) return Store.row("status", false, "msg", "请先登录");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>(), shown = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : r.server.store.where("orders", by, r.uid())) {
			if (Arrays.asList(leftOut).contains(String.valueOf(o.get("gtype")))) continue;
			if (!(r.str("hand_id").isEmpty() || "null".equals(r.str("hand_id")) || Store.same(o.get("hand_id"), r.str("hand_id")))) continue;
			mine.add(o);
			if (r.str("order_status").isEmpty() || Store.same(o.get("order_status"), r.str("order_status"))) shown.add(o);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : StubServer.page(shown, r, "order_id")) list.add(order(o));
		Map<String, Object> out = Store.row("status", true, "msg", "", "list", list, "order_status", r.str("order_status"),
				"last_id", list.isEmpty() ? "" : list.get(list.size() - 1).get("order_id"), "all_count", String.valueOf(mine.size()));
		for (String s : STATUS_CODES) {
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

	/**
	 * 线下课票 (类型 2 的课, 已付款) 的钥匙, 给票页的图片: 订单 oid 须是 uid 的 (图片请求不带会话); 第一次要时给订单配一个
	 * 8 位的票号 (class_key), 回它的二维码 PNG.
	 */
	static Object classKey(Req r) throws Exception {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("oid"));
		if (o == null || !Store.same(o.get("uid"), r.str("uid")) || !"class".equals(o.get("gtype")) || !"2".equals(String.valueOf(o.get("type")))) {
			return StubServer.fail(-1, "订单不存在");
		}
		if (!"daifahuo".equals(o.get("order_status")) && !"yifahuo".equals(o.get("order_status"))) return StubServer.fail(-2, "订单未付款");
		if (o.get("class_key") == null) o.put("class_key", String.valueOf(10000000 + new java.util.Random().nextInt(90000000)));
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(String.valueOf(o.get("class_key")),
				com.google.zxing.BarcodeFormat.QR_CODE, 256, 256);
		return StubServer.png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
	}

	/** 订单状态从 from 改为 to, 只有 owner 字段为当前用户的能改. */
	static Object setStatus(Req r, String from, String to, String owner) {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("order_id"));
		if (o == null || !Store.same(o.get(owner), r.uid())) return Store.row("status", false, "msg", "订单不存在");
		if (!from.equals(o.get("order_status"))) return Store.row("status", false, "msg", "订单状态已改变");
		o.put("order_status", to);
		return Store.row("status", true, "msg", "");
	}

	/** 教程订单 (c=Order&a=new_order_buy): 买家的订单 (众筹的在众筹订单里) 按 page 翻页, 这一页没有了时 status 为 false. */
	@SuppressWarnings("unchecked")
	static Object courseOrders(Req r) {
		Map<String, Object> out = (Map<String, Object>) orders(r, "uid", "funding");
		if (out.get("list") instanceof List && ((List<Object>) out.get("list")).isEmpty()) return Store.row("status", false, "msg", "没有更多了");
		return out;
	}

	/** 卖家发布的教程与各自的材料包 / 成品: 是否在卖与价格, 按 last_id (hand_id) 翻页. */
	static Object sellerGoods(Req r) {
		if (r.user() == null) return Store.row("status", false, "msg", "请先登录");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : StubServer.page(r.server.store.where("courses", "user_id", r.uid()), r, "hand_id")) {
			Map<String, Object> m = Store.row("_id", String.valueOf(c.get("hand_id")), "hand_id", String.valueOf(c.get("hand_id")),
					"host_pic", c.get("host_pic"), "subject", c.get("subject"));
			Map<String, Object> mat = sale(r, String.valueOf(c.get("hand_id")), "material"), pro = sale(r, String.valueOf(c.get("hand_id")), "goods");
			m.put("is_sale_material", onSale(mat));
			m.put("price_material", mat == null ? "" : mat.get("price"));
			m.put("is_sale_pro", onSale(pro));
			m.put("price_pro", pro == null ? "" : pro.get("price"));
			list.add(m);
		}
		if (list.isEmpty()) return Store.row("status", false, "msg", "没有更多了");
		return Store.row("status", true, "msg", "", "list", list, "last_id", list.get(list.size() - 1).get("hand_id"));
	}

	/** 卖家改自己教程的材料包或成品: do=price 改价格, do=state 上下架 (1 / 0). */
	static Object handEdit(Req r) {
		Map<String, Object> c = r.server.store.find("courses", "hand_id", r.str("hand_id"));
		if (c == null || !Store.same(c.get("user_id"), r.uid())) return Store.row("status", false, "msg", "没有权限");
		Map<String, Object> g = sale(r, r.str("hand_id"), r.str("gtype"));
		if (g == null) g = r.server.store.insert("hand_goods", "id", Store.row("hand_id", c.get("hand_id"), "gtype", r.str("gtype"), "price", "0.00"));
		if ("price".equals(r.str("do"))) g.put("price", r.str("price"));
		else g.put("state", r.str("state"));
		return Store.row("status", true, "msg", "");
	}

	/** 线下课的下单信息 (LessonGood): gtype 为 material 时是它的材料包. */
	static Object classInfo(Req r) {
		Map<String, Object> c = r.server.store.find("offline_classes", "id", r.str("id"));
		if (c == null) return Store.row("status", false, "msg", "课程不存在");
		boolean material = "material".equals(r.str("gtype"));
		if (material && !"1".equals(String.valueOf(c.get("material_sale_state")))) return Store.row("status", false, "msg", "材料包已下架");
		return Store.row("status", true, "msg", "", "data", Store.row("id", String.valueOf(c.get("id")), "uid", String.valueOf(c.get("uid")),
				"subject", c.get("subject"), "price", c.get(material ? "material_price" : "price"), "host_pic", c.get("host_pic_ss"), "type", c.get("type")));
	}

	/**
	 * 报名线下课: 免费课 (makeFreeOrder) 直接报上名; 收费课与课程的材料包 (gtype material, 要收货地址)
	 * 记为待付款, 价格取存储里的; 带了券号 (sn) 时减去那张券 (用掉它), 最少 0.01.
	 * 订单带课的 class_type (成功页按它分线上 1 与线下) 与 is_free (订单详情按它打开免费课).
	 */
	static Object classOrder(Req r, boolean free) {
		if (r.user() == null) return Store.row("status", false, "msg", "请先登录");
		Map<String, Object> c = r.server.store.find("offline_classes", "id", r.str("id"));
		if (c == null) return Store.row("status", false, "msg", "课程不存在");
		boolean material = !free && "material".equals(r.str("gtype"));
		if (!material && free != "1".equals(String.valueOf(c.get("is_free")))) return Store.row("status", false, "msg", free ? "该课程不是免费课" : "该课程是免费课");
		if (!free && (r.str("consignee").isEmpty() || r.str("mobile").isEmpty() || material && r.str("address").isEmpty())) {
			return Store.row("status", false, "msg", "请填写完整的报名信息");
		}
		String price = String.valueOf(c.get(material ? "material_price" : "price"));
		if (!r.str("sn").isEmpty()) {
			Map<String, Object> k = r.server.store.find("coupons", "sn", r.str("sn"));
			if (material || k == null || !Store.same(k.get("uid"), r.uid()) || !"1".equals(k.get("can_use")) || !"1".equals(c.get("allow_coupon"))
					|| Double.parseDouble(price) < Double.parseDouble(String.valueOf(k.get("min_money")))) return Store.row("status", false, "msg", "优惠券不可用");
			k.put("can_use", "0");
			price = String.format("%.2f", Math.max(0.01, Double.parseDouble(price) - Double.parseDouble(String.valueOf(k.get("discount")))));
		}
		Map<String, Object> o = newOrder(r, "seller_id", String.valueOf(c.get("uid")), "class_id", String.valueOf(c.get("id")),
				"gtype", material ? "class_material" : "class", "type", c.get("type"), "class_type", c.get("type"), "is_free", c.get("is_free"),
				"subject", c.get("subject"), "host_pic", c.get("host_pic_ss"),
				"price", price, "consignee", r.str("consignee"), "mobile", r.str("mobile"), "email", r.str("email"), "weixin", r.str("weixin"),
				"qq", r.str("qq"), "user_remarks", r.str("user_remarks"), "delivery", r.str("delivery"),
				"address", r.str("address"), "group_id", c.get("group_id"), "classAddress", c.get("position"),
				"order_status", free ? "daifahuo" : "daifukuan");
		if (free) r.server.store.rows("curriculum_students").add(Store.row("uid", Long.parseLong(r.uid()), "class_id", c.get("id")));
		return order(o);
	}

	/** 买家某一类 (gtype) 的订单, 按 last_id 翻页; 没有时回 empty 状态. */
	static Object typedOrders(Req r, String gtype, int empty) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : StubServer.page(typed(r, gtype), r, "order_id")) list.add(order(o));
		return list.isEmpty() ? StubServer.fail(empty, "暂无订单") : StubServer.ok(list);
	}

	private static List<Map<String, Object>> typed(Req r, String gtype) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : r.server.store.where("orders", "uid", r.uid())) if (gtype.equals(o.get("gtype"))) mine.add(o);
		return mine;
	}

	/** 众筹订单: data 里是 list 与 last_id. */
	static Object fundingOrders(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : StubServer.page(typed(r, "funding"), r, "order_id")) list.add(order(o));
		return StubServer.ok(Store.row("list", list, "last_id", list.isEmpty() ? "" : list.get(list.size() - 1).get("order_id")));
	}

	/** 我的优惠券 (给了 curriculum_id 时只列能用在那门课上的: 满 min_money). */
	static Object coupons(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> c = r.server.store.find("offline_classes", "id", r.str("curriculum_id"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> k : StubServer.page(r.server.store.where("coupons", "uid", r.uid()), r, "sn")) {
			if (c == null || Double.parseDouble(String.valueOf(c.get("price"))) >= Double.parseDouble(String.valueOf(k.get("min_money")))) {
				Map<String, Object> m = Store.copy(k, "sn", "discount", "min_money", "use_end");
				m.put("can_use", String.valueOf("1".equals(k.get("can_use")))); // 客户端读 "true" / "false"
				out.add(m);
			}
		}
		return out.isEmpty() ? StubServer.fail(0, "暂无优惠券") : StubServer.ok(out);
	}

	/** 兑换优惠券: 还没有主人的券号归当前用户. */
	static Object bindCoupon(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> k = r.server.store.find("coupons", "sn", r.str("sn"));
		if (k == null || !String.valueOf(k.get("uid")).isEmpty()) return StubServer.fail(0, "兑换码无效或已被使用");
		k.put("uid", Long.parseLong(r.uid()));
		Map<String, Object> out = StubServer.ok(null);
		out.put("info", "兑换成功");
		return out;
	}

	/** 微信支付的预付单: 替身不收款, 只把单号交回, 订单仍待付款. */
	static Object wxPay(Req r) {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("oid"));
		if (o == null || !Store.same(o.get("uid"), r.uid())) return Store.row("status", false, "msg", "订单不存在");
		// The app id, partner id and keys are fixed strings and sign is the literal "unsigned",
		// whereas a WeChat Pay app payment request carries a sign computed over these fields with
		// the merchant key.
		return Store.row("status", true, "msg", "", "data", Store.row("order_sn", o.get("order_sn"), "wxappid", "wxstub", "wxappkey", "stub",
				"wxpartnerid", "stub", "wxprepayid", "prepay" + o.get("order_id"), "noncestr", "n" + o.get("order_id"),
				"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
	}

	/** 集市专题 (template 1): 名称, 说明, 图, 分享网址与它的商品. */
	@SuppressWarnings("unchecked")
	static Object topicInfo(Req r) {
		Map<String, Object> t = r.server.store.find("market_topics", "topic_id", r.str("topic_id"));
		if (t == null) return StubServer.fail(-1, "专题不存在");
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Object iid : (List<Object>) t.get("goods")) goods.add(item(r.server.store.find("goods", "open_iid", iid)));
		return StubServer.ok(Store.row("topic_name", t.get("subject"), "topic_des", t.get("description"), "host_pic", t.get("pic"),
				"share_url", "http://m.handcraft.example/shiji/topic.html?topic_id=" + t.get("topic_id"), "goods", goods));
	}

	static Object shippingCompanies(Req r) {
		List<Object> names = new ArrayList<Object>();
		for (Map<String, Object> c : r.server.store.rows("shipping_companies")) names.add(c.get("name"));
		return Store.row("status", true, "msg", "", "list", names);
	}

	/** 运单: do=look 时买家或卖家查看; 否则卖家给待发货的订单填上物流公司与单号, 订单即已发货. */
	static Object shipping(Req r) {
		Map<String, Object> o = r.server.store.find("orders", "order_id", r.str("order_id"));
		boolean look = "look".equals(r.str("do"));
		if (o == null || !(Store.same(o.get("seller_id"), r.uid()) || look && Store.same(o.get("uid"), r.uid()))) {
			return Store.row("status", false, "msg", "订单不存在");
		}
		if (look) {
			if (o.get("shipping_number") == null) return Store.row("status", false, "msg", "卖家还没有发货");
			return Store.row("status", true, "msg", "", "shipping_company", o.get("shipping_company"), "shipping_number", o.get("shipping_number"));
		}
		if (r.str("shipping_company").isEmpty() || r.str("shipping_number").isEmpty()) return Store.row("status", false, "msg", "请填写物流公司与单号");
		if (!"daifahuo".equals(o.get("order_status"))) return Store.row("status", false, "msg", "订单未付款或已发货");
		o.put("shipping_company", r.str("shipping_company"));
		o.put("shipping_number", r.str("shipping_number"));
		o.put("order_status", "yifahuo");
		return Store.row("status", true, "msg", "发货成功");
	}

	/** 众筹详情: 各档位的支持人数与剩余名额, 总支持数, 剩余天数. */
	@SuppressWarnings("unchecked")
	static Object funding(Req r) {
		Map<String, Object> f = r.server.store.find("fundings", "id", r.str("id"));
		if (f == null) return StubServer.fail(-1, "众筹不存在");
		List<Map<String, Object>> gears = new ArrayList<Map<String, Object>>();
		int all = 0;
		for (Map<String, Object> g : (List<Map<String, Object>>) f.get("gears")) {
			Map<String, Object> m = Store.copy(g);
			int n = supporters(r, f, g);
			all += n;
			m.put("gearsSupport", String.valueOf(n));
			if ("0".equals(g.get("unlimited"))) m.put("remaining", String.valueOf(Math.max(0, num(g.get("gearsNum")) - n)));
			gears.add(m);
		}
		long days = Math.max(0, (num(f.get("end_time")) - System.currentTimeMillis() / 1000 + 86399) / 86400);
		return StubServer.ok(Store.row("id", String.valueOf(f.get("id")), "projectName", f.get("projectName"), "describe", f.get("describe"),
				"projectSupport", String.valueOf(all), "endDay", String.valueOf(days), "open_status", days > 0 ? f.get("open_status") : "0", "gears", gears));
	}

	/** 众筹的网页 (funding_id): 同详情, 项目名, 介绍, 支持数, 剩余天数与各档位; 支持在应用的 支持商家 里. */
	@SuppressWarnings("unchecked")
	static Object fundingPage(Req r) {
		r.params.put("id", r.str("funding_id"));
		Map<String, Object> f = (Map<String, Object>) ((Map<String, Object>) funding(r)).get("data");
		if (f == null) return StubServer.html("众筹不存在", "众筹不存在");
		StringBuilder gears = new StringBuilder();
		for (Map<String, Object> g : (List<Map<String, Object>>) f.get("gears")) {
			gears.append("<li><img src=\"").append(g.get("ico_pic")).append("\"> ¥").append(g.get("price")).append(" ").append(g.get("gearsDescribe"))
					.append(" (").append(g.get("remark")).append(") 已有 ").append(g.get("gearsSupport")).append(" 人支持")
					.append(g.containsKey("remaining") ? ", 剩 " + g.get("remaining") + " 名" : "").append("</li>");
		}
		return StubServer.html(f.get("projectName"), "<h2>" + f.get("projectName") + "</h2><p>" + f.get("describe") + "</p><p>已有 "
				+ f.get("projectSupport") + " 人支持, 还剩 " + f.get("endDay") + " 天</p><ul>" + gears + "</ul>");
	}

	private static int supporters(Req r, Map<String, Object> f, Map<String, Object> g) {
		int n = 0;
		for (Map<String, Object> o : r.server.store.where("orders", "funding_id", f.get("id"))) {
			if (Store.same(o.get("funding_key"), g.get("key")) && !"yiquxiao".equals(o.get("order_status"))) n++;
		}
		return n;
	}

	/** 一个众筹 (id) 的一个档位 (key); 已结束或名额已满时为 -10023. */
	@SuppressWarnings("unchecked")
	private static Object[] gearOf(Req r, String id, String key) {
		Map<String, Object> f = r.server.store.find("fundings", "id", id);
		if (f == null) return null;
		for (Map<String, Object> g : (List<Map<String, Object>>) f.get("gears")) {
			if (Store.same(g.get("key"), key)) return new Object[] { f, g };
		}
		return null;
	}

	private static String gearClosed(Req r, Map<String, Object> f, Map<String, Object> g) {
		if (!"1".equals(f.get("open_status")) || num(f.get("end_time")) < System.currentTimeMillis() / 1000) return "众筹已结束";
		if ("0".equals(g.get("unlimited")) && supporters(r, f, g) >= num(g.get("gearsNum"))) return "该档位名额已满";
		return null;
	}

	/** 填单前的档位信息 (CrowdFundingGoodsData). */
	@SuppressWarnings("unchecked")
	static Object gear(Req r) {
		Object[] fg = gearOf(r, r.str("id"), r.str("key"));
		if (fg == null) return StubServer.fail(-1, "档位不存在");
		Map<String, Object> f = (Map<String, Object>) fg[0], g = (Map<String, Object>) fg[1];
		String closed = gearClosed(r, f, g);
		if (closed != null) return StubServer.fail(-10023, closed);
		return StubServer.ok(Store.row("id", String.valueOf(f.get("id")), "subject", f.get("projectName") + " - " + g.get("gearsDescribe"),
				"price", g.get("price"), "host_pic", g.get("ico_pic"), "tag", f.get("tag"), "funding_key", g.get("key")));
	}

	/** 支持一个档位: 须登录, 收货人, 手机与地址都要有; 价格取档位的, 记为待付款. */
	@SuppressWarnings("unchecked")
	static Object fundingOrder(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Object[] fg = gearOf(r, r.str("funding_id"), r.str("funding_key"));
		if (fg == null) return StubServer.fail(-1, "档位不存在");
		Map<String, Object> f = (Map<String, Object>) fg[0], g = (Map<String, Object>) fg[1];
		String closed = gearClosed(r, f, g);
		if (closed != null) return StubServer.fail(-10023, closed);
		for (String k : new String[] { "consignee", "mobile", "address" }) {
			if (r.str(k).isEmpty()) return StubServer.fail(-2, "请填写完整的收货信息");
		}
		Map<String, Object> o = newOrder(r, "seller_id", String.valueOf(f.get("uid")), "funding_id", f.get("id"),
				"funding_key", g.get("key"), "gtype", "funding", "subject", f.get("projectName") + " - " + g.get("gearsDescribe"),
				"host_pic", g.get("ico_pic"), "price", g.get("price"), "consignee", r.str("consignee"), "mobile", r.str("mobile"),
				"address", r.str("address"), "user_remarks", r.str("user_remarks"), "delivery", r.str("delivery"));
		return StubServer.ok(order(o));
	}

	/** 买家按单号看自己的众筹订单. */
	static Object fundingOrderDetail(Req r) {
		Map<String, Object> o = r.server.store.find("orders", "order_sn", r.str("order_sn"));
		if (o == null || !Store.same(o.get("uid"), r.uid())) return StubServer.fail(-1, "订单不存在");
		return StubServer.ok(order(o));
	}
}
