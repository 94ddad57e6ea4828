// Stands in for the portal server that the app calls (every http://….example… URL and the Retrofit base URLs).
// The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>); it routes by path alone.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {
	static final Map<String, Route> routes = new HashMap<>();

	public static void on(String path, Route r) {
		routes.put(path, r);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Data.load(new File(args.length > 1 ? args[1] : "stubs/server/data"));
		Images.load(new File(args.length > 1 ? args[1] : "stubs/server/data"));
		on("/ping", r -> Reply.ok("pong"));
		StartRoutes.register();
		EventsRoutes.register();
		VenuesRoutes.register();
		GroupsRoutes.register();
		CultureRoutes.register();
		UserRoutes.register();
		CollectRoutes.register();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.createContext("/", PortalServer::serve);
		s.start();
		System.out.println("portal stand-in on 127.0.0.1:" + port + ", " + routes.size() + " paths");
	}

	static void serve(HttpExchange ex) {
		int code = 200;
		Object out;
		Req r = new Req();
		try {
			r.path = ex.getRequestURI().getRawPath();
			r.method = ex.getRequestMethod();
			form(ex.getRequestURI().getRawQuery(), r);
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, r);
			else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded")))
				form(new String(body, StandardCharsets.UTF_8), r);
			Route route = routes.get(r.path);
			byte[] img = route == null ? Images.get(r.path) : null;
			if (img != null) out = img;
			else if (route == null) {
				code = 404;
				out = Reply.fail("no such path");
			} else out = route.handle(r);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = Reply.fail(String.valueOf(e));
		}
		System.out.println(ex.getRequestMethod() + " " + r.path + " " + r.params + (r.files.isEmpty() ? "" : " files=" + r.files.keySet()) + " -> " + code);
		try {
			byte[] b = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : Json.write(out)).getBytes(StandardCharsets.UTF_8);
			boolean html = out instanceof String && ((String) out).startsWith("<");
			ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? Images.type(b) : (html ? "text/html" : "application/json") + ";charset=UTF-8");
			ex.sendResponseHeaders(code, b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}

	static void form(String q, Req r) throws Exception {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static void multipart(byte[] body, String type, Req r) {
		String bd = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2;
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] val = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name != null) {
				if (file != null) r.files.put(name, val);
				else r.params.put(name, new String(val, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	static String attr(String head, String a) {
		int i = head.indexOf("; " + a + "=\"");
		if (i < 0) return null;
		i += a.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}

	static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (b[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}
}
