/*
 * Serves the stub server's handcraft-circle actions, plus opus voting, opus deletion and the
 * content check, from in-memory Store tables; each handler takes a Req and answers through
 * StubServer.ok or StubServer.fail. register binds each action name to its handler. Handlers
 * change data by putting into, adding to or removing from the maps and lists that Store hands
 * back. Post rows become client items through item, which gathers author, comments, lauds,
 * collects, pins and event-opus state from the other tables. Opus rows live both in course_opus
 * and inside each event's opus list, and opusLists walks both for lookups, new ids and deletion.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身: 手工圈部分的接口 (c=HandCircle).
 * 圈子在 circle_cates 表 (cate_id, cate_name, cate_pic, cate_des); 用户选的圈子在 circle_user_cates (uid, cate_id).
 * 帖子存在 circle_posts 表 (item_id, circle_id, 发到几个圈子时的 circle_ids, uid, subject, content, content_type, pic, add_time, lauds):
 * AccountHandler 的搜索与个人主页也读它. 评论在 circle_comments (id, item_id, uid, content, to_uid, add_time).
 * 评论或点赞别人的帖子时调 AccountHandler.notify(...) 记一条通知. 收藏在 circle_collects (uid, item_id).
 * 圈子的 owner 可以编辑圈子, managers 是管理员; 置顶在 circle_tops (cate_id, item_id), 每个圈子各自置顶.
 * 活动作品 (events 的 opus, circle_item_id 为它的帖子) 的帖子带着活动与票数, 投票的人记在作品的 voters 里.
 */
final class CircleHandler {
	private CircleHandler() {
	}

	/**
	 * addNew and releaseNew both go to publish, and laud and cancleLaud share laud with a flag;
	 * the Opus actions sit here because they work on the opus rows that circle posts point to.
	 */
	static void register(StubServer s) {
		s.on("HandCircle", "getCircleCate", CircleHandler::allCates);
		s.on("HandCircle", "userCircle", CircleHandler::userCates);
		s.on("HandCircle", "choiceCircle", CircleHandler::choiceCircle);
		s.on("HandCircle", "list", CircleHandler::list);
		s.on("HandCircle", "info", CircleHandler::info);
		s.on("HandCircle", "comment", CircleHandler::comment);
		s.on("HandCircle", "commentDel", CircleHandler::commentDel);
		s.on("HandCircle", "laud", r -> laud(r, true));
		s.on("HandCircle", "cancleLaud", r -> laud(r, false));
		s.on("HandCircle", "addNew", CircleHandler::publish);
		s.on("HandCircle", "releaseNew", CircleHandler::publish);
		s.on("HandCircle", "del", CircleHandler::delete);
		s.on("HandCircle", "share", CircleHandler::share);
		s.on("HandCircle", "applyCircle", CircleHandler::applyCircle);
		s.on("HandCircle", "collect", CircleHandler::collect);
		s.on("HandCircle", "top", CircleHandler::top);
		s.on("HandCircle", "best", CircleHandler::best);
		s.on("HandCircle", "editCircle", CircleHandler::editCircle);
		s.on("Opus", "votes", CircleHandler::votes);
		s.on("Common", "checkContent", CircleHandler::checkContent);
		s.on("Opus", "del", CircleHandler::deleteOpus);
	}

	/** 发帖前查文字: 空的不行. */
	static Object checkContent(Req r) {
		// trim means text of only spaces is refused too, so "  " answers -3.
		return r.str("content").trim().isEmpty() ? StubServer.fail(-3, "内容不能为空") : StubServer.ok(null);
	}

	/** 全部圈子; is_select 为 "1" 的是当前用户 (未登录或没选过时为默认的综合圈 "2", 即 "全部") 已加入的. */
	static Object allCates(Req r) {
		// selectedIds never gives an empty list, and its ids are strings, which is why each
		// cate_id is passed through String.valueOf before contains.
		List<Object> selected = selectedIds(r.server.store, r.uid());
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.server.store.rows("circle_cates")) {
			out.add(cate(c, selected.contains(String.valueOf(c.get("cate_id")))));
		}
		return StubServer.ok(out);
	}

	/**
	 * Needs a signed-in user; the lists themselves come from the overload below.
	 */
	static Object userCates(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		return StubServer.ok(userCates(r.server.store, r.uid()));
	}

	/** uid 已加入 (inCircle) 与未加入 (unCircle) 的圈子; 登录的回答也带着它们. */
	static Map<String, Object> userCates(Store st, String uid) {
		List<Object> selected = selectedIds(st, uid);
		List<Map<String, Object>> in = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> un = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : st.rows("circle_cates")) {
			// Each circle lands in exactly one of the two lists, by the same string test that
			// allCates uses.
			boolean sel = selected.contains(String.valueOf(c.get("cate_id")));
			(sel ? in : un).add(cate(c, sel));
		}
		return Store.row("inCircle", in, "unCircle", un);
	}

	/** 保存用户选的圈子 (circleList[0], circleList[1] ... 为圈子 id). */
	static Object choiceCircle(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Store st = r.server.store;
		// remove is repeated until it reports false, so every earlier row for this user is gone
		// before the new ones are added; an empty circleList leaves none, and selectedIds then
		// falls back to "2".
		while (st.remove("circle_user_cates", "uid", r.uid())) {
			// 清掉旧的选择
		}
		for (String id : listParam(r, "circleList")) st.rows("circle_user_cates").add(Store.row("uid", r.uid(), "cate_id", id));
		// Answers with allCates, whose is_select flags now reflect the choice just saved.
		return allCates(r);
	}

	/**
	 * 一个圈子的帖子 (综合圈 "2" 列出所有圈子的, 发帖后它总会刷新; 发到几个圈子的帖子在每个里), 这个圈子置顶的在前, 再是新的在前, 按 last_id 分页 (后面没有了时 status -3);
	 * order=jingxuan 只列精选, order=hot 按点赞加评论数从多到少; about 为圈子信息.
	 */
	static Object list(Req r) {
		Store st = r.server.store;
		String cateId = r.str("cate_id");
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : st.rows("circle_posts")) {
			// The jingxuan filter runs before the circle test, so it also applies under circle
			// "2".
			if ("jingxuan".equals(r.str("order")) && !"1".equals(p.get("is_jingxuan"))) continue;
			// An empty cate_id or "2" keeps every post; otherwise a post matches when any of its
			// circle_ids equals cate_id, and rows without circle_ids, such as those from share,
			// fall back to a one-element list of circle_id.
			if (cateId.isEmpty() || "2".equals(cateId) || ((List<?>) p.getOrDefault("circle_ids", Collections.singletonList(p.get("circle_id")))).stream().anyMatch(c -> Store.same(c, cateId))) posts.add(p);
		}
		// List.sort is stable and b is compared before a, so pinned posts move ahead while each
		// group keeps its table order. With order=hot the later stable sort by heat decides and
		// pins only break ties: a pinned post with heat 1 ends up after an unpinned one with heat
		// 3.
		posts.sort((a, b) -> Boolean.compare(isTop(st, cateId, b), isTop(st, cateId, a)));
		if ("hot".equals(r.str("order"))) posts.sort((a, b) -> Integer.compare(heat(st, b), heat(st, a)));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// page cuts the list by last_id on item_id; each kept row becomes an item with at most
		// three comments.
		for (Map<String, Object> p : StubServer.page(posts, r, "item_id")) items.add(item(r, p, false));
		// Only a later page reports the end with -3; an empty first page still answers ok, with
		// list null.
		if (items.isEmpty() && !r.str("last_id").isEmpty()) return StubServer.fail(-3, "没有更多了");
		Map<String, Object> c = st.find("circle_cates", "cate_id", cateId);
		// about is null when cate_id names no row in circle_cates.
		return StubServer.ok(Store.row("list", items.isEmpty() ? null : items, "about", c == null ? null : circleInfo(st, c, r.uid())));
	}

	/** 在圈子 cate_id 里置顶一条帖子 (circle_item_id), 已置顶的取消: status 1 为置顶了, 2 为取消了. */
	static Object top(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Store st = r.server.store;
		if (st.find("circle_posts", "item_id", r.str("circle_item_id")) == null) return StubServer.fail(-2, "内容已删除");
		// Pins are kept per circle, so only rows under this cate_id are searched; the same post
		// can be pinned in several circles at once.
		for (Map<String, Object> t : st.where("circle_tops", "cate_id", r.str("cate_id"))) {
			if (Store.same(t.get("item_id"), r.str("circle_item_id"))) {
				// The return follows the removal at once, so the loop never carries on after the
				// table changed.
				st.rows("circle_tops").remove(t);
				return StubServer.fail(2, "已取消置顶");
			}
		}
		// New pins go to the front of circle_tops.
		st.rows("circle_tops").add(0, Store.row("cate_id", r.str("cate_id"), "item_id", r.str("circle_item_id")));
		return StubServer.ok(null);
	}

	/** 帖子所在圈子的管理员给它加精或取消: status 1 为加精了, 2 为取消了. */
	static Object best(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> p = r.server.store.find("circle_posts", "item_id", r.str("item_id"));
		if (p == null) return StubServer.fail(-2, "内容已删除");
		// The manager check uses circle_id alone, the post's first circle, even when circle_ids
		// lists more.
		Map<String, Object> c = r.server.store.find("circle_cates", "cate_id", p.get("circle_id"));
		// A circle without a managers list refuses everyone; being the owner does not count here.
		if (c == null || !(c.get("managers") instanceof List) || !((List<?>) c.get("managers")).stream().anyMatch(u -> Store.same(u, r.uid()))) {
			return StubServer.fail(-4, "只有圈子的管理员可以加精");
		}
		// Any value other than "1", absence included, turns into "1", so two calls in a row undo
		// each other.
		boolean best = !"1".equals(p.get("is_jingxuan"));
		p.put("is_jingxuan", best ? "1" : "0");
		return best ? StubServer.ok(null) : StubServer.fail(2, "已取消精选");
	}

	/** 圈主改圈子的简介与图标 (img, 存成上传, 不传则不变), 回改后的圈子. */
	static Object editCircle(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> c = r.server.store.find("circle_cates", "cate_id", r.str("cate_id"));
		if (c == null) return StubServer.fail(-2, "圈子不存在");
		if (!Store.same(c.get("owner"), r.uid())) return StubServer.fail(-4, "只有圈主可以编辑圈子");
		// Every check runs before the first put, so a refused edit leaves the row as it was.
		if (r.str("cate_des").trim().isEmpty()) return StubServer.fail(-3, "圈子简介不能为空");
		c.put("cate_des", r.str("cate_des").trim());
		String img = r.saveUpload("img");
		if (img != null) c.put("cate_pic", img);
		return StubServer.ok(circleInfo(r.server.store, c, r.uid()));
	}

	/** 给进行中 (c_status 1) 的活动作品投票: 每人一票, 票数加一. */
	@SuppressWarnings("unchecked")
	static Object votes(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		for (Map<String, Object> e : r.server.store.rows("events")) {
			for (Map<String, Object> o : (List<Map<String, Object>>) e.get("opus")) {
				if (!Store.same(o.get("opus_id"), r.str("opus_id"))) continue;
				// The event status is tested only after the opus is found, so an unknown opus_id
				// answers -2 while a known one in a closed event answers -5.
				if (!"1".equals(e.get("c_status"))) return StubServer.fail(-5, "活动不在投票中");
				// voters is created on the first vote and kept on the opus row; item reads it back
				// for is_vote.
				List<Object> voters = (List<Object>) o.computeIfAbsent("voters", k -> new ArrayList<Object>());
				if (voters.stream().anyMatch(u -> Store.same(u, r.uid()))) return StubServer.fail(-6, "你已经投过票了");
				voters.add(r.uid());
				// Going through String.valueOf and parseLong accepts votes stored as a number or a
				// numeric string; "4" becomes the Long 5.
				o.put("votes", Long.parseLong(String.valueOf(o.get("votes"))) + 1);
				// The success answer carries an extra info message beside the ok fields.
				Map<String, Object> out = StubServer.ok(null);
				out.put("info", "投票成功");
				return out;
			}
		}
		return StubServer.fail(-2, "作品不存在");
	}

	/** 帖子的热度: 点赞数加评论数. */
	private static int heat(Store st, Map<String, Object> p) {
		// Two lauds and three comments give 5. Calling lauds may also store an empty lauds list on
		// the row.
		return lauds(p).size() + st.where("circle_comments", "item_id", p.get("item_id")).size();
	}

	/** 帖子在圈子 cateId 里是否置顶. */
	private static boolean isTop(Store st, String cateId, Map<String, Object> p) {
		// Only pins stored under cateId count, so with cate_id "2" a post pinned in its own circle
		// is not on top.
		for (Map<String, Object> t : st.where("circle_tops", "cate_id", cateId)) {
			if (Store.same(t.get("item_id"), p.get("item_id"))) return true;
		}
		return false;
	}

	/** 以这条帖子为作品的活动作品 (帖子是它的 circle_item_id) 与活动, 不是活动作品时 null. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object>[] eventOpus(Store st, Object itemId) {
		// Only events are searched, not course_opus, so a tutorial opus post gets no competition
		// fields; the first match is returned as the pair event, opus.
		for (Map<String, Object> e : st.rows("events")) {
			for (Map<String, Object> o : (List<Map<String, Object>>) e.get("opus")) {
				if (Store.same(o.get("circle_item_id"), itemId)) return new Map[] { e, o };
			}
		}
		return null;
	}

	/** 帖子详情; 是作品的帖子 (作者在教程或活动里的作品指着它) 带上 opus_id, 删它时用. */
	static Object info(Req r) {
		Map<String, Object> p = r.server.store.find("circle_posts", "item_id", r.str("item_id"));
		if (p == null) return StubServer.fail(-2, "内容已删除");
		// Detail items carry every comment, not just three.
		Map<String, Object> out = item(r, p, true);
		for (List<Map<String, Object>> l : opusLists(r.server.store)) {
			for (Map<String, Object> o : l) {
				// The opus author must also be the post author; every list is scanned without
				// stopping, so with several matches the last one sets opus_id.
				if (Store.same(o.get("circle_item_id"), p.get("item_id")) && Store.same(o.get("uid"), p.get("uid"))) out.put("opus_id", String.valueOf(o.get("opus_id")));
			}
		}
		return StubServer.ok(out);
	}

	/** 作品所在的列表: 教程的 (course_opus 表) 与每个活动的 (events 的 opus). */
	@SuppressWarnings("unchecked")
	static List<List<Map<String, Object>>> opusLists(Store st) {
		// course_opus comes first, then each event in table order; deleteOpus and publish add to
		// and remove from these lists directly.
		List<List<Map<String, Object>>> out = new ArrayList<List<Map<String, Object>>>();
		out.add(st.rows("course_opus"));
		for (Map<String, Object> e : st.rows("events")) out.add((List<Map<String, Object>>) e.get("opus"));
		return out;
	}

	/** 删自己的作品 (opus_id), 连同它在手工圈里的帖子. */
	static Object deleteOpus(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		for (List<Map<String, Object>> l : opusLists(r.server.store)) {
			for (Map<String, Object> o : l) {
				// A row counts only when both opus_id and the caller match, so someone else's opus
				// falls through to the same -4 as an unknown id.
				if (!Store.same(o.get("opus_id"), r.str("opus_id")) || !Store.same(o.get("uid"), r.uid())) continue;
				// The return that follows keeps the loop from going on after this removal.
				l.remove(o);
				Map<String, Object> p = r.server.store.find("circle_posts", "item_id", o.get("circle_item_id"));
				// The linked post is removed only when the caller wrote it as well.
				if (p != null && Store.same(p.get("uid"), r.uid())) r.server.store.rows("circle_posts").remove(p);
				// Success is sent through fail with status 1 and a message.
				return StubServer.fail(1, "删除成功");
			}
		}
		return StubServer.fail(-4, "只能删除自己的作品");
	}

	/** 发评论 (to_uid 不为空时是回复): 内容为空时拒绝. */
	static Object comment(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> p = r.server.store.find("circle_posts", "item_id", r.str("item_id"));
		if (p == null) return StubServer.fail(-2, "内容已删除");
		// No trim here, unlike checkContent, so "  " is accepted.
		if (r.str("content").isEmpty()) return StubServer.fail(-3, "评论内容不能为空");
		Map<String, Object> c = r.server.store.insert("circle_comments", "id", Store.row("item_id", p.get("item_id"), "uid", r.uid(),
				"content", r.str("content"), "to_uid", r.str("to_uid"), "add_time", System.currentTimeMillis() / 1000));
		// A reply notifies to_uid; a plain comment notifies the post author, so an empty to_uid on
		// a post by user 7 notifies 7.
		String owner = r.str("to_uid").isEmpty() ? String.valueOf(p.get("uid")) : r.str("to_uid");
		AccountHandler.notify(r.server.store, "circle", r.uid(), owner, r.str("content"),
				p.get("item_id"), String.valueOf(p.get("subject")), "");
		// Answers with the new comment in the same shape as the comments inside items.
		return StubServer.ok(comment(r.server.store, c));
	}

	/**
	 * Only the comment's author may delete it; the post itself is not looked up.
	 */
	static Object commentDel(Req r) {
		Map<String, Object> c = r.server.store.find("circle_comments", "id", r.str("comment_id"));
		if (c == null) return StubServer.fail(-2, "评论已删除");
		if (!Store.same(c.get("uid"), r.uid())) return StubServer.fail(-4, "只能删除自己的评论");
		r.server.store.rows("circle_comments").remove(c);
		return StubServer.ok(null);
	}

	/** 点赞 (status 1) 或取消 (status 2); 回当前的点赞数. */
	@SuppressWarnings("unchecked")
	static Object laud(Req r, boolean add) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Map<String, Object> p = r.server.store.find("circle_posts", "item_id", r.str("item_id"));
		if (p == null) return StubServer.fail(-2, "内容已删除");
		List<Object> lauds = lauds(p);
		// Removing the caller first means a repeated laud moves them to the front instead of
		// counting twice, and cancelling a post never lauded just answers the current count.
		lauds.removeIf(u -> Store.same(u, r.uid()));
		if (add) {
			// Newest first, so laud_list in item starts with the latest user.
			lauds.add(0, r.uid());
			AccountHandler.notify(r.server.store, "circle", r.uid(), p.get("uid"), "赞了你的手工圈", p.get("item_id"), String.valueOf(p.get("subject")), "");
		}
		Map<String, Object> out = StubServer.ok(Store.row("laud_num", String.valueOf(lauds.size())));
		// The cancel answer keeps the ok body with laud_num and only changes the status.
		if (!add) out.put("status", 2); // 2: 已取消
		return out;
	}

	/**
	 * 发帖: 文字不能为空; 图片为 OSS 上传后的键 (picList[0], picList[1] ...), 存成 http://imgs.example/键, 取图时由上传原样返回.
	 * 作品 (content_type 4) 另记进活动 cid 的作品, 否则进教程 hand_id 的 (course_opus), 指着这条帖子.
	 */
	static Object publish(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		// subject, not content, is required, and it is stored as both subject and content.
		if (r.str("subject").isEmpty()) return StubServer.fail(-3, "内容不能为空");
		List<String> pics = new ArrayList<String>();
		// Keys that start with http are kept as they are; any other key gets the fixed image
		// prefix before it is stored.
		for (String key : listParam(r, "picList")) pics.add(key.startsWith("http") ? key : "http://imgs.example/" + key);
		// A single cate_id wins, else cate_id[0], cate_id[1] ... are read; at least one id is
		// needed, as circle_id takes the first.
		List<String> cates = r.str("cate_id").isEmpty() ? listParam(r, "cate_id") : Collections.singletonList(r.str("cate_id"));
		Map<String, Object> p = r.server.store.insert("circle_posts", "item_id", Store.row("circle_id", cates.get(0), "circle_ids", cates, "uid", r.uid(),
				"subject", r.str("subject"), "content", r.str("subject"), "content_type", r.str("content_type"), "pic", pics,
				"add_time", System.currentTimeMillis() / 1000, "lauds", new ArrayList<Object>()));
		if ("4".equals(r.str("content_type"))) {
			// A new opus id is one more than the largest across all opus lists as
			// CoursesHandler.num reads them: largest 12 gives 13, and with no opus at all the
			// first is 1.
			long id = 0;
			for (List<Map<String, Object>> l : opusLists(r.server.store)) {
				for (Map<String, Object> o : l) id = Math.max(id, CoursesHandler.num(o.get("opus_id")));
			}
			// An empty or unknown cid puts the opus into course_opus instead of an event.
			Map<String, Object> e = r.server.store.find("events", "c_id", r.str("cid"));
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> to = e == null ? r.server.store.rows("course_opus") : (List<Map<String, Object>>) e.get("opus");
			// The new opus goes first; circle_item_id holds the post id as a string, which info
			// and eventOpus match back to the post.
			to.add(0, Store.row("opus_id", id + 1, "hand_id", r.str("hand_id"), "uid", r.uid(), "subject", r.str("subject"),
					"host_pic", pics.isEmpty() ? "" : pics.get(0), "votes", 0, "circle_item_id", String.valueOf(p.get("item_id"))));
		}
		return StubServer.ok(Store.row("item_id", p.get("item_id")));
	}

	/** 申请新圈子: 名称, 简介, 理由与图标 (img, 存成上传) 记在 circle_applies 表里待审, 回存下的申请. */
	static Object applyCircle(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (r.str("cate_name").isEmpty()) return StubServer.fail(-3, "圈子名称不能为空");
		// Only cate_name is required; the application is only stored and does not become a circle.
		Map<String, Object> a = r.server.store.insert("circle_applies", "id", Store.row("uid", r.uid(), "cate_name", r.str("cate_name"),
				"cate_des", r.str("cate_des"), "apply_reason", r.str("apply_reason"), "img", r.saveUpload("img"), "add_time", System.currentTimeMillis() / 1000));
		Map<String, Object> out = StubServer.ok(a);
		out.put("info", "申请已提交, 请等待审核");
		return out;
	}

	/** 把教程, 课程或商品分享到手工圈: 在综合圈里记一条带分享信息的帖子 (content_type 5). */
	static Object share(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		List<Object> pics = new ArrayList<Object>();
		if (!r.str("pic").isEmpty()) pics.add(r.str("pic"));
		// The post goes to circle "2" without circle_ids, so list finds it through the circle_id
		// fallback; share_title repeats title and share_host_pic repeats pic.
		r.server.store.insert("circle_posts", "item_id", Store.row("circle_id", "2", "uid", r.uid(), "subject", r.str("title"),
				"content", r.str("content"), "content_type", "5", "pic", pics, "add_time", System.currentTimeMillis() / 1000,
				"lauds", new ArrayList<Object>(), "share_type", r.str("share_type"), "share_val", r.str("share_val"),
				"share_url", r.str("url"), "price", r.str("price"), "share_title", r.str("title"), "share_host_pic", r.str("pic")));
		return StubServer.ok(null);
	}

	/** 收藏或取消收藏一条帖子: status 1 为收藏了, 2 为取消了. */
	static Object collect(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Store st = r.server.store;
		if (st.find("circle_posts", "item_id", r.str("item_id")) == null) return StubServer.fail(-2, "内容已删除");
		// A second collect of the same post finds this row and removes it, answering status 2.
		for (Map<String, Object> k : st.where("circle_collects", "uid", r.uid())) {
			if (Store.same(k.get("item_id"), r.str("item_id"))) {
				st.rows("circle_collects").remove(k);
				return StubServer.fail(2, "已取消收藏");
			}
		}
		// New collects go to the front, which gives collected its newest-first order.
		st.rows("circle_collects").add(0, Store.row("uid", r.uid(), "item_id", r.str("item_id")));
		return StubServer.ok(null);
	}

	/** uid 收藏的帖子, 新收藏的在前. */
	static List<Map<String, Object>> collected(Store st, String uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> k : st.where("circle_collects", "uid", uid)) {
			// Collects whose post is gone are skipped, not returned as null.
			Map<String, Object> p = st.find("circle_posts", "item_id", k.get("item_id"));
			if (p != null) out.add(p);
		}
		return out;
	}

	/** 删自己的帖子; 回被删帖子之后的一条, 好补在列表末尾. */
	static Object delete(Req r) {
		Map<String, Object> p = r.server.store.find("circle_posts", "item_id", r.str("item_id"));
		if (p == null) return StubServer.fail(-2, "内容已删除");
		// Only the author may delete.
		if (!Store.same(p.get("uid"), r.uid())) return StubServer.fail(-4, "只能删除自己的内容");
		r.server.store.remove("circle_posts", "item_id", r.str("item_id"));
		return StubServer.ok(new ArrayList<Object>());
	}

	/** 表单里的一列值: name[0], name[1] ... (或 name[]), 按出现的顺序. */
	private static List<String> listParam(Req r, String name) {
		List<String> out = new ArrayList<String>();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			// Any key that starts with name plus "[" counts, so circleList[0] matches and
			// circleListX does not; empty values are dropped, and the order is that of r.params
			// iteration.
			if (e.getKey().startsWith(name + "[") && !e.getValue().isEmpty()) out.add(e.getValue());
		}
		return out;
	}

	private static List<Object> selectedIds(Store st, String uid) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> uc : st.where("circle_user_cates", "uid", uid)) ids.add(String.valueOf(uc.get("cate_id")));
		// "2" is the default when the user has chosen nothing.
		if (ids.isEmpty()) ids.add("2");
		return ids;
	}

	private static Map<String, Object> cate(Map<String, Object> c, boolean selected) {
		// cate_id always goes out as a string.
		return Store.row("cate_id", String.valueOf(c.get("cate_id")), "cate_name", c.get("cate_name"), "cate_pic", c.get("cate_pic"),
				"is_select", selected ? "1" : "0");
	}

	private static Map<String, Object> circleInfo(Store st, Map<String, Object> c, String uid) {
		List<Map<String, Object>> managers = new ArrayList<Map<String, Object>>();
		if (c.get("managers") instanceof List) {
			for (Object m : (List<?>) c.get("managers")) managers.add(user(st, m));
		}
		// cate_pic goes out as cate_logo, and manager is null rather than an empty list when there
		// are no managers.
		return Store.row("cate_id", String.valueOf(c.get("cate_id")), "cate_name", c.get("cate_name"), "cate_des", c.get("cate_des"),
				"cate_logo", c.get("cate_pic"), "is_owner", Store.same(c.get("owner"), uid) ? "1" : "0", "manager", managers.isEmpty() ? null : managers);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> lauds(Map<String, Object> p) {
		Object l = p.get("lauds");
		// A missing or non-list value is replaced by an empty list stored on the post, so callers
		// can add to the result and the row keeps it.
		if (!(l instanceof List)) {
			l = new ArrayList<Object>();
			p.put("lauds", l);
		}
		return (List<Object>) l;
	}

	private static Map<String, Object> user(Store st, Object uid) {
		Map<String, Object> u = st.find("users", "uid", uid);
		// A uid without a users row still gives an entry, with empty name and avatar and is_daren
		// "0"; otherwise is_daren is hand_daren as a string.
		return Store.row("uid", String.valueOf(uid), "uname", u == null ? "" : u.get("uname"), "avatar", u == null ? "" : u.get("avatar"),
				"is_daren", u == null ? "0" : String.valueOf(u.get("hand_daren")));
	}

	private static Map<String, Object> comment(Store st, Map<String, Object> c) {
		Map<String, Object> out = user(st, c.get("uid"));
		// to_uname is empty for a plain comment or an unknown to_uid.
		Map<String, Object> to = st.find("users", "uid", c.get("to_uid"));
		out.put("id", String.valueOf(c.get("id")));
		out.put("content", c.get("content"));
		out.put("to_uid", c.get("to_uid"));
		out.put("to_uname", to == null ? "" : to.get("uname"));
		out.put("add_time", time(c.get("add_time")));
		return out;
	}

	/** 帖子的列表项: 作者, 图片, 点赞与评论 (列表只带最近三条评论, 详情带全部). */
	static Map<String, Object> item(Req r, Map<String, Object> p, boolean allComments) {
		Store st = r.server.store;
		Map<String, Object> out = user(st, p.get("uid"));
		// cate_name comes from circle_id, the post's first circle.
		Map<String, Object> c = st.find("circle_cates", "cate_id", p.get("circle_id"));
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		if (p.get("pic") instanceof List) {
			// Every picture is sent with a fixed 600 by 600 size.
			for (Object url : (List<?>) p.get("pic")) pics.add(Store.row("url", url, "width", "600", "height", "600"));
		}
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = st.where("circle_comments", "item_id", p.get("item_id"));
		for (Map<String, Object> cm : all) {
			// List items take the first three comments in table order while comment_num still
			// counts all: five comments give three entries and comment_num 5.
			if (allComments || comments.size() < 3) comments.add(comment(st, cm));
		}
		List<Map<String, Object>> laudUsers = new ArrayList<Map<String, Object>>();
		for (Object uid : lauds(p)) laudUsers.add(user(st, uid));
		out.put("item_id", String.valueOf(p.get("item_id")));
		// sort repeats item_id.
		out.put("sort", String.valueOf(p.get("item_id")));
		out.put("subject", p.get("subject"));
		out.put("content_type", p.get("content_type"));
		out.put("cate_id", String.valueOf(p.get("circle_id")));
		out.put("cate_name", c == null ? "" : c.get("cate_name"));
		out.put("add_time", time(p.get("add_time")));
		out.put("pic", pics);
		out.put("comment", comments);
		out.put("comment_num", String.valueOf(all.size()));
		out.put("laud_list", laudUsers);
		out.put("laud_num", String.valueOf(laudUsers.size()));
		out.put("is_laud", lauds(p).stream().anyMatch(u -> Store.same(u, r.uid())) ? "1" : "0");
		boolean collected = false;
		// Every collect row of the user is checked, without stopping at the first match.
		for (Map<String, Object> k : st.where("circle_collects", "uid", r.uid())) collected |= Store.same(k.get("item_id"), p.get("item_id"));
		out.put("is_collect", collected ? "1" : "0");
		// is_top follows the requested cate_id, so a post pinned in another circle shows 0 here.
		out.put("is_top", isTop(st, r.str("cate_id"), p) ? "1" : "0");
		out.put("is_jingxuan", "1".equals(p.get("is_jingxuan")) ? "1" : "0");
		Map<String, Object>[] opus = eventOpus(st, p.get("item_id"));
		// Only posts that are an event opus get the competition fields.
		if (opus != null) {
			out.put("source", "competition");
			out.put("c_id", opus[0].get("c_id"));
			out.put("c_name", opus[0].get("c_name"));
			out.put("event_status", opus[0].get("c_status"));
			out.put("opus_id", String.valueOf(opus[1].get("opus_id")));
			out.put("votes", String.valueOf(opus[1].get("votes")));
			// is_vote stays 0 until the opus has a voters list.
			out.put("is_vote", opus[1].get("voters") instanceof List && ((List<?>) opus[1].get("voters")).stream().anyMatch(u -> Store.same(u, r.uid())) ? "1" : "0");
		}
		// Posts without share_type, that is every post not made by share, are tagged circle and
		// get the default circle page URL below.
		out.put("share_type", p.containsKey("share_type") ? p.get("share_type") : "circle");
		out.put("share_val", p.get("share_val"));
		out.put("price", p.get("price"));
		out.put("share_title", p.get("share_title"));
		out.put("share_price", p.get("price"));
		out.put("share_host_pic", p.get("share_host_pic"));
		out.put("share_url", p.containsKey("share_url") ? p.get("share_url") : "http://m.handcraft.example/circle/" + p.get("item_id"));
		// Only a shared market topic adds template and mob_h5_url from market_topics; a missing
		// topic adds nothing.
		Map<String, Object> topic = "shijiTopic".equals(p.get("share_type")) ? st.find("market_topics", "topic_id", p.get("share_val")) : null;
		if (topic != null) out.putAll(Store.copy(topic, "template", "mob_h5_url")); // 分享的市集专题按它的模板或网页打开
		return out;
	}

	private static String time(Object seconds) {
		// Seconds are read through String.valueOf, so a Long or a numeric string works, then
		// multiplied by 1000 and formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(String.valueOf(seconds)) * 1000));
	}
}
