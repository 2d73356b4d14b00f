/*
 * Drives VolleyRequest GET and form POST calls under shared tags, records each callback's result
 * by name with the looper it ran on, then checks which names answered and with what.
 */
package com.mitano.hstv.tools;

import static com.mitano.hstv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.mitano.hstv.TestSupport;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Maps the name given to record() to "main " or "worker " followed by the response body, or by
	 * "error" for a failure.
	 */
	private final Map<String, String> got = new HashMap<String, String>();

	/** A form POST answers as the GET does, on the main thread; the latest request per tag wins; errors arrive. */
	@Test
	public void postMatchesGetAndLatestPerTagWins() throws Exception {
		TestSupport.server();
		String push = "http://cgi.push.example/app/push/push.php";
		String get = push + "?action=tv_get_news_search&word=" + URLEncoder.encode("龙舟", "utf-8");
		// Shares the "get" tag with the next call but uses a different URL; only the later call is
		// expected to answer under that tag.
		VolleyRequest.RequestGet(app, get + "x", "get", record("older get"));
		VolleyRequest.RequestGet(app, get, "get", record("get"));
		// This call is superseded by the POST below, which reuses the "search" tag.
		VolleyRequest.RequestGet(app, push + "?action=tv_get_news_search&word=x", "search", record("older post"));
		Map<String, String> form = new HashMap<String, String>();
		form.put("action", "tv_get_news_search");
		form.put("word", "龙舟");
		VolleyRequest.RequestPost(app, push, "search", form, record("post"));
		VolleyRequest.RequestGet(app, "http://cgi.push.example/nothing", "missing", record("missing"));
		waitFor("the answers", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got.size() >= 3;
			}
		});
		// Gives any late callback, such as one for a superseded request, time to reach the main
		// looper and run before the key check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[get, missing, post]", new TreeSet<String>(got.keySet()).toString());
		assertTrue(got.get("get").startsWith("main {\"StateCode\":1") && got.get("get").contains("头条06·湘江龙舟赛"));
		// The same action and word, sent once as a GET query and once as a form body, must give
		// identical text, thread prefix included.
		assertEquals(got.get("get"), got.get("post"));
		assertEquals("main error", got.get("missing"));
	}

	private VolleyInterFace record(final String name) {
		return new VolleyInterFace(app, VolleyInterFace.mSuccessListener, VolleyInterFace.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				got.put(name, thread() + result);
			}

			@Override
			public void onMyError(VolleyError error) {
				got.put(name, thread() + "error");
			}
		};
	}

	private static String thread() {
		// A thread without a looper gets null here and so counts as "worker".
		return Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ";
	}
}
