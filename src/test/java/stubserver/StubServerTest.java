package stubserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 服务端替身的共用规则: 路由, 分页, 上传取回, 图片占位与 JSON 转义. */
public class StubServerTest {
	private static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.start(0);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= 25; i++) rows.add(Store.row("id", i));
		server.on("Test", "page", r -> StubServer.ok(StubServer.page(rows, r, "id")));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	static byte[] call(String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stub.ip", "127.0.0.1") + ":" + server.port() + path).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			OutputStream os = c.getOutputStream();
			os.write(body);
			os.close();
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;) out.write(n);
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	static List<Object> ids(String query) throws Exception {
		Map<String, Object> env = (Map<String, Object>) Json.parse(new String(call("/index.php?" + query, null, null), StandardCharsets.UTF_8));
		List<Object> out = new ArrayList<Object>();
		for (Object row : (List<Object>) env.get("data")) out.add(((Map<String, Object>) row).get("id"));
		return out;
	}

	@Test
	public void pagesByPageNumberOrByTheLastId() throws Exception {
		assertEquals(10, ids("c=test&a=page").size());
		assertEquals(25L, ids("c=Test&a=page&page=3").get(4));
		assertEquals(5, ids("c=Test&a=page&page=3").size());
		assertEquals(13L, ids("c=Test&a=page&last_id=12").get(0));
		assertEquals(0, ids("c=Test&a=page&last_id=25").size());
		assertEquals(3, ids("c=Test&a=page&lastid=20&pagesize=3").size());
	}

	@Test
	public void storesAnUploadAndServesItBack() throws Exception {
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		call("/sgk-image/a/b.png", "image/png", png);
		assertArrayEquals(png, call("/sgk-image/a/b.png", null, null));
		byte[] other = call("/any/picture.jpg", null, null);
		assertEquals((byte) 0x89, other[0]);
		assertEquals('P', other[1]);
	}

	@Test
	public void jsonKeepsQuotesNewlinesAndUnicode() {
		String text = "他说\"好\"\n\\end\u0001";
		assertEquals(text, Json.parse(Json.write(text)));
		Object back = Json.parse("{\"a\":[1,2.5,true,null,{\"b\":\"\\u4e2d\"}]}");
		assertTrue(Json.write(back).contains("\"b\":\"中\""));
	}
}
