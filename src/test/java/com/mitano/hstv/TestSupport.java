package com.mitano.hstv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** Shared by the tests and the start: the content server stand-in and waiting on the main looper. */
public final class TestSupport {
	private static ContentServer server;

	/** Starts the content server stand-in once; the app's http traffic reaches it through the JVM proxy settings. */
	public static synchronized ContentServer server() throws java.io.IOException {
		if (server == null) {
			server = ContentServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Every view of the given type under root, in tree order. */
	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, found);
			}
		}
	}
}
