// Part of the stand-in for the portal server: the in-memory store loaded from every data/*.json (table name -> array of rows).
package stub.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
	static final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

	/**
	 * Every route reads and mutates these row maps in place, and a table keeps its rows in load
	 * and insertion order.
	 */
	@SuppressWarnings("unchecked")
	static void load(File dir) throws Exception {
		File[] fs = dir.listFiles((d, n) -> n.endsWith(".json"));
		// A missing or unreadable directory gives null here and leaves the store empty.
		if (fs == null) return;
		// Sorting by file name fixes the load order, so rows of one table spread over several
		// files always append in the same order.
		java.util.Arrays.sort(fs);
		for (File f : fs) {
			// Each file must be a JSON object whose values are arrays of objects; anything else
			// fails with a ClassCastException.
			Map<String, Object> m = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			for (Map.Entry<String, Object> e : m.entrySet())
				for (Object row : (List<Object>) e.getValue()) table(e.getKey()).add((Map<String, Object>) row);
		}
	}

	public static List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		// An unknown name creates and keeps an empty table, so a lookup on it finds nothing
		// instead of failing.
		if (t == null) tables.put(name, t = new ArrayList<>());
		return t;
	}

	public static Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table))
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) return row;
		return null;
	}

	public static List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> row : table(table))
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) l.add(row);
		return l;
	}

	/**
	 * The next id is one more than the largest numeric id, and non-numeric ids are skipped: ids 3,
	 * x and 10 give "11", and an empty table gives "1".
	 */
	public static String nextId(String table, String idField) {
		long max = 0;
		for (Map<String, Object> row : table(table))
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(row.get(idField))));
			} catch (NumberFormatException e) {
			}
		return String.valueOf(max + 1);
	}
}
