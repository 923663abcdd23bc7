package stubserver;

/**
 * 服务端替身: 手工圈部分的接口. 在 register 里登记, 例如
 *   s.on("Course", "CommentList", CircleHandler::commentList);
 * 帖子存在 circle_posts 表 (circle_id, uid, subject, content, pic, add_time): AccountHandler 的搜索与个人主页也读它.
 * 评论或点赞别人的帖子时可调 AccountHandler.notify(...) 记一条通知.
 * 动作写成 static Object 名字(Req r), 从 r.params 读参数, 用 r.server.store 读写表, 回 StubServer.ok(...) / fail(...).
 */
final class CircleHandler {
	private CircleHandler() {
	}

	static void register(StubServer s) {
	}
}
