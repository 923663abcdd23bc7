/*
 * Answers the app's course, video class, ranking, topic, event and teacher-application requests
 * from in-memory Store tables, each action reading r.params and returning StubServer.ok or fail
 * maps. register binds every action to its module and name, and also turns each negative course
 * add_time into that many seconds before the moment register runs.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身: 课程部分的接口 (图文教程, 视频课程, 排行, 话题与活动). 在 register 里登记, 例如
 *   s.on("Course", "CommentList", CoursesHandler::commentList);
 * 动作写成 static Object 名字(Req r), 从 r.params 读参数, 用 r.server.store 读写表, 回 StubServer.ok(...) / fail(...).
 */
final class CoursesHandler {
	/** 列表翻到底时的状态码, 应用据此停止加载更多. */
	static final int NO_MORE = -203001;
	/** 赞或收藏被取消时的状态码. */
	static final int CANCELLED = -201391;

	private CoursesHandler() {
	}

	static void register(StubServer s) {
		s.on("Course", "newCourseList", CoursesHandler::courseList);
		s.on("Course", "CourseDetial", CoursesHandler::courseDetail);
		s.on("Course", "laud", r -> toggle(r, "course_lauds", "laud"));
		s.on("Course", "collect", r -> toggle(r, "course_collects", "collect"));
		s.on("Course", "CommentList", CoursesHandler::commentList);
		s.on("Course", "addComment", CoursesHandler::addComment);
		s.on("Course", "delcomment", CoursesHandler::delComment);
		s.on("Handclass", "videoList", CoursesHandler::videoList);
		s.on("Handclass", "onlineVideo", CoursesHandler::videoDetail);
		s.on("Handclass", "Course_details", CoursesHandler::videoDetail);
		s.on("Handclass", "verifyClassBuy", r -> video(r, r.str("classid")) == null ? StubServer.fail(-2, "课程不存在")
				: StubServer.ok(Store.row("buy_state", buyState(r, video(r, r.str("classid"))), "user_level", userLevel(r))));
		s.on("Handclass", "click_like", r -> videoToggle(r, "class_likes", "like_num"));
		s.on("Handclass", "class_collect", r -> videoToggle(r, "class_collects", "collect_num"));
		s.on("Handclass", "class_comment_list", CoursesHandler::videoComments);
		s.on("Handclass", "class_comment", CoursesHandler::addVideoComment);
		s.on("Handclass", "del_comment", CoursesHandler::delVideoComment);
		s.on("Handclass", "playVideo", CoursesHandler::playVideo);
		s.on("Handclass", "playRecordedList", CoursesHandler::playRecords);
		s.on("Ranking", "index", CoursesHandler::ranks);
		s.on("Ranking", "course", CoursesHandler::rankCourses);
		s.on("Ranking", "person", CoursesHandler::rankPersons);
		s.on("Course", "topic", CoursesHandler::topics);
		s.on("Course", "topicTag", CoursesHandler::topicTags);
		s.on("Course", "topicList", CoursesHandler::topicList);
		s.on("Course", "activityList", CoursesHandler::events);
		s.on("Competition", "index", CoursesHandler::eventPage);
		s.on("Competition", "getOpus", CoursesHandler::eventOpus);
		s.on("Index", "daren", CoursesHandler::experts);
		s.on("Course", "opusList", CoursesHandler::opusList);
		s.on("Handclass", "checkApply", CoursesHandler::checkApply);
		s.on("HandClass", "applyNew", CoursesHandler::applyNew);
		// 数据里教程的 add_time 为负数时是服务启动前的秒数, 好让 "本周", "本月" 里总有新近的教程
		for (Map<String, Object> c : s.store.rows("courses")) {
			if (num(c.get("add_time")) < 0) c.put("add_time", time() + num(c.get("add_time")));
		}
	}

	static Map<String, Object> user(Store st, Object uid) {
		Map<String, Object> u = st.find("users", "uid", uid);
		return u == null ? Store.row() : u;
	}

	static long time() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 图文教程列表: gcate 为数字时按一级分类, cate_id 为非 0 的数字时按一级或二级分类过滤 (0 与 allcate 为全部分类),
	 * pub_time 为 week 或 month 时只要近 7 或 30 天发布的 (all 为全部时间); order=hot 按浏览数, collect 按收藏数, comment 按评论数, material 或 goods 按材料包或成品的销量 (价格为它的价格), 否则按发布时间; 每页 20 条, 用 last_id 翻页.
	 */
	static Object courseList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long since = "week".equals(r.str("pub_time")) ? time() - 7 * 86400L : "month".equals(r.str("pub_time")) ? time() - 30 * 86400L : 0;
		for (Map<String, Object> c : r.server.store.rows("courses")) {
			if (r.str("gcate").matches("\\d+") && !Store.same(c.get("gcate"), r.str("gcate"))) continue;
			if (r.str("cate_id").matches("[1-9]\\d*") && !Store.same(c.get("cate_id"), r.str("cate_id")) && !Store.same(c.get("gcate"), r.str("cate_id"))) continue;
			if (num(c.get("add_time")) < since) continue;
			rows.add(c);
		}
		final String key = "hot".equals(r.str("order")) ? "view" : "collect".equals(r.str("order")) ? "collect" : "add_time";
		final String sale = r.str("order").matches("material|goods") ? r.str("order") : null;
		rows.sort(Comparator.comparingLong((Map<String, Object> c) -> "comment".equals(r.str("order"))
				? r.server.store.where("course_comments", "hand_id", c.get("hand_id")).size() : sale != null ? sales(r.server.store, "hand_id", c.get("hand_id"), sale)
				: Long.parseLong(String.valueOf(c.get(key)))).reversed());
		r.params.put("pagesize", "20");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : StubServer.page(rows, r, "hand_id")) {
			Map<String, Object> pack = sale == null ? null : MarketHandler.sale(r, String.valueOf(c.get("hand_id")), sale);
			out.add(Store.row("hand_id", c.get("hand_id"), "last_id", c.get("hand_id"), "subject", c.get("subject"), "host_pic", c.get("host_pic"),
					"user_name", user(r.server.store, c.get("user_id")).get("uname"), "view", c.get("view"), "collect", c.get("collect"),
					"price", sale == null ? c.get("price") : pack == null ? "" : pack.get("price"), "bg_color", "#f5f0e6"));
		}
		Map<String, Object> res = StubServer.ok(out);
		if (out.isEmpty()) res.put("status", NO_MORE);
		return res;
	}

	/** 卖出的数目: 订单的 key 列为 id、货品是 gtype 的没取消的订单数 (教程的材料包或成品按 hand_id, 线下课的报名按 class_id). */
	static long sales(Store st, String key, Object id, String gtype) {
		return st.where("orders", key, id).stream().filter(o -> gtype.equals(o.get("gtype")) && !"yiquxiao".equals(o.get("order_status"))).count();
	}

	static Map<String, Object> comment(Store st, Map<String, Object> c) {
		Map<String, Object> u = user(st, c.get("user_id"));
		return Store.row("comment_id", c.get("comment_id"), "hand_id", c.get("hand_id"), "user_id", c.get("user_id"), "user_name", u.get("uname"),
				"avatar", u.get("avatar"), "comment", c.get("comment"), "touname", user(st, c.get("touid")).get("uname"),
				"add_time", AccountHandler.show(c.get("add_time")), "lasttime", c.get("add_time"), "key", c.get("comment_id"),
				"comment_num", String.valueOf(st.where("course_comments", "hand_id", c.get("hand_id")).size()));
	}

	static boolean marked(Store st, String table, Object id, String uid) {
		for (Map<String, Object> m : st.where(table, "uid", uid)) {
			if (Store.same(m.get("item_id"), id)) return true;
		}
		return false;
	}

	/** 图文教程详情: 每看一次浏览数加一; is_laud, is_collect 与 is_guan 按当前用户算. */
	static Object courseDetail(Req r) {
		Store st = r.server.store;
		Map<String, Object> c = st.find("courses", "hand_id", r.str("id"));
		if (c == null) return StubServer.fail(-1, "教程不存在");
		c.put("view", Long.parseLong(String.valueOf(c.get("view"))) + 1);
		return StubServer.ok(detail(r, c));
	}

	/** 一篇教程或草稿的详情 (BeanCourseDetailData); 草稿还没有步骤时 step 为空. */
	static Map<String, Object> detail(Req r, Map<String, Object> c) {
		Store st = r.server.store;
		Map<String, Object> u = user(st, c.get("user_id"));
		Map<String, Object> d = Store.copy(c, "hand_id", "subject", "summary", "host_pic", "user_id", "cate_id", "difficulty", "made_time", "view",
				"laud", "collect", "material", "tools", "tips");
		d.put("host_pic_m", c.get("host_pic"));
		d.put("user_name", u.get("uname"));
		d.put("face_pic", u.get("avatar"));
		d.put("hand_daren", u.get("hand_daren"));
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		for (Object o : c.get("steps") == null ? new ArrayList<Object>() : (List<?>) c.get("steps")) {
			Map<?, ?> s = (Map<?, ?>) o;
			steps.add(Store.row("content", s.get("content"), "pic", s.get("pic"), "pic_s", s.get("pic")));
		}
		d.put("step", steps);
		// 材料包与成品是否在卖 (卖家在集市里设的)
		d.put("is_sale_material", MarketHandler.onSale(MarketHandler.sale(r, String.valueOf(c.get("hand_id")), "material")));
		d.put("is_sale_pro", MarketHandler.onSale(MarketHandler.sale(r, String.valueOf(c.get("hand_id")), "goods")));
		for (Map<String, Object> g : st.rows("course_cates")) {
			if (Store.same(g.get("id"), c.get("gcate"))) { // 只选了一级分类的, 就是一级分类; 有二级分类时下面换成它
				d.put("cate_name", g.get("name"));
				d.put("gcates", Store.row("cate_oneid", g.get("id"), "cate_onename", g.get("name")));
			}
			for (Object o : (List<?>) g.get("child")) {
				Map<?, ?> ch = (Map<?, ?>) o;
				if (Store.same(ch.get("id"), c.get("cate_id"))) {
					d.put("cate_name", ch.get("name"));
					d.put("gcates", Store.row("cate_oneid", g.get("id"), "cate_onename", g.get("name"), "cate_twoid", ch.get("id"), "cate_twoname", ch.get("name")));
				}
			}
		}
		String uid = r.uid();
		d.put("is_laud", marked(st, "course_lauds", c.get("hand_id"), uid) ? "1" : "0");
		d.put("is_collect", marked(st, "course_collects", c.get("hand_id"), uid) ? "1" : "0");
		boolean guan = false;
		for (Map<String, Object> f : st.where("follows", "uid", uid)) guan |= Store.same(f.get("to_uid"), c.get("user_id"));
		d.put("is_guan", guan ? 1 : 0);
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : st.where("course_comments", "hand_id", c.get("hand_id"))) {
			if (comments.size() < 5) comments.add(comment(st, m));
		}
		d.put("comment_list", comments);
		d.put("comment_num", String.valueOf(st.where("course_comments", "hand_id", c.get("hand_id")).size()));
		List<Map<String, Object>> opus = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : st.where("course_opus", "hand_id", c.get("hand_id"))) opus.add(opus(st, o));
		d.put("opus", opus);
		d.put("opus_num", String.valueOf(opus.size()));
		d.put("share_url", "http://www.handcraft.example/index.php?m=Course&a=share&id=" + c.get("hand_id"));
		return d;
	}

	/** 赞或收藏: 未登录回 -1; 已标过则取消 (回 CANCELLED), 否则标上 (回 1); 教程的计数随之增减. */
	static Object toggle(Req r, String table, String count) {
		Map<String, Object> c = r.server.store.find("courses", "hand_id", r.str("id"));
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (c == null) return StubServer.fail(-2, "教程不存在");
		long n = Long.parseLong(String.valueOf(c.get(count)));
		for (Map<String, Object> m : r.server.store.where(table, "uid", r.uid())) {
			if (Store.same(m.get("item_id"), c.get("hand_id"))) {
				r.server.store.rows(table).remove(m);
				c.put(count, n - 1);
				return Store.row("status", CANCELLED, "info", "已取消", "data", null);
			}
		}
		r.server.store.insert(table, "id", Store.row("uid", r.uid(), "item_id", c.get("hand_id")));
		c.put(count, n + 1);
		AccountHandler.tome(r.server.store, r.uid(), c.get("user_id"), "collect".equals(count) ? 2 : 6, c.get("hand_id"), String.valueOf(c.get("host_pic")));
		return StubServer.ok(null);
	}

	/** 教程的评论, 新的在前; 带 lasttime 时取更早的; 每页 10 条. */
	static Object commentList(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		long before = r.num("lasttime", Long.MAX_VALUE);
		for (Map<String, Object> m : r.server.store.where("course_comments", "hand_id", r.str("id"))) {
			if (out.size() < 10 && Long.parseLong(String.valueOf(m.get("add_time"))) < before) out.add(comment(r.server.store, m));
		}
		Map<String, Object> res = StubServer.ok(out);
		if (out.isEmpty()) res.put("status", NO_MORE);
		return res;
	}

	/** 发评论 (touid 不空时是回复): 要登录, 内容不能为空. */
	static Object addComment(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (r.server.store.find("courses", "hand_id", r.str("hand_id")) == null) return StubServer.fail(-2, "教程不存在");
		if (r.str("comment").isEmpty()) return StubServer.fail(-3, "评论内容不能为空");
		Map<String, Object> m = r.server.store.insert("course_comments", "comment_id", Store.row("hand_id", Long.parseLong(r.str("hand_id")),
				"user_id", r.user().get("uid"), "comment", r.str("comment"), "touid", r.str("touid"), "add_time", time()));
		Map<String, Object> c = r.server.store.find("courses", "hand_id", r.str("hand_id"));
		AccountHandler.notify(r.server.store, r.str("touid").isEmpty() ? "comment" : "reply", r.uid(), r.str("touid").isEmpty() ? c.get("user_id") : r.str("touid"),
				r.str("comment"), c.get("hand_id"), String.valueOf(c.get("subject")), String.valueOf(c.get("host_pic")));
		return StubServer.ok(comment(r.server.store, m));
	}

	/** 删自己的评论; 回答里带着删后补进前 5 条的那条评论 (没有则只有评论数). */
	static Object delComment(Req r) {
		Store st = r.server.store;
		Map<String, Object> m = st.find("course_comments", "comment_id", r.str("comment_id"));
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (m == null || !Store.same(m.get("user_id"), r.uid())) return StubServer.fail(-2, "只能删除自己的评论");
		st.rows("course_comments").remove(m);
		List<Map<String, Object>> left = st.where("course_comments", "hand_id", m.get("hand_id"));
		return StubServer.ok(left.size() >= 5 ? comment(st, left.get(4))
				: Store.row("comment_num", String.valueOf(left.size())));
	}

	static Map<String, Object> video(Req r, String id) {
		return r.server.store.find("video_courses", "id", id);
	}

	/** 会员等级: 用户有 vip_type 时为 "1", 否则 null (应用以 null 判定不是会员). */
	static Object userLevel(Req r) {
		Map<String, Object> u = r.user();
		return u == null || u.get("vip_type") == null || "".equals(u.get("vip_type")) ? null : "1";
	}

	/** 购买状态: 有已付款的订单为 "2", 免费课为 "3", 否则 "0"; 订单由下单记下, 付款替身从不付款. */
	static String buyState(Req r, Map<String, Object> v) {
		for (Map<String, Object> o : r.server.store.where("class_orders", "uid", r.uid())) {
			if (Store.same(o.get("class_id"), v.get("id")) && Boolean.TRUE.equals(o.get("paid"))) return "2";
		}
		return "1".equals(v.get("is_free")) ? "3" : "0";
	}

	/** 视频课程的报名数: 它的订单 (class_orders 里 class_id 为它的行) 数, 付款与否都算, 同线下课的 sales. */
	static String buyers(Store st, Object id) {
		return String.valueOf(st.where("class_orders", "class_id", id).size());
	}

	/** 视频课程列表: price 1 为免费, 3 为收费, 0 为全部; cate 不为 0 时按分类; sort 2 按观看数, 3 (价格最优) 价低的在前, 4 (门票优先) 会员可看的在前, 同等的新的在前; 按 page 翻页, 没有更多时回 -100. */
	static Object videoList(Req r) {
		if ("2".equals(r.str("type"))) return CurriculumHandler.offlineList(r);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : r.server.store.rows("video_courses")) {
			if ("1".equals(r.str("price")) && !"1".equals(v.get("is_free")) || "3".equals(r.str("price")) && "1".equals(v.get("is_free"))) continue;
			if (!r.str("cate").isEmpty() && !"0".equals(r.str("cate")) && !Store.same(v.get("cate"), r.str("cate"))) continue;
			rows.add(v);
		}
		final String key = "2".equals(r.str("sort")) ? "view" : "add_time";
		rows.sort(Comparator.comparingLong((Map<String, Object> v) -> Long.parseLong(String.valueOf(v.get(key)))).reversed());
		if ("3".equals(r.str("sort"))) rows.sort(Comparator.comparingDouble((Map<String, Object> v) -> Double.parseDouble(String.valueOf(v.get("price")))));
		if ("4".equals(r.str("sort"))) rows.sort(Comparator.comparing((Map<String, Object> v) -> !"1".equals(v.get("if_vip"))));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : StubServer.page(rows, r, "id")) {
			out.add(Store.row("id", v.get("id"), "subject", v.get("subject"), "host_pic", v.get("host_pic_s"), "price", v.get("price"),
					"is_free", v.get("is_free"), "if_vip", v.get("if_vip"), "address", "", "suggest", "0"));
		}
		return out.isEmpty() ? StubServer.fail(-100, "没有更多了") : StubServer.ok(out);
	}

	static Map<String, Object> videoComment(Store st, Map<String, Object> c) {
		Map<String, Object> u = user(st, c.get("user_id"));
		return Store.row("comment_id", c.get("comment_id"), "user_id", c.get("user_id"), "username", u.get("uname"), "avatar", u.get("avatar"),
				"comment", c.get("comment"), "touid_name", user(st, c.get("touid")).get("uname"), "add_time", AccountHandler.show(c.get("add_time")),
				"vip_type", u.get("vip_type"), "comment_num", st.where("class_comments", "class_id", c.get("class_id")).size());
	}

	/** 视频课程详情: 每看一次观看数加一; 讲师, 视频, 评价, 评论, 购买与会员状态, 赞与收藏按当前用户算. */
	static Object videoDetail(Req r) {
		Store st = r.server.store;
		Map<String, Object> v = video(r, r.str("id"));
		if (v == null) return StubServer.fail(-2, "课程不存在");
		v.put("view", Long.parseLong(String.valueOf(v.get("view"))) + 1);
		Map<String, Object> d = Store.copy(v);
		Map<String, Object> u = user(st, v.get("uid"));
		d.put("uname", u.get("uname"));
		d.put("face_pic", u.get("avatar"));
		d.put("is_daren", u.get("hand_daren"));
		d.put("teacher_des", u.get("desc"));
		d.put("teacher_vip_type", u.get("vip_type"));
		d.put("teacher_course_count", String.valueOf(st.where("courses", "user_id", v.get("uid")).size()));
		d.put("teacher_video_count", String.valueOf(st.where("video_courses", "uid", v.get("uid")).size()));
		d.put("teacher_circle_count", String.valueOf(st.where("circle_posts", "uid", v.get("uid")).size()));
		d.put("sentiment_number", v.get("view"));
		d.put("buyer_num", buyers(st, v.get("id")));
		d.put("buy_state", buyState(r, v));
		d.put("user_level", userLevel(r));
		d.put("is_like", marked(st, "class_likes", v.get("id"), r.uid()) ? 1 : 0);
		d.put("is_collect", marked(st, "class_collects", v.get("id"), r.uid()) ? 1 : 0);
		int guan = 0;
		for (Map<String, Object> f : st.where("follows", "uid", r.uid())) guan |= Store.same(f.get("to_uid"), v.get("uid")) ? 1 : 0;
		d.put("is_guan", guan);
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : st.where("class_comments", "class_id", v.get("id"))) {
			if (comments.size() < 5) comments.add(videoComment(st, c));
		}
		d.put("comment", comments);
		d.put("comment_num", st.where("class_comments", "class_id", v.get("id")).size());
		d.put("appraise", new ArrayList<Object>());
		List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : st.where("video_courses", "uid", v.get("uid"))) {
			if (o != v) others.add(Store.row("id", o.get("id"), "subject", o.get("subject"), "price", o.get("price"), "if_vip", o.get("if_vip"),
					"view", String.valueOf(o.get("view")), "sentiment_number", String.valueOf(o.get("view")), "buyer_num", buyers(st, o.get("id")), "host_pic", o.get("host_pic_s"),
					"type", "1", "position", ""));
		}
		d.put("other_class", others);
		d.put("recommend_tools", new ArrayList<Object>());
		d.put("share_url", "http://www.handcraft.example/index.php?m=HandClass&a=share&id=" + v.get("id"));
		return StubServer.ok(d);
	}

	/** 视频课程的赞或收藏: 要登录 (否则 -10002); 已标过则取消, 否则标上; 都回 1, 计数随之增减. */
	static Object videoToggle(Req r, String table, String count) {
		Map<String, Object> v = video(r, r.str("class_id"));
		if (r.user() == null) return StubServer.fail(-10002, "请先登录");
		if (v == null) return StubServer.fail(-2, "课程不存在");
		long n = Long.parseLong(String.valueOf(v.get(count)));
		for (Map<String, Object> m : r.server.store.where(table, "uid", r.uid())) {
			if (Store.same(m.get("item_id"), v.get("id"))) {
				r.server.store.rows(table).remove(m);
				v.put(count, n - 1);
				return StubServer.ok(Store.row(count, n - 1));
			}
		}
		r.server.store.insert(table, "id", Store.row("uid", r.uid(), "item_id", v.get("id")));
		v.put(count, n + 1);
		return StubServer.ok(Store.row(count, n + 1));
	}

	static Object videoComments(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : StubServer.page(r.server.store.where("class_comments", "class_id", r.str("class_id")), r, "comment_id")) {
			out.add(videoComment(r.server.store, c));
		}
		return StubServer.ok(out);
	}

	/** 视频课程的评论: 要登录, 内容不能为空. */
	static Object addVideoComment(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (video(r, r.str("class_id")) == null) return StubServer.fail(-2, "课程不存在");
		if (r.str("comment").isEmpty()) return StubServer.fail(-3, "评论内容不能为空");
		Map<String, Object> c = r.server.store.insert("class_comments", "comment_id", Store.row("class_id", Long.parseLong(r.str("class_id")),
				"user_id", r.user().get("uid"), "comment", r.str("comment"), "touid", r.str("touid"), "add_time", time()));
		return StubServer.ok(videoComment(r.server.store, c));
	}

	static Object delVideoComment(Req r) {
		Map<String, Object> c = r.server.store.find("class_comments", "comment_id", r.str("comment_id"));
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (c == null || !Store.same(c.get("user_id"), r.uid())) return StubServer.fail(-2, "只能删除自己的评论");
		r.server.store.rows("class_comments").remove(c);
		return StubServer.ok(Store.row("comment_num", r.server.store.where("class_comments", "class_id", c.get("class_id")).size()));
	}

	/** 记下当前用户看过的课程 (同一课程只留最新一条). */
	static Object playVideo(Req r) {
		Map<String, Object> v = video(r, r.str("classid"));
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (v == null) return StubServer.fail(-2, "课程不存在");
		for (Map<String, Object> p : r.server.store.where("play_records", "uid", r.uid())) {
			if (Store.same(p.get("classid"), v.get("id"))) r.server.store.rows("play_records").remove(p);
		}
		r.server.store.insert("play_records", "id", Store.row("uid", r.uid(), "classid", v.get("id"), "playtime", time()));
		return StubServer.ok(null);
	}

	static Object playRecords(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : StubServer.page(r.server.store.where("play_records", "uid", r.uid()), r, "id")) {
			Map<String, Object> v = video(r, String.valueOf(p.get("classid")));
			out.add(Store.row("classid", p.get("classid"), "subject", v.get("subject"), "host_pic", v.get("host_pic_s"), "if_vip", v.get("if_vip"),
					"playtime", AccountHandler.show(p.get("playtime"))));
		}
		return StubServer.ok(out);
	}

	static long num(Object v) {
		return v == null ? 0 : Long.parseLong(String.valueOf(v));
	}

	static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, final String key) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		out.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get(key))).reversed());
		return out;
	}

	/** 排行榜入口: 教程按浏览数, 达人按积分, 各带前三名. */
	static Object ranks(Req r) {
		List<Map<String, Object>> course = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : sorted(r.server.store.rows("courses"), "view")) {
			if (course.size() < 3) course.add(Store.row("itemid", c.get("hand_id"), "image", c.get("host_pic"), "subject", c.get("subject")));
		}
		List<Map<String, Object>> person = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : sorted(r.server.store.rows("users"), "score")) {
			if (person.size() < 3) person.add(Store.row("itemid", u.get("uid"), "image", u.get("avatar"), "subject", u.get("uname")));
		}
		return StubServer.ok(java.util.Arrays.asList(Store.row("id", "a", "key", "all", "title", "教程人气榜", "type", "course", "data", course),
				Store.row("id", "a", "key", "all", "title", "达人积分榜", "type", "person", "data", person)));
	}

	static Object rankCourses(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : StubServer.page(sorted(r.server.store.rows("courses"), "view"), r, "hand_id")) {
			Map<String, Object> u = user(r.server.store, c.get("user_id"));
			out.add(Store.row("hand_id", c.get("hand_id"), "last_id", c.get("hand_id"), "subject", c.get("subject"), "host_pic", c.get("host_pic"),
					"view", String.valueOf(c.get("view")), "uname", u.get("uname"), "daren", u.get("hand_daren")));
		}
		return StubServer.ok(out);
	}

	static Object rankPersons(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : StubServer.page(sorted(r.server.store.rows("users"), "score"), r, "uid")) {
			out.add(Store.row("uid", u.get("uid"), "last_id", u.get("uid"), "uname", u.get("uname"), "avatar", u.get("avatar"), "daren", u.get("hand_daren"),
					"level", num(u.get("level")), "view", String.valueOf(u.get("score"))));
		}
		return StubServer.ok(out);
	}

	/** 话题: 不带 id 时是话题列表 (按 page 翻页), 带 id 时是这个话题收录的教程. */
	static Object topics(Req r) {
		Store st = r.server.store;
		if (r.str("id").isEmpty()) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : StubServer.page(st.rows("topics"), r, "topic_id")) {
				// 列表每项显示五张图: 取话题里教程的封面与步骤图
				List<Object> pics = new ArrayList<Object>();
				for (Object id : (List<?>) t.get("hands")) {
					Map<String, Object> c = st.find("courses", "hand_id", id);
					if (c == null) continue;
					pics.add(c.get("host_pic"));
					for (Object step : (List<?>) c.get("steps")) pics.add(((Map<?, ?>) step).get("pic"));
				}
				list.add(Store.row("id", t.get("topic_id"), "subject", t.get("subject"), "pic", pics.subList(0, Math.min(5, pics.size())), "page", r.num("page", 1)));
			}
			return StubServer.ok(Store.row("list", list));
		}
		Map<String, Object> t = st.find("topics", "topic_id", r.str("id"));
		if (t == null) return StubServer.fail(-2, "话题不存在");
		List<Map<String, Object>> course = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) t.get("hands")) {
			Map<String, Object> c = st.find("courses", "hand_id", id);
			if (c != null) course.add(Store.row("hand_id", c.get("hand_id"), "thumb", c.get("host_pic"), "subject", c.get("subject"), "page", r.num("page", 1)));
		}
		return StubServer.ok(Store.row("subject", t.get("subject"), "description", t.get("description"), "course", StubServer.page(course, r, "hand_id")));
	}

	/** 活动列表, 新的在前; id 为上一页最后一条的 id. */
	static Object events(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		r.params.put("last_id", r.str("id"));
		for (Map<String, Object> e : StubServer.page(r.server.store.rows("events"), r, "id")) {
			out.add(Store.copy(e, "id", "c_id", "c_name", "c_status", "c_time", "m_logo"));
		}
		return StubServer.ok(out);
	}

	/** 活动说明页 (网页). */
	static Object eventPage(Req r) {
		Map<String, Object> e = r.server.store.find("events", "c_id", r.str("cid"));
		if (e == null) return "<html><body>活动不存在</body></html>";
		return "<html><body><h2>" + e.get("c_name") + "</h2><p>" + e.get("c_time") + "</p><p>" + e.get("description") + "</p></body></html>";
	}

	/** 活动作品: order=votes 按票数, 否则新的在前; 用 last_id 翻页. */
	static Object eventOpus(Req r) {
		Map<String, Object> e = r.server.store.find("events", "c_id", r.str("cid"));
		if (e == null) return StubServer.fail(-2, "活动不存在");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object o : (List<?>) e.get("opus")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) o;
			rows.add(m);
		}
		if ("votes".equals(r.str("order"))) rows = sorted(rows, "votes");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : StubServer.page(rows, r, "opus_id")) {
			Map<String, Object> u = user(r.server.store, m.get("uid"));
			Map<String, Object> row = Store.copy(m);
			row.put("last_id", m.get("opus_id"));
			row.put("uname", u.get("uname"));
			row.put("avatar", u.get("avatar"));
			row.put("is_daren", u.get("hand_daren"));
			out.add(row);
		}
		return StubServer.ok(out);
	}

	/** 达人: hand_daren 为 "1" 的用户, 带他最近的教程与当前用户是否关注 (guan_status 1 为已关注). */
	static Object experts(Req r) {
		Store st = r.server.store;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : StubServer.page(st.where("users", "hand_daren", "1"), r, "uid")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> courses = st.where("courses", "user_id", u.get("uid"));
			// 每位达人一行只有三个教程格
			for (Map<String, Object> c : courses.subList(0, Math.min(3, courses.size()))) {
				list.add(Store.row("hand_id", c.get("hand_id"), "host_pic", c.get("host_pic")));
			}
			int guan = 0;
			for (Map<String, Object> f : st.where("follows", "uid", r.uid())) guan |= Store.same(f.get("to_uid"), u.get("uid")) ? 1 : 0;
			out.add(Store.row("user_id", u.get("uid"), "nick_name", u.get("uname"), "avatar", u.get("avatar"), "daren", true,
					"course_count", String.valueOf(courses.size()), "video_count", String.valueOf(st.where("video_courses", "uid", u.get("uid")).size()),
					"opus_count", String.valueOf(st.where("course_opus", "uid", u.get("uid")).size()), "guan_status", guan, "list", list));
		}
		return StubServer.ok(out);
	}

	/** 课程专题的标签 (每个话题一个); app_code 随标签变化, 应用缓存它, 下次带着 code 来问. */
	static Object topicTags(Req r) {
		List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : r.server.store.rows("topics")) {
			tags.add(Store.row("tag_id", t.get("tag_id"), "tag_name", t.get("subject")));
		}
		return StubServer.ok(Store.row("app_code", String.valueOf(tags.hashCode()), "topicTagList", tags));
	}

	/** 课程专题里一个标签下的话题; 用 last_id 翻页. */
	static Object topicList(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : StubServer.page(r.server.store.where("topics", "tag_id", r.str("tag_id")), r, "topic_id")) {
			out.add(Store.row("topic_id", t.get("topic_id"), "subject", t.get("subject"), "pic", t.get("pic"), "last_id", t.get("topic_id")));
		}
		return StubServer.ok(out);
	}

	/** 一条作品 (BeanOpusItem 与详情里的 BeanCourseDetailOpus): 作者资料, 所在手工圈的帖子与教程的作品总数. */
	static Map<String, Object> opus(Store st, Map<String, Object> o) {
		Map<String, Object> u = user(st, o.get("uid"));
		Map<String, Object> m = Store.copy(o, "opus_id", "uid", "subject", "host_pic", "votes", "circle_item_id");
		m.putAll(Store.row("circle_id", o.get("circle_item_id"), "last_id", o.get("opus_id"), "uname", u.get("uname"), "avatar", u.get("avatar"),
				"is_daren", u.get("hand_daren"), "opus_num", String.valueOf(st.where("course_opus", "hand_id", o.get("hand_id")).size())));
		return m;
	}

	/** 教程的作品, 新的在前; 用 lastid (上一页最后的 opus_id) 翻页, 每页 10 条; 一条也没有时 NO_MORE, 翻到底时是空的一页. */
	static Object opusList(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : StubServer.page(r.server.store.where("course_opus", "hand_id", r.str("hand_id")), r, "opus_id")) {
			out.add(opus(r.server.store, o));
		}
		return out.isEmpty() && r.str("lastid").isEmpty() ? StubServer.fail(NO_MORE, "没有更多了") : StubServer.ok(out);
	}

	/** 申请开课之前: 未登录 -1; 有待审核的申请回 10000, 已是讲师回 0, 否则 200 (应用据此打开申请页). */
	static Object checkApply(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (!r.server.store.where("teacher_applies", "uid", r.uid()).isEmpty()) return StubServer.fail(10000, "您的申请正在审核中");
		if ("1".equals(r.user().get("hand_teacher"))) return StubServer.fail(0, "您已经是讲师了");
		return StubServer.fail(200, "");
	}

	/** 申请开课: 姓名, 手机, QQ 与简介必填, 作品图 picList; 记为待审核; 已有待审核的申请时 -2. */
	static Object applyNew(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (!r.server.store.where("teacher_applies", "uid", r.uid()).isEmpty()) return StubServer.fail(-2, "您的申请正在审核中");
		for (String f : new String[] { "teacher_name", "teacher_phone", "teacher_qq", "breif_teacher" }) {
			if (r.str(f).isEmpty()) return StubServer.fail(-3, "请填写完整的申请资料");
		}
		List<Object> pics = new ArrayList<Object>();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (e.getKey().startsWith("picList")) pics.add(e.getValue());
		}
		r.server.store.insert("teacher_applies", "id", Store.row("uid", r.uid(), "name", r.str("teacher_name"), "phone", r.str("teacher_phone"),
				"qq", r.str("teacher_qq"), "weixin", r.str("teacher_weixin"), "email", r.str("teacher_email"), "brief", r.str("breif_teacher"),
				"pics", pics, "add_time", time()));
		return StubServer.ok(null);
	}
}
