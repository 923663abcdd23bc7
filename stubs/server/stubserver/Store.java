package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身的数据: 每张表是一列行 (Map), 从 data.json 的顶层键读入, 运行期间的修改只留在内存里.
 * 请求一个接一个处理 (HttpServer 的默认执行器), 所以这里不加锁.
 */
public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();

	@SuppressWarnings("unchecked")
	public Store(String json) {
		Map<String, Object> root = (Map<String, Object>) Json.parse(json);
		for (Map.Entry<String, Object> e : root.entrySet()) {
			if (e.getValue() instanceof List) {
				tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
			}
		}
	}

	/** 表的行 (活的列表); 没有这张表时建一张空表. */
	public List<Map<String, Object>> rows(String table) {
		List<Map<String, Object>> l = tables.get(table);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			tables.put(table, l);
		}
		return l;
	}

	/** 第一行 field 等于 value 的 (按字符串比较), 没有则 null. */
	public Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> r : rows(table)) {
			if (same(r.get(field), value)) return r;
		}
		return null;
	}

	public List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows(table)) {
			if (same(r.get(field), value)) out.add(r);
		}
		return out;
	}

	public boolean remove(String table, String field, Object value) {
		Map<String, Object> r = find(table, field, value);
		return r != null && rows(table).remove(r);
	}

	/** 新行放在最前 (列表都按新到旧), idField 取表里最大的数字加一. */
	public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
		row.put(idField, nextId(table, idField));
		rows(table).add(0, row);
		return row;
	}

	public long nextId(String table, String idField) {
		long max = 0;
		for (Map<String, Object> r : rows(table)) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(r.get(idField))));
			} catch (NumberFormatException e) {
				// 非数字的 id 不参与
			}
		}
		return max + 1;
	}

	public static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	/** row("uid", 1, "nickname", "a") 这样成对地建一行. */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put(String.valueOf(kv[k]), kv[k + 1]);
		}
		return m;
	}

	/** 复制一行, 只留给出的字段 (不给则全留), 用来回答而不把存储里的行交出去. */
	public static Map<String, Object> copy(Map<String, Object> r, String... fields) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (fields.length == 0) {
			m.putAll(r);
		} else {
			for (String f : fields) m.put(f, r.get(f));
		}
		return m;
	}
}
