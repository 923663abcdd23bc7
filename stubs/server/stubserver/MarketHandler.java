package stubserver;

/**
 * 服务端替身: 集市与订单部分的接口. 在 register 里登记, 例如
 *   s.on("Course", "CommentList", MarketHandler::commentList);
 * 动作写成 static Object 名字(Req r), 从 r.params 读参数, 用 r.server.store 读写表, 回 StubServer.ok(...) / fail(...).
 */
final class MarketHandler {
	private MarketHandler() {
	}

	static void register(StubServer s) {
	}
}
