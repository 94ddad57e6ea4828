// Part of the stand-in for the portal server: the reply envelope {"status","msg","count","data"} and paging.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {
	public static Map<String, Object> ok(Object data) {
		return ok(data, data instanceof List ? ((List<?>) data).size() : 1);
	}

	public static Map<String, Object> ok(Object data, int count) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", 0);
		m.put("msg", "ok");
		m.put("count", count);
		m.put("data", data);
		return m;
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", 1);
		m.put("msg", msg);
		return m;
	}

	public static <T> List<T> page(List<T> all, Req r) {
		int from = Math.max(0, r.num("pageIndex", 0)), n = Math.max(0, r.num("pageNum", 20));
		if (from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
	}
}
