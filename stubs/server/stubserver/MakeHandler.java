package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 服务端替身: 制作教程部分的接口 (c=Course).
 * 新建的教程先是草稿, 在 course_drafts 表 (行的字段同 courses, AccountHandler 的草稿箱读它); 发布 (release=yes)
 * 时挪进 courses 表, 个人主页的教程与教程列表就都有它. 封面与步骤图经 OSS 上传 (存在替身的上传里),
 * 这里收到的是它们的键, 存成 http://imgs.craftsite.example/键, 取图时由上传原样返回.
 * OSS 的临时凭证 (STS, https://m.sts.example/aliOss/sts.php) 每次发一套新的, 一小时后过期.
 */
final class MakeHandler {
	private static final String IMGS = "http://imgs.craftsite.example/";

	private MakeHandler() {
	}

	static void register(StubServer s) {
		s.on("Course", "getBaseData", MakeHandler::base);
		s.on("Course", "getBaseDatamd5", r -> StubServer.ok(String.valueOf(Json.write(base(r)).hashCode())));
		s.on("Course", "addCourse", MakeHandler::add);
		s.on("Course", "saveNew", MakeHandler::save);
		s.onHost("m.sts.example", MakeHandler::sts);
	}

	/** 做教程用的资源: 分类, 以及各分类常用的材料与工具 (course_materials, course_tools 表). */
	@SuppressWarnings("unchecked")
	static Object base(Req r) {
		Map<String, Object> out = (Map<String, Object>) MarketHandler.cates(r);
		out.put("material", r.server.store.rows("course_materials"));
		out.put("tools", r.server.store.rows("course_tools"));
		return out;
	}

	/** 上传图片用的 OSS 临时凭证. */
	static Object sts(Req r) {
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The key id, secret and token are random UUIDs made here, unlike Alibaba Cloud STS, whose
		// temporary credentials are issued by the service and checked by OSS when a file is
		// uploaded.
		return Store.row("AccessKeyId", "STS." + UUID.randomUUID(), "AccessKeySecret", UUID.randomUUID().toString(),
				"SecurityToken", UUID.randomUUID().toString(), "Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
	}

	/** 建一个草稿, 回它的 hand_id; 标题不能为空. */
	static Object add(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		if (r.str("subject").isEmpty()) return StubServer.fail(-3, "请填写教程标题");
		Store st = r.server.store;
		long id = Math.max(st.nextId("courses", "hand_id"), st.nextId("course_drafts", "hand_id"));
		Map<String, Object> d = Store.row("hand_id", id, "subject", r.str("subject"), "summary", r.str("summary"), "user_id", r.user().get("uid"),
				"gcate", r.str("mcate"), "cate_id", r.str("scate"), "host_pic", "", "add_time", System.currentTimeMillis() / 1000);
		st.rows("course_drafts").add(0, d);
		return StubServer.ok(Store.row("hand_id", String.valueOf(id)));
	}

	/** 存草稿的内容; release 为 yes 时发布: 挪进 courses. 只有作者能存, 标题与封面不能为空. */
	@SuppressWarnings("unchecked")
	static Object save(Req r) {
		if (r.user() == null) return StubServer.fail(-1, "请先登录");
		Store st = r.server.store;
		Map<String, Object> d = st.find("course_drafts", "hand_id", r.str("hand_id"));
		if (d == null) d = st.find("courses", "hand_id", r.str("hand_id"));
		if (d == null || !Store.same(d.get("user_id"), r.uid())) return StubServer.fail(-2, "教程不存在");
		if (r.str("subject").isEmpty()) return StubServer.fail(-3, "请填写教程标题");
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		if (!r.str("step").isEmpty()) {
			for (Map<String, Object> s : (List<Map<String, Object>>) Json.parse(r.str("step"))) {
				steps.add(Store.row("content", s.get("content"), "pic", url(s.get("pic"))));
			}
		}
		d.put("subject", r.str("subject"));
		d.put("summary", r.str("summary"));
		d.put("gcate", r.str("mcate"));
		d.put("cate_id", r.str("scate"));
		d.put("host_pic", url(r.str("host_pic")));
		d.put("difficulty", r.str("difficulty"));
		d.put("made_time", r.str("made_time"));
		d.put("tips", r.str("tips"));
		d.put("steps", steps);
		d.put("material", r.str("material").isEmpty() ? new ArrayList<Object>() : Json.parse(r.str("material")));
		d.put("tools", r.str("tools").isEmpty() ? new ArrayList<Object>() : Json.parse(r.str("tools")));
		if ("yes".equals(r.str("release")) && st.rows("course_drafts").remove(d)) {
			d.put("view", 0);
			d.put("laud", 0);
			d.put("collect", 0);
			d.put("price", "0");
			st.rows("courses").add(0, d);
		}
		return StubServer.ok(Store.row("hand_id", String.valueOf(d.get("hand_id"))));
	}

	private static String url(Object key) {
		String k = key == null ? "" : String.valueOf(key);
		return k.isEmpty() || k.startsWith("http") ? k : IMGS + k;
	}
}
