// Part of the stand-in for the portal server: the pictures. Each image path that data/*.json names answers with the
// placeholder of its folder (data/img/<folder>.png, one solid colour each; "upload/art" is upload_art.png), and an
// uploaded file answers with its own bytes. A size the app asks for (a/b_300_300.jpg) is the same picture.
package stub.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Images {
	static final Map<String, byte[]> uploads = new HashMap<>();
	static final Set<String> named = new HashSet<>();
	static File dir;

	static void load(File data) throws Exception {
		dir = new File(data, "img");
		Pattern img = Pattern.compile("(?:https?://[^/\"]+)?/?([\\w/]+\\.(?:jpg|png))");
		for (File f : data.listFiles((d, n) -> n.endsWith(".json")))
			for (Matcher m = img.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)); m.find();)
				named.add("/" + m.group(1));
	}

	static byte[] get(String path) throws Exception {
		String p = path.replaceFirst("_\\d+_\\d+(\\.\\w+)$", "$1");
		byte[] b = uploads.get(p);
		if (b == null && named.contains(p))
			b = Files.readAllBytes(new File(dir, p.substring(1, p.lastIndexOf('/')).replace('/', '_') + ".png").toPath());
		return b;
	}

	static String type(byte[] b) {
		if (b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
		return b.length > 1 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
	}
}
