/*
 * Answers the account, letter, notice, follow, search and profile-list calls of the stub server:
 * register binds each module and action pair, and each help host, to a handler that takes a Req
 * and returns a reply map from StubServer.ok, fail or html. Handlers insert, remove and change
 * rows of the shared r.server.store, so a letter, follow, notice or code written by one call is
 * what later calls list, count or consume. Sign-in comes from r.login in login and register, and
 * handlers that need a user return notLoggedIn when r.user() is null. Encrypted fields are opened
 * by field and decrypt, and userInfo builds the profile map that login, register, startup and
 * several lists reuse, counting follows, unread notices and unread letters.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端替身: 账号与消息部分的接口 (用户, 会话, 验证码, 私信, 通知, 关注, 搜索).
 * 在 register 里登记, 例如 s.on("Login", "login", AccountHandler::login).
 * 验证码不发短信, 打印在服务器日志里: "VERIFY CODE 手机号: 码".
 */
final class AccountHandler {
	/**
	 * Shared by sendCode for verify codes and by register for the new chat password; both draw
	 * 100000 plus nextInt(900000), so values run from 100000 to 999999.
	 */
	private static final Random RANDOM = new Random();

	private AccountHandler() {
	}

	/**
	 * Each s.on call binds a module and action pair to a handler that takes a Req; several actions
	 * can share one handler, as getVerify and send both call sendCode, and check and ChangeBinding
	 * both call bindPhone.
	 */
	static void register(StubServer s) {
		s.on("Login", "login", AccountHandler::login);
		s.on("Login", "logout", r -> {
			r.logout();
			return StubServer.ok(null);
		});
		s.on("Login", "getVerify", r -> sendCode(r, r.str("telephone")));
		s.on("Login", "send", r -> sendCode(r, r.str("telephone")));
		s.on("Login", "register", AccountHandler::register);
		s.on("Login", "check", AccountHandler::bindPhone);
		s.on("Login", "ChangeBinding", AccountHandler::bindPhone);
		s.on("Login", "forgetPassword", AccountHandler::forgetPassword);
		s.on("Login", "forgetPassVerify", AccountHandler::resetPassword);
		s.on("User", "upPassword", AccountHandler::changePassword);
		s.on("User", "upFields", AccountHandler::updateField);
		s.on("User", "profilePic", AccountHandler::avatar);
		// The avatar key ends in the last two digits of the padded uid: uid 1234 pads to
		// 000001234, giving /bridge/data/avatar/000/00/12/34_avatar_big.jpg.
		s.on("User", "renewAvatar", r -> renewUploaded(r, "/bridge/data/avatar/", id -> id.substring(7) + "_avatar_big.jpg", "avatar", "头像还没有上传"));
		s.on("User", "myClass", AccountHandler::levelPage);
		for (String host : new String[] { "help.example", "help.app.example", "help.handcraft.example", "help.crafts.example" }) s.onHost(host, AccountHandler::helpPage);
		// The background file name uses the unpadded uid: for uid 1234 the key is
		// /Public/data/mobel/bg/000/00/12/t1234.jpg.
		s.on("User", "renewHomeBg", r -> renewUploaded(r, "/Public/data/mobel/bg/", id -> "t" + Integer.parseInt(id) + ".jpg", "background", "背景图还没有上传"));
		// startup answers with userInfo for the signed-in user, the same map login returns apart
		// from the circle category fields.
		s.on("Index", "startup", r -> r.user() == null ? notLoggedIn() : StubServer.ok(userInfo(r, r.user())));
		s.on("Index", "feedback", AccountHandler::feedback);
		s.on("Index", "region", AccountHandler::region);
		s.on("Message", "sendmsg", AccountHandler::sendLetter);
		s.on("Message", "pmlist", AccountHandler::letterList);
		s.on("Message", "getChat", AccountHandler::chat);
		s.on("Message", "newMsgNum", AccountHandler::messageCount);
		s.on("Mobnotice", "commentNotice", r -> notices(r, "comment"));
		s.on("Mobnotice", "replyNotice", r -> notices(r, "reply"));
		s.on("Mobnotice", "tomeNotice", r -> notices(r, "tome"));
		s.on("Mobnotice", "CircleNotice", r -> notices(r, "circle"));
		s.on("User", "index", AccountHandler::userHome);
		s.on("User", "addGuan", AccountHandler::follow);
		// The status is the viewer's guan_status toward uid, "1" when r.uid() follows that user
		// and "0" otherwise; unlike follow it never reports 2 for mutual following.
		s.on("User", "checkGuan", r -> r.server.store.find("users", "uid", r.str("uid")) == null ? StubServer.fail(0, "用户不存在")
				: StubServer.ok(Store.row("status", userInfo(r, r.server.store.find("users", "uid", r.str("uid"))).get("guan_status"))));
		// guanList lists whom uid follows (rows with uid as follower, showing to_uid); fenList
		// swaps the two columns to list followers. The last number is the status sent when the
		// page is empty.
		s.on("User", "guanList", r -> followList(r, "uid", "to_uid", -110502));
		s.on("User", "fenList", r -> followList(r, "to_uid", "uid", -110602));
		// Passing null marks makes userCourses page by the request's id, the hand_id that ended
		// the last page.
		s.on("User", "myCourse", r -> userCourses(r, r.server.store.where("courses", "user_id", r.str("uid")), null));
		s.on("User", "collectCourse", AccountHandler::collects);
		s.on("User", "collect_list", AccountHandler::videoCollects);
		s.on("User", "draftBox", r -> userCourses(r, r.server.store.where("course_drafts", "user_id", r.str("uid")), null));
		s.on("User", "getCircleList", AccountHandler::userCircle);
		s.on("User", "getClassList", AccountHandler::classes);
		s.on("User", "newdeleteCourse", AccountHandler::deleteCourse);
		s.on("user", "newcancelCourse", AccountHandler::cancelCollect);
		s.on("User", "courseDetail", AccountHandler::ownCourseDetail);
		s.on("Search", "index", AccountHandler::search);
		s.on("query", "index", AccountHandler::searchGoods);
		s.on("Search", "getCourse", r -> searchMore(r, "course", -202010));
		s.on("Search", "getUser", r -> searchMore(r, "user", -202013));
		s.on("Search", "getCircle", r -> searchMore(r, "circle", -202016));
	}

	/** 时间显示为 "yyyy-MM-dd HH:mm"; 存储里的时间是秒或毫秒. */
	static String show(Object time) {
		// Digit-only values below 100000000000 count as seconds and are scaled to milliseconds, so
		// 1500000000 becomes 1500000000000; text that is not all digits comes back unchanged and
		// null gives an empty string.
		if (time == null || !String.valueOf(time).matches("\\d+")) return time == null ? "" : String.valueOf(time);
		long t = Long.parseLong(String.valueOf(time));
		// SimpleDateFormat formats in the JVM's default time zone.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t < 100000000000L ? t * 1000 : t));
	}

	static Map<String, Object> userRow(Store store, Object uid) {
		Map<String, Object> u = store.find("users", "uid", uid);
		// A user missing from the store still yields a row with the asked uid and empty name and
		// avatar, so list builders can read fields without null checks; hand_daren is absent there
		// and reads as null.
		return u != null ? u : Store.row("uid", uid, "uname", "", "avatar", "");
	}

	/**
	 * 给别的部分用: 有人评论, 回复, @ 或在圈子里动了 toUid 的东西时记一条通知. type: comment 与 reply 是教程的评论与回复,
	 * circle 是手工圈里的, tome 是收藏, 关注与赞 (见 tome). 回记下的行, 发给自己时不记, 回 null.
	 */
	static Map<String, Object> notify(Store store, String type, Object fromUid, Object toUid, String content, Object itemId, String title, String pic) {
		// A notice to oneself is not stored and null comes back, so callers must check before
		// touching the result, as tome does.
		if (Store.same(fromUid, toUid)) return null;
		// Every notice starts unread; notices marks a row read when it lists it, and unread counts
		// the rest per type for userInfo.
		return store.insert("notices", "id", Store.row("type", type, "uid", fromUid, "to_uid", toUid, "content", content,
				"item_id", itemId, "title", title, "pic", pic, "add_time", System.currentTimeMillis(), "read", false));
	}

	/** "@我" 的通知: action 2 收藏, 3 关注, 6 赞 (应用按它显示文字); 点开时 to_next 1 去教程, 3 去用户主页. */
	static void tome(Store store, Object fromUid, Object toUid, int action, Object itemId, String pic) {
		Map<String, Object> n = notify(store, "tome", fromUid, toUid, "", itemId, "", pic);
		if (n == null) return;
		n.put("action", action);
		n.put("to_next", action == 3 ? 3 : 1);
	}

	/** 通知列表 (最新在前), 带 act=lt&id= 时取该条之后的; 列出即为已读. 没有更多时 status 0. */
	static Object notices(Req r, String type) {
		if (r.user() == null) return notLoggedIn();
		Store store = r.server.store;
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		// Only this user's notices of the asked type are kept, in the order store.where returns
		// them.
		for (Map<String, Object> n : store.where("notices", "to_uid", r.uid())) {
			if (type.equals(n.get("type"))) mine.add(n);
		}
		int from = 0;
		// The cursor is the index after the row whose id equals the request's id; if no row
		// matches, from stays 0 and the first page is sent again. Example: 25 notices with id
		// matching the tenth give from 10 and rows 10 to 19.
		if ("lt".equals(r.str("act"))) {
			for (int k = 0; k < mine.size(); k++) {
				if (Store.same(mine.get(k).get("id"), r.str("id"))) from = k + 1;
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Math.min keeps both ends inside the list, so a cursor past the end gives an empty page
		// and the fail reply.
		for (Map<String, Object> n : mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size()))) {
			// Only the listed page is marked read; later pages stay unread until fetched.
			n.put("read", true);
			Map<String, Object> u = userRow(store, n.get("uid"));
			// circle_id and zhutiid both carry item_id; i_type is "2" only when a picture is set,
			// and when tome set no to_next it falls back to 2 for circle notices and 1 otherwise.
			out.add(Store.row("pmid", n.get("id"), "zhutiid", n.get("item_id"), "circle_id", n.get("item_id"),
					"user_id", u.get("uid"), "user_name", u.get("uname"), "head_pic", u.get("avatar"), "hand_daren", u.get("hand_daren"),
					"host_pic", n.get("pic") == null ? "" : n.get("pic"), "message", n.get("content"), "title", n.get("title"), "timeline", show(n.get("add_time")),
					"i_type", n.get("pic") == null || "".equals(n.get("pic")) ? "1" : "2", "actiontype", n.get("action") == null ? 1 : n.get("action"),
					"to_next", n.get("to_next") != null ? n.get("to_next") : "circle".equals(type) ? 2 : 1));
		}
		return out.isEmpty() ? StubServer.fail(0, "没有更多了") : StubServer.ok(out);
	}

	static Object messageCount(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return notLoggedIn();
		Map<String, Object> info = userInfo(r, u);
		int total = 0;
		// The four notice counts come from userInfo as strings and are parsed back; count is the
		// unread letter total stored as an Integer, so it is cast, not parsed. Example: 2, 1, 0
		// and 3 notices plus 4 letters give count 10.
		for (String k : new String[] { "comment", "replay", "at", "circle" }) total += Integer.parseInt(String.valueOf(info.get(k)));
		total += (Integer) info.get("count");
		// pm repeats the unread letter count as a string.
		return StubServer.ok(Store.row("comment", info.get("comment"), "replay", info.get("replay"), "at", info.get("at"),
				"circle", info.get("circle"), "pm", String.valueOf(info.get("count")), "count", total));
	}

	/** 一条私信, 按 BeanMsgLetter 的字段; 会话列表里 msgfromid 是对方, 对话里是发信人. */
	static Map<String, Object> letter(Store store, Map<String, Object> l, Object shownUid, boolean unread) {
		// news is "1" only when the caller passes unread; dateline keeps the raw add_time while
		// dateshow formats it.
		Map<String, Object> u = userRow(store, shownUid);
		return Store.row("msgfromid", u.get("uid"), "name", u.get("uname"), "avatar", u.get("avatar"), "daren", u.get("hand_daren"),
				"message", l.get("content"), "dateline", String.valueOf(l.get("add_time")), "dateshow", show(l.get("add_time")),
				"news", unread ? "1" : "0");
	}

	static Object sendLetter(Req r) {
		if (r.user() == null) return notLoggedIn();
		// The uid parameter names the recipient and must be a stored user; the sender is the
		// signed-in user.
		if (r.server.store.find("users", "uid", r.str("uid")) == null) return StubServer.fail(0, "用户不存在");
		if (r.str("msg").isEmpty()) return StubServer.fail(0, "内容不能为空");
		Map<String, Object> l = r.server.store.insert("letters", "id", Store.row("uid", r.uid(), "to_uid", r.str("uid"),
				"content", r.str("msg"), "add_time", System.currentTimeMillis(), "read", false));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// The reply echoes the new letter shown as sent by the caller, with news "0".
		out.add(letter(r.server.store, l, r.uid(), false));
		return StubServer.ok(out);
	}

	/** 会话列表: 每个对方一行, 取最近的一封; act=down 带 dateline 时取更早的. */
	static Object letterList(Req r) {
		if (r.user() == null) return notLoggedIn();
		String me = r.uid();
		// latest keeps one letter per other party, the newest by add_time; unread records parties
		// who have at least one unread letter to me.
		Map<String, Map<String, Object>> latest = new java.util.LinkedHashMap<String, Map<String, Object>>();
		Map<String, Boolean> unread = new java.util.HashMap<String, Boolean>();
		for (Map<String, Object> l : r.server.store.rows("letters")) {
			boolean toMe = Store.same(l.get("to_uid"), me);
			// Letters neither from nor to me are skipped.
			if (!toMe && !Store.same(l.get("uid"), me)) continue;
			String other = String.valueOf(toMe ? l.get("uid") : l.get("to_uid"));
			Map<String, Object> old = latest.get(other);
			if (old == null || time(l) > time(old)) latest.put(other, l);
			// A party counts as unread when any letter from them is unread, not only the newest.
			if (toMe && !Boolean.TRUE.equals(l.get("read"))) unread.put(other, true);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(latest.values());
		// Newest conversation first; the insertion order of the LinkedHashMap is not kept.
		rows.sort((a, b) -> Long.compare(time(b), time(a)));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : rows) {
			// act=down skips every conversation at or after dateline; with no dateline the default
			// Long.MAX_VALUE skips nothing. The skip runs before the size check, so the ten rows
			// come only from those that pass.
			if ("down".equals(r.str("act")) && time(l) >= r.num("dateline", Long.MAX_VALUE)) continue;
			if (out.size() == 10) break;
			// other is worked out again because rows holds only the letters, not the keys they
			// were stored under.
			String other = String.valueOf(Store.same(l.get("to_uid"), me) ? l.get("uid") : l.get("to_uid"));
			out.add(letter(r.server.store, l, other, unread.containsKey(other)));
		}
		return out.isEmpty() ? StubServer.fail(-110301, "没有更多私信了") : StubServer.ok(out);
	}

	static long time(Map<String, Object> row) {
		// A row whose add_time is missing or not a whole number makes this throw
		// NumberFormatException, which ends the list or chat call that sorts by it.
		return Long.parseLong(String.valueOf(row.get("add_time")));
	}

	/** 与 uid 的对话, 按时间先后; act=up 取 dateline 之后的 (没有则最近 20 封), act=down 取之前的 20 封; 读到的算已读. */
	static Object chat(Req r) {
		if (r.user() == null) return notLoggedIn();
		String me = r.uid();
		String other = r.str("uid");
		List<Map<String, Object>> talk = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : r.server.store.rows("letters")) {
			// Only letters between me and uid, in either direction, are kept.
			if (Store.same(l.get("uid"), me) && Store.same(l.get("to_uid"), other)
					|| Store.same(l.get("uid"), other) && Store.same(l.get("to_uid"), me)) talk.add(l);
		}
		talk.sort((a, b) -> Long.compare(time(a), time(b)));
		// dateline defaults to -1, meaning no cursor.
		long line = r.num("dateline", -1);
		List<Map<String, Object>> picked = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : talk) {
			// With no cursor every letter is picked; act=down picks those older than the cursor,
			// any other act those newer.
			if (line < 0 || ("down".equals(r.str("act")) ? time(l) < line : time(l) > line)) picked.add(l);
		}
		// Without a cursor, and for act=down, only the last 20 picked letters stay, the ones
		// nearest now or the cursor; letters newer than a cursor are not capped. Example: 50
		// letters and no cursor keep the 31st to 50th.
		if (line < 0 || "down".equals(r.str("act"))) picked = picked.subList(Math.max(0, picked.size() - 20), picked.size());
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : picked) {
			// Only letters sent to me become read; my own letters keep their flag.
			if (Store.same(l.get("to_uid"), me)) l.put("read", true);
			// Each letter is shown as its sender, always with news "0".
			out.add(letter(r.server.store, l, l.get("uid"), false));
		}
		return out.isEmpty() ? StubServer.fail(-110301, "没有更多私信了") : StubServer.ok(out);
	}

	static int count(Store store, String table, String field, Object value) {
		// Counts rows of table whose field equals value, as store.where judges it.
		return store.where(table, field, value).size();
	}

	/** 个人主页 (BeanUserHomeData): 资料, 等级, 关注数与是否已关注, 作品数. */
	static Object userHome(Req r) {
		Store store = r.server.store;
		// An empty uid shows the caller's own page.
		Map<String, Object> u = store.find("users", "uid", r.str("uid").isEmpty() ? r.uid() : r.str("uid"));
		if (u == null) return StubServer.fail(0, "用户不存在");
		Map<String, Object> info = userInfo(r, u);
		Object uid = u.get("uid");
		// guan_status says whether the viewer follows this user; videocount and class_count are
		// the same count of video_courses rows.
		return StubServer.ok(Store.row("uname", u.get("uname"), "avatar", u.get("avatar"), "bg_image", u.get("background"),
				"title", u.get("desc"), "gender", u.get("gender"), "region", u.get("region"), "phone_mob", u.get("phone_mob"),
				"tb_url", u.get("tb_url"), "daren", u.get("hand_daren"), "hand_teacher", u.get("hand_teacher"),
				"openIm_id", u.get("openIm_id"), "openIm_password", u.get("openIm_password"),
				"level", Store.row("level", u.get("level"), "experience", u.get("score"), "next_level_need", u.get("next_level_score")),
				"guan_num", info.get("guan"), "fen_num", info.get("fen"), "guan_status", info.get("guan_status"),
				"coursecount", String.valueOf(count(store, "courses", "user_id", uid)),
				"circle_count", String.valueOf(count(store, "circle_posts", "uid", uid)),
				"coursecollect", String.valueOf(count(store, "course_collects", "uid", uid)),
				"videocollect", String.valueOf(count(store, "class_collects", "uid", uid)), "videocount", String.valueOf(count(store, "video_courses", "uid", uid)), "class_count", String.valueOf(count(store, "video_courses", "uid", uid)), "coursedraft", String.valueOf(count(store, "course_drafts", "user_id", uid)), "circle_collect_count", String.valueOf(count(store, "circle_collects", "uid", uid))));
	}

	/** 主页的手工圈: uid 发的帖子 (collect=1 时是他收藏的), 按 last_id 翻页; 没有时 status -3. */
	static Object userCircle(Req r) {
		// collect=1 lists posts the user collected, through CircleHandler.collected; otherwise the
		// user's own posts.
		List<Map<String, Object>> posts = "1".equals(r.str("collect")) ? CircleHandler.collected(r.server.store, r.str("uid"))
				: r.server.store.where("circle_posts", "uid", r.str("uid"));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// StubServer.page cuts the list with item_id as the cursor field.
		for (Map<String, Object> p : StubServer.page(posts, r, "item_id")) items.add(CircleHandler.item(r, p, false));
		return items.isEmpty() ? StubServer.fail(-3, "没有更多了") : StubServer.ok(Store.row("list", items));
	}

	/** 关注或取消关注 uid; data.status 为之后的状态: 0 未关注, 1 已关注, 2 互相关注. */
	static Object follow(Req r) {
		if (r.user() == null) return notLoggedIn();
		Store store = r.server.store;
		String me = r.uid();
		String to = r.str("uid");
		// Unknown users and following oneself are refused before any row changes.
		if (store.find("users", "uid", to) == null || to.equals(me)) return StubServer.fail(0, "不能关注该用户");
		Map<String, Object> mine = null;
		// If duplicate follow rows exist, the last match is the one removed.
		for (Map<String, Object> f : store.where("follows", "uid", me)) {
			if (Store.same(f.get("to_uid"), to)) mine = f;
		}
		// An existing follow is toggled off: the row goes and status 0 comes back without looking
		// at the other side.
		if (mine != null) {
			store.rows("follows").remove(mine);
			return StubServer.ok(Store.row("status", 0));
		}
		store.insert("follows", "id", Store.row("uid", me, "to_uid", to, "add_time", System.currentTimeMillis()));
		// A new follow notifies the followed user with action 3, carrying the follower's uid as
		// the item.
		tome(store, me, to, 3, me, "");
		boolean back = false;
		// Status 2 when uid already follows the caller back, else 1.
		for (Map<String, Object> f : store.where("follows", "uid", to)) {
			back |= Store.same(f.get("to_uid"), me);
		}
		return StubServer.ok(Store.row("status", back ? 2 : 1));
	}

	/** 关注 (mine=uid) 或粉丝 (mine=to_uid) 列表; act=down 带 last_id (关注的 id) 时取更早的. */
	static Object followList(Req r, String mine, String other, int noMore) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Without act=down collecting starts at once, so last_id only matters for act=down.
		boolean after = !"down".equals(r.str("act"));
		for (Map<String, Object> f : r.server.store.where("follows", mine, r.str("uid"))) {
			// At most ten rows are gathered.
			if (after && out.size() < 10) {
				Map<String, Object> u = userRow(r.server.store, f.get(other));
				// Each row is the other user's profile cut to a few fields; its guan_status is the
				// viewer's follow of that user.
				Map<String, Object> m = Store.copy(userInfo(r, u), "uid", "uname", "avatar", "desc", "hand_daren", "guan_status");
				// dateline carries the follow row id, which the app sends back as last_id.
				m.put("dateline", String.valueOf(f.get("id")));
				out.add(m);
			}
			// after turns on only once the row matching last_id has passed, so that row itself is
			// left out. Example: act=down, last_id 7 and follow ids 3, 7, 9, 12 give 9 and 12.
			after |= Store.same(f.get("id"), r.str("last_id"));
		}
		return out.isEmpty() ? StubServer.fail(noMore, "没有更多了") : StubServer.ok(out);
	}

	static boolean matches(Object text, String keyword) {
		// A case-insensitive substring test; null text never matches.
		return text != null && String.valueOf(text).toLowerCase().contains(keyword.toLowerCase());
	}

	/** 一类搜索结果: course 为教程, user 为用户, circle 为圈子帖子. */
	static List<Map<String, Object>> searchRows(Req r, String kind) {
		Store store = r.server.store;
		String kw = r.str("keyword");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Any kind other than user or course is treated as circle.
		if ("user".equals(kind)) {
			// A user matches on uname only; status is whether the viewer follows them.
			for (Map<String, Object> u : store.rows("users")) {
				if (matches(u.get("uname"), kw)) out.add(Store.row("uid", u.get("uid"), "uname", u.get("uname"),
						"avatar", u.get("avatar"), "daren", u.get("hand_daren"), "status", userInfo(r, u).get("guan_status")));
			}
		} else if ("course".equals(kind)) {
			for (Map<String, Object> c : store.rows("courses")) {
				// Courses match on subject or summary, posts further down on subject or content.
				if (matches(c.get("subject"), kw) || matches(c.get("summary"), kw)) out.add(Store.row("hand_id", c.get("hand_id"),
						"subject", c.get("subject"), "host_pic", c.get("host_pic"), "user_name", userRow(store, c.get("user_id")).get("uname"),
						"add_time", show(c.get("add_time"))));
			}
		} else {
			for (Map<String, Object> c : store.rows("circle_posts")) {
				if (matches(c.get("subject"), kw) || matches(c.get("content"), kw)) out.add(Store.row("circle_id", c.get("item_id"),
						"subject", c.get("subject"), "pic", c.get("pic"), "user_name", userRow(store, c.get("uid")).get("uname"),
						"add_time", show(c.get("add_time"))));
			}
		}
		return out;
	}

	static Object search(Req r) {
		// An empty keyword is refused before any search.
		if (r.str("keyword").isEmpty()) return StubServer.fail(-202012, "请输入关键词");
		// Each of the three groups holds at most three rows, cut by first.
		return StubServer.ok(Store.row("user_data", first(searchRows(r, "user")), "course_data", first(searchRows(r, "course")),
				"circle_data", first(searchRows(r, "circle"))));
	}

	static List<Map<String, Object>> first(List<Map<String, Object>> rows) {
		// Returns a subList view holding the first three rows, or fewer when rows is shorter.
		return rows.subList(0, Math.min(3, rows.size()));
	}

	static Object searchMore(Req r, String kind, int end) {
		// The empty-keyword status is the no-more status plus two: -202010 gives -202008 for
		// courses.
		if (r.str("keyword").isEmpty()) return StubServer.fail(end + 2, "请输入关键词");
		// Paging is left to StubServer.page with no cursor field name.
		List<Map<String, Object>> page = StubServer.page(searchRows(r, kind), r, "");
		return page.isEmpty() ? StubServer.fail(end, "没有更多了") : StubServer.ok(page);
	}

	/**
	 * 个人主页的教程列表 (BeanUserCourseData: count 与 list); 翻页: 收藏按 lasttime (收藏的 id),
	 * 其余按 id (上一页最后的 hand_id). 空时 -110603.
	 */
	static Object userCourses(Req r, List<Map<String, Object>> courses, List<Map<String, Object>> marks) {
		// Own lists page by id, the last hand_id shown; collect lists by lasttime, the id of the
		// last collect row.
		return userCourses(r, courses, marks, marks == null ? r.str("id") : r.str("lasttime"));
	}

	static Object userCourses(Req r, List<Map<String, Object>> courses, List<Map<String, Object>> marks, String cursor) {
		Store store = r.server.store;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// marks, when given, runs parallel to courses: marks.get(k) is the collect row for course
		// k.
		for (int k = 0; k < courses.size(); k++) {
			Map<String, Object> c = courses.get(k);
			Map<String, Object> u = userRow(store, c.get("user_id"));
			Map<String, Object> item = Store.copy(c, "hand_id", "subject", "summary", "host_pic", "user_id", "view", "laud", "add_time");
			item.put("user_name", u.get("uname"));
			item.put("face_pic", u.get("avatar"));
			item.put("hand_daren", u.get("hand_daren"));
			item.put("host_pic_s", c.get("host_pic"));
			item.put("host_pic_ss", c.get("host_pic"));
			// lasttime is set before add_time is formatted, so own lists carry the raw time and
			// collect lists the collect row id.
			item.put("lasttime", marks == null ? c.get("add_time") : marks.get(k).get("id"));
			item.put("add_time", show(c.get("add_time")));
			items.add(item);
		}
		String key = marks == null ? "hand_id" : "lasttime";
		int from = 0;
		// from is one past the last item whose key equals the cursor; a cursor of "0" or one
		// matching nothing starts at the top. Example: a cursor equal to the hand_id at index 9
		// gives items 10 to 19.
		for (int k = 0; k < items.size(); k++) {
			if (!"0".equals(cursor) && Store.same(items.get(k).get(key), cursor)) from = k + 1;
		}
		List<Map<String, Object>> page = items.subList(Math.min(from, items.size()), Math.min(from + 10, items.size()));
		if (page.isEmpty()) return StubServer.fail(-110603, "暂无内容");
		// count is the total before paging, and the page is copied out of the subList view.
		return StubServer.ok(Store.row("count", String.valueOf(items.size()), "list", new ArrayList<Map<String, Object>>(page)));
	}

	/** 用户自己的教程或草稿, 别人的与没有的为 null. */
	static Map<String, Object> own(Req r, String handId) {
		Map<String, Object> c = r.server.store.find("courses", "hand_id", handId);
		// Published courses are searched before drafts.
		if (c == null) c = r.server.store.find("course_drafts", "hand_id", handId);
		// A course of another user is treated as missing.
		return c != null && Store.same(c.get("user_id"), r.uid()) ? c : null;
	}

	/** 编辑自己的教程或草稿 (id): 它的详情. */
	static Object ownCourseDetail(Req r) {
		Map<String, Object> c = own(r, r.str("id"));
		// CoursesHandler.detail builds the detail for a row from either table.
		return c == null ? StubServer.fail(0, "教程不存在") : StubServer.ok(CoursesHandler.detail(r, c));
	}

	/** 删了一条之后 (BeanUserCourseDelete): 剩下的条数, 与列表里 lastid 之后的一页; 后面没有了时 list 为空. */
	@SuppressWarnings("unchecked")
	static Object remaining(Object page, int count, String info) {
		// A page with status 1 is reused with info added; any other reply, such as the empty-page
		// fail of userCourses, is replaced by status-1 data with count and an empty list.
		Map<String, Object> out = Store.same(((Map<?, ?>) page).get("status"), 1) ? (Map<String, Object>) page
				: StubServer.ok(Store.row("count", String.valueOf(count), "list", new ArrayList<Object>()));
		out.put("info", info);
		return out;
	}

	/** 删自己的教程或草稿 (id); lastid 是列表里已载入的最后一条, 正是被删的那条时从它的前一条往后取. */
	static Object deleteCourse(Req r) {
		if (r.user() == null) return notLoggedIn();
		Map<String, Object> c = own(r, r.str("id"));
		if (c == null) return StubServer.fail(0, "教程不存在");
		// The table is chosen by whether the courses rows contain the row; otherwise it came from
		// drafts.
		String table = r.server.store.rows("courses").contains(c) ? "courses" : "course_drafts";
		List<Map<String, Object>> mine = r.server.store.where(table, "user_id", r.uid());
		// at is the row's place among the user's rows before removal, needed to find the previous
		// row afterwards.
		int at = mine.indexOf(c);
		mine.remove(c);
		// The row leaves both the local list used for the next page and the table itself.
		r.server.store.rows(table).remove(c);
		// When the app's last loaded row is the deleted one, paging restarts after its
		// predecessor, still at index at-1 after removal; for the first row the cursor "0" starts
		// at the top. Example: A, B, C loaded and C deleted with lastid C: at is 2, the cursor is
		// B, and the empty page after B makes remaining send count 2 with an empty list.
		String after = !r.str("lastid").equals(r.str("id")) ? r.str("lastid") : at > 0 ? String.valueOf(mine.get(at - 1).get("hand_id")) : "0";
		return remaining(userCourses(r, mine, null, after), mine.size(), "删除成功");
	}

	/** 取消收藏教程 hand_id, 教程的收藏数减一; 回剩下的收藏 (lasttime 之后的一页). */
	static Object cancelCollect(Req r) {
		if (r.user() == null) return notLoggedIn();
		Store store = r.server.store;
		Map<String, Object> mark = null;
		// The collect row is matched by item_id among the caller's collects; with duplicates the
		// last match is removed.
		for (Map<String, Object> m : store.where("course_collects", "uid", r.uid())) {
			if (Store.same(m.get("item_id"), r.str("hand_id"))) mark = m;
		}
		if (mark == null) return StubServer.fail(0, "没有收藏该教程");
		store.rows("course_collects").remove(mark);
		Map<String, Object> c = store.find("courses", "hand_id", r.str("hand_id"));
		// The course's collect count drops by one only if the course still exists.
		if (c != null) c.put("collect", CoursesHandler.num(c.get("collect")) - 1);
		// collects reads the uid parameter, so it is set to the caller before listing what is
		// left.
		r.params.put("uid", r.uid());
		// The count is every remaining collect of the caller, not only those of the asked cid.
		return remaining(collects(r), store.where("course_collects", "uid", r.uid()).size(), "已取消收藏");
	}

	/** 讲师主页的课程 (视频课程, 点开进它的详情; 都已审核通过, status 1; buyer_num 是观看数, 方块上读作"人看过"), 按 id (上一页最后一条的 hand_id) 翻页; 没有时 -110603. */
	static Object classes(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// The client's cursor arrives as id; it is copied to last_id in params before
		// StubServer.page reads r.
		r.params.put("last_id", r.str("id"));
		List<Map<String, Object>> all = r.server.store.where("video_courses", "uid", r.str("uid"));
		// Rows are paged by their id field.
		for (Map<String, Object> v : StubServer.page(all, r, "id")) {
			out.add(Store.row("id", v.get("id"), "hand_id", v.get("id"), "subject", v.get("subject"), "host_pic_ss", v.get("host_pic_ss"), "price", v.get("price"),
					"is_free", v.get("is_free"), "if_vip", v.get("if_vip"), "buyer_num", String.valueOf(v.get("view")), "type", "1",
					"host_pic_s", v.get("host_pic_s"), "add_time", show(v.get("add_time")), "status", "1"));
		}
		// count is all of the user's video courses, the list only this page.
		return out.isEmpty() ? StubServer.fail(-110603, "暂无内容")
				: StubServer.ok(Store.row("count", String.valueOf(all.size()), "list", out));
	}

	/** 收藏的教程; catelist=1 时回收藏里出现的分类, 否则按 cid (0 为全部) 列出. */
	static Object collects(Req r) {
		Store store = r.server.store;
		List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> marks = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		// Collect rows pointing at courses no longer stored are skipped.
		for (Map<String, Object> m : store.where("course_collects", "uid", r.str("uid"))) {
			Map<String, Object> c = store.find("courses", "hand_id", m.get("item_id"));
			if (c == null) continue;
			// Categories come from every collected course whatever cid asks for; equal category
			// maps are added once since contains compares map contents.
			if (store.find("course_cates", "id", c.get("gcate")) != null) {
				Map<String, Object> cate = store.find("course_cates", "id", c.get("gcate"));
				Map<String, Object> tab = Store.row("cate_id", String.valueOf(cate.get("id")), "cate_name", cate.get("name"));
				if (!cates.contains(tab)) cates.add(tab);
			}
			// A cid of "0" or none keeps all; otherwise only courses whose gcate equals cid.
			if ("0".equals(r.str("cid")) || r.str("cid").isEmpty() || Store.same(c.get("gcate"), r.str("cid"))) {
				courses.add(c);
				marks.add(m);
			}
		}
		// catelist=1 returns only the categories and skips paging.
		if ("1".equals(r.str("catelist"))) return StubServer.ok(cates);
		return userCourses(r, courses, marks);
	}

	/** 主页的视频收藏 (BeanUserCourseItem 的视频课程字段): uid 收藏的视频课程, 新的在前, 按 page 翻页; 没有时 -10025. */
	static Object videoCollects(Req r) {
		Store store = r.server.store;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Paging runs over collect rows before videos are looked up, so a page is one row short
		// for each collect whose video is gone.
		for (Map<String, Object> m : StubServer.page(store.where("class_collects", "uid", r.str("uid")), r, "")) {
			Map<String, Object> v = store.find("video_courses", "id", m.get("item_id"));
			if (v == null) continue;
			Map<String, Object> u = userRow(store, v.get("uid"));
			out.add(Store.row("id", v.get("id"), "subject", v.get("subject"), "host_pic", v.get("host_pic_s"), "if_vip", v.get("if_vip"),
					"is_free", v.get("is_free"), "user_pic", u.get("avatar"), "username", u.get("uname"), "is_daren", u.get("hand_daren"),
					"vip_type", u.get("vip_type")));
		}
		return out.isEmpty() ? StubServer.fail(-10025, "暂无收藏") : StubServer.ok(out);
	}

	/** 集市的商品搜索 (SearchResultItem): 标题含 q 的 goods, 每页 10 条, 标题里的词用 em 标出; 没有时 -1. */
	static Object searchGoods(Req r) {
		String q = r.str("q");
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : r.server.store.rows("goods")) {
			// An empty q matches nothing, so it ends in the -1 reply.
			if (q.isEmpty() || !matches(g.get("title"), q)) continue;
			List<Object> title = new ArrayList<Object>();
			// replace is case-sensitive while matches is not, so a title matched only in another
			// letter case comes back without em tags.
			title.add(String.valueOf(g.get("title")).replace(q, "<em>" + q + "</em>"));
			hits.add(Store.row("_index", "index_shop", "_source", Store.copy(g, "open_iid", "title", "picurl", "price", "yh_price", "sum"),
					"highlight", Store.row("title", title)));
		}
		if (hits.isEmpty()) return StubServer.fail(-1, "暂无匹配内容");
		// total counts all hits; only the page from StubServer.page is sent.
		return StubServer.ok(Store.row("total", String.valueOf(hits.size()), "img_host", "imgs.example", "user_host", "imgs.example",
				"hits", StubServer.page(hits, r, "")));
	}

	/** 地区选择: regions 表 (国家, 省, 市的树). */
	static Object region(Req r) {
		return StubServer.ok(r.server.store.rows("regions"));
	}

	/** 与应用的 AESUtils4 相同: AES/CBC/NoPadding, 密钥与 IV 都是 key 的 UTF-8 字节的前 16 个 (不足补 0), 明文尾部补 0, Base64. */
	static String decrypt(String base64, String key) {
		try {
			byte[] k = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
			Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
			// With NoPadding the decoded input must be a whole number of 16-byte blocks; the zero
			// padding is stripped by removing every NUL character, then the text is trimmed.
			return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8).replace("\0", "").trim();
		} catch (Exception e) {
			// Bad Base64, a wrong block length or a null input gives null; register, resetPassword
			// and changePassword check for it.
			return null;
		}
	}

	/** 应用用 "saiwai" + key + "saiwai" 包装随机 key 加密的字段. */
	static String field(Req r, String name) {
		// Every encrypted field of one request is opened with the same per-request key parameter.
		return decrypt(r.str(name), "saiwai" + r.str("key") + "saiwai");
	}

	static Map<String, Object> notLoggedIn() {
		// The shared reply of handlers that need a signed-in user.
		return StubServer.fail(-120301, "请先登录");
	}

	/** 账号是手机号或昵称. */
	static Map<String, Object> findAccount(Store store, String account) {
		// A null or empty account finds nothing, which also covers a field that failed to decrypt.
		if (account == null || account.isEmpty()) return null;
		Map<String, Object> u = store.find("users", "phone_mob", account);
		// Phone numbers are tried before names, so a name equal to another user's phone reaches
		// the phone's owner.
		return u != null ? u : store.find("users", "uname", account);
	}

	static Object login(Req r) {
		// Any opentype other than "0" is refused.
		if (!"0".equals(r.str("opentype"))) {
			return StubServer.fail(0, "不支持第三方登录");
		}
		Map<String, Object> u = findAccount(r.server.store, field(r, "account"));
		// Account and password both arrive encrypted and are opened with field; an unknown account
		// and a wrong password get the same reply.
		if (u == null || !Store.same(u.get("password"), field(r, "password"))) {
			return StubServer.fail(-100101, "账号或密码错误");
		}
		// r.login runs before userInfo, which reads r.uid() for guan_status.
		r.login(u.get("uid"));
		Map<String, Object> info = userInfo(r, u);
		if (!r.server.store.where("circle_user_cates", "uid", u.get("uid")).isEmpty()) {
			info.putAll(CircleHandler.userCates(r.server.store, String.valueOf(u.get("uid")))); // 选过圈子的, 不再让他初选
		}
		return StubServer.ok(info);
	}

	static Object sendCode(Req r, String phone) {
		// Only 11-digit numbers starting with 1 pass.
		if (!phone.matches("1\\d{10}")) return StubServer.fail(0, "手机号格式不正确");
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		// Any earlier code for the phone is removed first, so only the newest code can be used.
		r.server.store.remove("codes", "phone", phone);
		r.server.store.insert("codes", "id", Store.row("phone", phone, "code", code));
		System.out.println("VERIFY CODE " + phone + ": " + code);
		// fail with status 1 carries a success message; resetPassword, changePassword,
		// updateField, renewUploaded and feedback answer the same way.
		return StubServer.fail(1, "验证码已发送");
	}

	/** 验证码对上则用掉它. */
	static boolean takeCode(Req r, String phone) {
		Map<String, Object> c = r.server.store.find("codes", "phone", phone);
		// A wrong code leaves the stored one in place, so the user can retry.
		if (c == null || !Store.same(c.get("code"), r.str("code"))) return false;
		// A matched code is removed, so each code works once.
		r.server.store.rows("codes").remove(c);
		return true;
	}

	static Object register(Req r) {
		String phone = r.str("telephone");
		String password = field(r, "password");
		// The checks run in this order so the code is spent only after phone and password pass.
		if (r.server.store.find("users", "phone_mob", phone) != null) return StubServer.fail(0, "该手机号已注册");
		if (password == null || password.length() < 6) return StubServer.fail(0, "密码至少6位");
		if (!takeCode(r, phone)) return StubServer.fail(0, "验证码错误");
		// The phone is not matched against a pattern here; takeCode only passes for a phone that
		// got a code through sendCode, which checks it.
		Map<String, Object> u = r.server.store.insert("users", "uid", Store.row("phone_mob", phone, "password", password,
				"gender", "2", "region", "", "desc", "", "avatar", "http://imgs.example/avatar/default.png", "level", "1", "score", "0", "next_level_score", "50"));
		// uname and openIm_id need the uid the insert assigned, so they are set afterwards: uid 57
		// gives a uname ending in 57 and openIm_id ending in _57.
		u.put("uname", "手工客" + u.get("uid"));
		u.put("openIm_id", "selbemex_" + u.get("uid"));
		u.put("openIm_password", String.valueOf(100000 + RANDOM.nextInt(900000)));
		// The new account is signed in at once.
		r.login(u.get("uid"));
		return StubServer.ok(userInfo(r, u));
	}

	static Object bindPhone(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return notLoggedIn();
		String phone = r.str("telephone");
		Map<String, Object> other = r.server.store.find("users", "phone_mob", phone);
		// Rebinding the phone already on this account passes; the identity test against u tells
		// the caller's own row from others.
		if (other != null && other != u) return StubServer.fail(0, "该手机号已绑定其他账号");
		if (!takeCode(r, phone)) return StubServer.fail(0, "验证码错误");
		u.put("phone_mob", phone);
		Map<String, Object> out = StubServer.ok(userInfo(r, u));
		// info and phone are added on top of the profile reply.
		out.put("info", "绑定成功");
		out.put("phone", phone);
		return out;
	}

	static Object forgetPassword(Req r) {
		Map<String, Object> u = findAccount(r.server.store, field(r, "account"));
		// The code goes to the phone stored on the account, not to any phone in the request.
		if (u == null || String.valueOf(u.get("phone_mob")).isEmpty()) return StubServer.fail(0, "账号不存在或未绑定手机");
		return sendCode(r, String.valueOf(u.get("phone_mob")));
	}

	static Object resetPassword(Req r) {
		Map<String, Object> u = findAccount(r.server.store, field(r, "account"));
		String password = field(r, "password");
		if (u == null) return StubServer.fail(0, "账号不存在");
		if (password == null || password.length() < 6) return StubServer.fail(0, "密码至少6位");
		// The code is checked against the account's own phone, the one forgetPassword sent it to.
		if (!takeCode(r, String.valueOf(u.get("phone_mob")))) return StubServer.fail(0, "验证码错误");
		u.put("password", password);
		return StubServer.fail(1, "密码已重置");
	}

	static Object changePassword(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return notLoggedIn();
		// The old password must match before the new one is checked for length.
		if (!Store.same(u.get("password"), field(r, "password"))) return StubServer.fail(0, "原密码错误");
		String password = field(r, "newpassword");
		if (password == null || password.length() < 6) return StubServer.fail(0, "密码至少6位");
		u.put("password", password);
		return StubServer.fail(1, "密码修改成功");
	}

	/** 改一项资料; 签名以 title 发来, 存为 desc. */
	static Object updateField(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return notLoggedIn();
		String f = r.str("field");
		// A whole-string match: only these five field names may change.
		if (!f.matches("uname|gender|region|title|desc")) return StubServer.fail(0, "不能修改该项");
		if ("uname".equals(f)) {
			if (r.str("value").isEmpty()) return StubServer.fail(0, "昵称不能为空");
			Map<String, Object> other = r.server.store.find("users", "uname", r.str("value"));
			// A name held by another user is refused; keeping one's own name passes.
			if (other != null && other != u) return StubServer.fail(0, "昵称已被使用");
		}
		// title is stored as desc; apart from uname, values are stored unchecked.
		u.put("title".equals(f) ? "desc" : f, r.str("value"));
		return StubServer.fail(1, "修改成功");
	}

	static Object avatar(Req r) {
		Map<String, Object> u = r.user();
		if (u == null) return notLoggedIn();
		// Only the first entry of r.files, in the map's iteration order, is saved; the URL
		// saveUpload returns becomes the avatar.
		String url = r.files.isEmpty() ? null : r.saveUpload(r.files.keySet().iterator().next());
		if (url == null) return StubServer.fail(0, "没有图片");
		u.put("avatar", url);
		return StubServer.ok(url);
	}

	/**
	 * 头像与主页背景图已由应用传到 OSS, 键由 uid 算出 (与 OssUploadUtil 一样): root, 补足 9 位的 uid 分成的三级目录, 再是 name(补足的 uid);
	 * 用户的 field (avatar 或 background) 改指向它.
	 */
	static Object renewUploaded(Req r, String root, java.util.function.UnaryOperator<String> name, String field, String missing) {
		Map<String, Object> u = r.user();
		if (u == null) return notLoggedIn();
		// uid must parse as an int; %09d pads it to nine digits, cut into folders of 3, 2 and 2
		// digits.
		String id = String.format("%09d", Integer.parseInt(String.valueOf(u.get("uid"))));
		String key = root + id.substring(0, 3) + "/" + id.substring(3, 5) + "/" + id.substring(5, 7) + "/" + name.apply(id);
		// The file must already be in r.server.uploads under that key, or the missing message is
		// sent.
		if (!r.server.uploads.containsKey(key)) return StubServer.fail(0, missing);
		// The stored URL is the image host followed by the key.
		u.put(field, "http://imgs.example" + key);
		return StubServer.fail(1, "修改成功");
	}

	/** 等级与积分页: uid 那个用户的等级, 积分与升到下一级要的积分. */
	static Object levelPage(Req r) {
		// No sign-in is needed; the page shows the uid from the request.
		Map<String, Object> u = r.server.store.find("users", "uid", r.str("uid"));
		if (u == null) return StubServer.html("等级与积分", "用户不存在");
		return StubServer.html("等级与积分", "<h2>" + u.get("uname") + "</h2><p>等级: LV" + u.get("level") + "</p><p>积分: " + u.get("score")
				+ "</p><p>下一级: " + u.get("next_level_score") + " 积分</p>");
	}

	/**
	 * 帮助中心 (help_articles 表): s=/home/article/detail/id/N.html 是第 N 篇, s=.../lists/category/C/... 是 C 类的文章列表,
	 * 没有 s 时列出全部; 列表里每篇链到它的详情.
	 */
	static Object helpPage(Req r) {
		// A detail path wins over a category path.
		java.util.regex.Matcher detail = java.util.regex.Pattern.compile("/detail/id/(\\d+)").matcher(r.str("s"));
		if (detail.find()) {
			Map<String, Object> a = r.server.store.find("help_articles", "id", detail.group(1));
			return a == null ? StubServer.html("帮助中心", "文章不存在") : StubServer.article(a);
		}
		java.util.regex.Matcher cate = java.util.regex.Pattern.compile("/category/(\\w+)").matcher(r.str("s"));
		// Without a category every article is listed.
		String category = cate.find() ? cate.group(1) : null;
		StringBuilder list = new StringBuilder();
		for (Map<String, Object> a : r.server.store.rows("help_articles")) {
			// Links are built on the request's own host, so they stay on whichever help host was
			// asked.
			if (category == null || category.equals(a.get("category"))) list.append("<li><a href=\"http://").append(r.host)
					.append("/index.php?s=/home/article/detail/id/").append(a.get("id")).append(".html\">").append(a.get("title")).append("</a></li>");
		}
		return StubServer.html("帮助中心", "<ul>" + list + "</ul>");
	}

	static Object feedback(Req r) {
		// No sign-in is required; the stored uid is whatever r.uid() gives for the request.
		if (r.str("content").isEmpty()) return StubServer.fail(0, "内容不能为空");
		r.server.store.insert("feedbacks", "id", Store.row("uid", r.uid(), "content", r.str("content"), "contact", r.str("contact")));
		return StubServer.fail(1, "感谢您的反馈");
	}

	/** 用户资料 (UserInfoBeanData 的字段): 存储的行去掉密码, 加上算出来的关注数, 粉丝数与未读通知数. */
	static Map<String, Object> userInfo(Req r, Map<String, Object> u) {
		Store store = r.server.store;
		Map<String, Object> m = Store.copy(u);
		// The password is dropped from m before the map is sent.
		m.remove("password");
		Object uid = u.get("uid");
		// guan counts rows where uid follows others and fen rows where others follow uid, both as
		// strings.
		m.put("guan", String.valueOf(store.where("follows", "uid", uid).size()));
		m.put("fen", String.valueOf(store.where("follows", "to_uid", uid).size()));
		// guan_status is about the viewer r.uid(), not the profile's owner: "1" when the viewer
		// follows uid.
		String viewer = r.uid();
		boolean follows = false;
		for (Map<String, Object> f : store.where("follows", "uid", viewer)) {
			follows |= Store.same(f.get("to_uid"), uid);
		}
		m.put("guan_status", follows ? "1" : "0");
		// Each notice type's unread count goes out as a string; reply notices use the key replay
		// and tome notices the key at.
		m.put("comment", String.valueOf(unread(store, uid, "comment")));
		m.put("replay", String.valueOf(unread(store, uid, "reply")));
		m.put("at", String.valueOf(unread(store, uid, "tome")));
		m.put("circle", String.valueOf(unread(store, uid, "circle")));
		List<Map<String, Object>> letters = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : store.where("letters", "to_uid", uid)) {
			if (!Boolean.TRUE.equals(l.get("read"))) letters.add(l);
		}
		// count stays an Integer; messageCount casts it rather than parsing.
		m.put("count", letters.size());
		m.put("sign_info", HomeHandler.signInfo(store, uid));
		return m;
	}

	static int unread(Store store, Object uid, String type) {
		int n = 0;
		for (Map<String, Object> x : store.where("notices", "to_uid", uid)) {
			// Counts notices to uid of the given type that are not marked read.
			if (type.equals(x.get("type")) && !Boolean.TRUE.equals(x.get("read"))) n++;
		}
		return n;
	}
}
