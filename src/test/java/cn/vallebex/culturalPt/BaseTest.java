/*
 * Calls MyHttpRequest.onStartHttpGET on a path that succeeds, on an unknown path and on a refused
 * connection, then checks JsonUtil's status and message parsing. The get helper stores the
 * callback's code and body in fields and waits until code is set, so each test reads the fields
 * afterwards. Every request carries userId=1.
 */
package cn.vallebex.culturalPt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
	/**
	 * Boxed, so null means the callback has not run yet.
	 */
	private Integer code;
	private String text;

	private void get(String url) {
		MyHttpRequest.onStartHttpGET(url, Collections.singletonMap("userId", "1"), new HttpRequestCallback() {
			@Override
			public void onPostExecute(int resultCode, String result) {
				text = result;
				code = resultCode;
			}
		});
		// The wait ends once the callback has stored a code.
		TestWait.until(() -> code != null);
	}

	@Test
	public void getReturnsBodyWithCodeOne() {
		get("http://www.portal.example:8084/ping");
		assertEquals(1, (int) code);
		// Code 1 marks a successful request. The body's own status is then parsed separately and
		// must be 0.
		assertEquals(0, JsonUtil.getJsonStatus(text));
	}

	@Test
	public void unknownPathGivesErrorText() {
		get("http://www.portal.example:8084/no/such/path.do");
		// The HTTP error code passes through as the result code, and the body text mentions it.
		assertEquals(404, (int) code);
		assertTrue(text.contains("404"));
	}

	@Test
	public void refusedConnectionGivesErrorText() {
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes the connection fail. The earlier value is put back in the finally
		// block before any assertion runs.
		System.setProperty("http.proxyPort", "1");
		try {
			get("http://www.portal.example:8084/ping");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertNotEquals(1, (int) code);
		// On connection failure, the callback receives the failure message in place of a body.
		assertEquals("网络连接失败，请检查网络", text);
	}

	@Test
	public void jsonStatusAndMessage() {
		// getJsonStatus returns the status field and also stores msg in the static JsonMSG, which
		// the next line reads.
		assertEquals(10107, JsonUtil.getJsonStatus("{\"status\":10107,\"msg\":\"评论超过五次\"}"));
		assertEquals("评论超过五次", JsonUtil.JsonMSG);
		// A body that is not JSON does not report status 0.
		assertNotEquals(0, JsonUtil.getJsonStatus("网络连接失败，请检查网络"));
	}
}
