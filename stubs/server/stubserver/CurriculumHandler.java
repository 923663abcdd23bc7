/*
 * Answers the HandClass and Hxin requests from the tables in r.server.store rather than from a
 * real server: register binds each action name to a handler, and handlers add, change or remove
 * rows in place. Derived fields such as buy_state, the author names and the order counts are
 * worked out again from those tables on every request.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身: 手工课堂部分的接口 (c=HandClass, c=Hxin).
 * 线下课在 offline_classes 表 (字段即 BeanCurriculumDetailData 读的名字, 另有 group_bbs 群公告);
 * 报了名的学员在 curriculum_students (uid, class_id); 评价在 curriculum_comments (id, class_id, uid, content, praise, add_time);
 * 讨论在 curriculum_talks (id, class_id, uid, content, to_uid, add_time).
 */
final class CurriculumHandler {
	private CurriculumHandler() {
	}

	static void register(StubServer s) {
		s.on("HandClass", "info", CurriculumHandler::info);
		s.on("HandClass", "commentList", r -> list(r, "curriculum_comments"));
		s.on("HandClass", "talkList", r -> list(r, "curriculum_talks"));
		s.on("HandClass", "comment", CurriculumHandler::comment);
		s.on("HandClass", "commentUpdate", CurriculumHandler::comment);
		s.on("HandClass", "CommentDel", r -> delete(r, "curriculum_comments"));
		s.on("HandClass", "talkDel", r -> delete(r, "curriculum_talks"));
		s.on("HandClass", "talk", CurriculumHandler::talk);
		s.on("Hxin", "editGroupBbs", CurriculumHandler::editGroupBbs);
		s.on("HandClass", "special_share", CurriculumHandler::specialShare);
		s.on("HandClass", "class_special", CurriculumHandler::specialPage);
	}

	/** 课程专题的分享信息 (SpecialInfo): class_specials 表里 spec_id 那一行, 分享的是专题页. */
	static Object specialShare(Req r) {
		Map<String, Object> sp = r.server.store.find("class_specials", "spec_id", r.str("spec_id"));
		if (sp == null) return StubServer.fail(-1, "专题不存在");
		return StubServer.ok(Store.row("name", sp.get("name"), "description", sp.get("description"), "pic", sp.get("pic"),
				"share_url", "http://www.handcraft.example/index.php?m=HandClass&a=class_special&spec_id=" + sp.get("spec_id")));
	}

	/** 课程专题页: 名字是网页的 title, 再是图, 介绍与专题里的视频课 (点一门课由页面交给应用的 go2CurriculumDetails). */
	static Object specialPage(Req r) {
		Map<String, Object> sp = r.server.store.find("class_specials", "spec_id", r.str("spec_id"));
		if (sp == null) return StubServer.html("专题不存在", "专题不存在");
		StringBuilder classes = new StringBuilder();
		for (Object id : (List<?>) sp.get("classes")) {
			Map<String, Object> v = r.server.store.find("video_courses", "id", id);
			if (v != null) classes.append("<li onclick=\"AndroidCallBack.go2CurriculumDetails('").append(id).append("')\">")
					.append(v.get("subject")).append(" ￥").append(v.get("price")).append("</li>");
		}
		return StubServer.html(sp.get("name"), "<img src=\"" + sp.get("pic") + "\"><h2>" + sp.get("name") + "</h2><p>" + sp.get("description") + "</p><ul>" + classes + "</ul>");
	}

	/** 购买状态: 评价过为 "3", 报了名为 "2", 否则 "0". */
	static String buyState(Req r, Object classId) {
		for (Map<String, Object> c : r.server.store.where("curriculum_comments", "uid", r.uid())) {
			if (Store.same(c.get("class_id"), classId)) return "3";
		}
		for (Map<String, Object> st : r.server.store.where("curriculum_students", "uid", r.uid())) {
			if (Store.same(st.get("class_id"), classId)) return "2";
		}
		return "0";
	}

	static Object info(Req r) {
		Map<String, Object> c = r.server.store.find("offline_classes", "id", r.str("id"));
		if (c == null) return StubServer.fail(-1, "课程不存在");
		Map<String, Object> d = Store.copy(c);
		Map<String, Object> teacher = r.server.store.find("users", "uid", c.get("uid"));
		d.put("uname", teacher == null ? "" : teacher.get("uname"));
		d.put("face_pic", teacher == null ? "" : teacher.get("avatar"));
		d.put("openIm_id", teacher == null ? "" : teacher.get("openIm_id"));
		d.put("buy_state", buyState(r, c.get("id")));
		// 本期报名: 这门课没取消的报名订单数 (材料包的订单不算)
		d.put("buyer_num", String.valueOf(CoursesHandler.sales(r.server.store, "class_id", c.get("id"), "class")));
		d.put("order_count", String.valueOf(r.server.store.where("curriculum_students", "class_id", c.get("id")).size()));
		return StubServer.ok(d);
	}

	/** 线下课列表 (c=Handclass&a=videoList&type=2), 按 page 翻页, 没有更多时回 -100; 地址取课的 "上课地点". */
	static Object offlineList(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : StubServer.page(r.server.store.rows("offline_classes"), r, "id")) {
			Object address = c.get("position");
			for (Object info : (List<?>) c.get("allInfoNew")) {
				if ("上课地点".equals(((Map<?, ?>) info).get("name"))) address = ((Map<?, ?>) info).get("value");
			}
			out.add(Store.row("id", c.get("id"), "subject", c.get("subject"), "host_pic", c.get("host_pic_ss"), "price", c.get("price"),
					"is_free", c.get("is_free"), "if_vip", "0", "address", address, "suggest", "0"));
		}
		return out.isEmpty() ? StubServer.fail(-100, "没有更多了") : StubServer.ok(out);
	}

	/** 一门课的评价或讨论, 新的在前, 带作者的名字与头像; 没有时回 -110603. */
	static Object list(Req r, String table) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : StubServer.page(r.server.store.where(table, "class_id", r.str("id")), r, "id")) {
			out.add(withAuthor(r, row));
		}
		return out.isEmpty() ? StubServer.fail(-110603, "暂无数据") : StubServer.ok(out);
	}

	static Map<String, Object> withAuthor(Req r, Map<String, Object> row) {
		Map<String, Object> m = Store.copy(row);
		Map<String, Object> u = r.server.store.find("users", "uid", row.get("uid"));
		Map<String, Object> to = r.server.store.find("users", "uid", row.get("to_uid"));
		m.put("uname", u == null ? "" : u.get("uname"));
		m.put("face_pic", u == null ? "" : u.get("avatar"));
		m.put("is_daren", u == null ? "0" : u.get("hand_daren"));
		if (to != null) m.put("to_uname", to.get("uname"));
		return m;
	}

	/** 评价 (带 comment_id 时修改自己的那条): 登录并报了名的学员才能评, 内容不能为空. */
	static Object comment(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (r.str("content").isEmpty()) return StubServer.fail(-2, "评价内容不能为空");
		if ("0".equals(buyState(r, r.str("id")))) return StubServer.fail(-3, "报名后才能评价");
		Map<String, Object> c = r.server.store.find("curriculum_comments", "id", r.str("comment_id"));
		if (c == null) {
			c = r.server.store.insert("curriculum_comments", "id", Store.row("class_id", r.str("id"), "uid", r.uid()));
		} else if (!Store.same(c.get("uid"), r.uid())) {
			return StubServer.fail(-4, "只能修改自己的评价");
		}
		c.put("content", r.str("content"));
		c.put("praise", r.str("praise"));
		c.put("add_time", now());
		Map<String, Object> out = StubServer.ok(Store.row("$id", String.valueOf(c.get("id")), "id", String.valueOf(c.get("id"))));
		out.put("info", "评价成功");
		return out;
	}

	static Object talk(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (r.str("content").isEmpty()) return StubServer.fail(-2, "内容不能为空");
		Map<String, Object> t = r.server.store.insert("curriculum_talks", "id",
				Store.row("class_id", r.str("id"), "uid", r.uid(), "content", r.str("content"), "to_uid", r.str("to_uid"), "add_time", now()));
		return StubServer.ok(Store.row("id", String.valueOf(t.get("id"))));
	}

	/** 删除自己的评价或讨论. */
	static Object delete(Req r, String table) {
		Map<String, Object> row = r.server.store.find(table, "id", r.str("id"));
		if (row == null || !Store.same(row.get("uid"), r.uid())) return StubServer.fail(-1, "不能删除");
		r.server.store.rows(table).remove(row);
		return StubServer.ok(null);
	}

	/** 修改课堂群的公告: 只有开课的老师能改. */
	static Object editGroupBbs(Req r) {
		Map<String, Object> c = r.server.store.find("offline_classes", "class_hx_gid", r.str("gid"));
		if (c == null || !Store.same(c.get("uid"), r.uid())) return StubServer.fail(-1, "只有老师能修改群公告");
		c.put("group_bbs", r.str("bbs"));
		return StubServer.ok(null);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
