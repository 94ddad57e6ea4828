package cn.vallebex.culturalPt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.vallebex.culturalPt.http.retrofit.RetrofitConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Waits for async replies: runs the main looper until cond holds (fails after 10 s). */
public class TestWait {
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static final ProxySelector server = ProxySelector.getDefault();
	private static String port;

	/**
	 * From now on the requests whose path ends with one of these fail as if the network were down;
	 * with none, every request does, Retrofit's too. online() ends it.
	 */
	public static void offline(final String... paths) {
		RetrofitConfig.getService(); // its client is built with the usual proxy setting
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				boolean down = paths.length == 0 || Arrays.stream(paths).anyMatch(u.getPath()::endsWith);
				return down ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : server.select(u);
			}

			public void connectFailed(URI u, SocketAddress a, IOException e) {
			}
		});
		if (paths.length == 0) {
			port = System.getProperty("http.proxyPort");
			System.setProperty("http.proxyPort", "1");
			dropRetrofitConnections();
		}
	}

	public static void online() {
		ProxySelector.setDefault(server);
		if (port != null) {
			System.setProperty("http.proxyPort", port);
			port = null;
			dropRetrofitConnections();
		}
	}

	// Retrofit's client keeps its connections to the server open and would go on using them.
	private static void dropRetrofitConnections() {
		try {
			Field f = RetrofitConfig.class.getDeclaredField("retrofit");
			f.setAccessible(true);
			Retrofit retrofit = (Retrofit) f.get(null);
			if (retrofit != null) {
				((OkHttpClient) retrofit.callFactory()).connectionPool().evictAll();
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
