// Part of the stand-in for the portal server: one request's path and parameters (query, form and multipart merged).
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	public String path;
	public String method;
	public Map<String, String> params = new LinkedHashMap<>();
	public Map<String, byte[]> files = new LinkedHashMap<>();

	public String get(String k) {
		return params.get(k);
	}

	public String get(String k, String def) {
		String v = params.get(k);
		return v == null || v.isEmpty() ? def : v;
	}

	public int num(String k, int def) {
		try {
			return Integer.parseInt(params.get(k).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
