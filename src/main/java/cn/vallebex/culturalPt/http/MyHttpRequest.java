/*
 * Runs each request on a new thread with HttpURLConnection and posts the outcome to the main
 * looper. GET appends the encoded parameters to the URL, while POST sends them as a form body. The
 * callback gets 1 and the trimmed body on HTTP 200, the HTTP status with a server-error message on
 * any other status, and -1 with a network message on any exception.
 */
package cn.vallebex.culturalPt.http;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步 HTTP 请求：在后台线程请求，回调在主线程执行。
 * 回调码 1 = 成功（HTTP 200，内容为返回的正文），其他 = 失败（内容为错误提示）。
 */
public class MyHttpRequest {
	/**
	 * Used for both connect and read, in milliseconds: 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	public static void onStartHttpGET(String url, Map<String, String> params, HttpRequestCallback callback) {
		String query = encode(params);
		// Example: "a.do" with {k=v} becomes "a.do?k=v", "a.do?x=1" becomes "a.do?x=1&k=v", and no
		// parameters leave the URL unchanged.
		start(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, callback);
	}

	public static void onStartHttpPostParams(String url, Map<String, String> params, HttpRequestCallback callback) {
		// A null map encodes to "", which is still a body, so the request is still sent as a POST
		// with an empty form.
		start(url, encode(params), callback);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Keys and values are UTF-8 URL-encoded in the map's iteration order, "&" goes
					// only between pairs, and a null value is sent as an empty string.
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			} catch (java.io.UnsupportedEncodingException e) {
				// UTF-8 support is required on every Java platform, so this only rethrows the
				// checked exception unchecked.
				throw new RuntimeException(e);
			}
		}
		return sb.toString();
	}

	private static void start(final String url, final String body, final HttpRequestCallback callback) {
		// Bound to the main looper whichever thread calls, so the callback always runs on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int code;
				String result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (body != null) {
						// Enabling output makes HttpURLConnection send a POST instead of a GET.
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						StringBuilder sb = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						// readLine strips line endings, so "\n" is added back; the trim below
						// drops the last one.
						for (String line; (line = reader.readLine()) != null;) {
							sb.append(line).append('\n');
						}
						reader.close();
						code = 1;
						result = sb.toString().trim();
					} else {
						// Example: a 404 gives code 404 and "服务器错误（404）"; callers treat every code
						// but 1 as failure.
						code = conn.getResponseCode();
						result = "服务器错误（" + code + "）";
					}
					conn.disconnect();
				} catch (Exception e) {
					code = -1;
					result = "网络连接失败，请检查网络";
				}
				// Copied into final locals so the posted Runnable can read them.
				final int resultCode = code;
				final String resultStr = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onPostExecute(resultCode, resultStr);
					}
				});
			}
		}.start();
	}
}
