/*
 * Tests PlayVideoActivity against the test content server. open builds the activity from an intent
 * with an ID, and a set play-count text marks the article reply as handled. Video state is read
 * from ShadowVideoView, started activities, toasts and dialogs from Robolectric shadows, and
 * buttons are found by their visible text. reply seeds the app's Volley cache so chosen IDs get
 * fixed bodies without the server. hits reads a play count straight from the server to compare
 * before and after.
 */
package com.mitano.hstv.activity;

import static com.mitano.hstv.TestSupport.findAll;
import static com.mitano.hstv.TestSupport.waitFor;
import static com.mitano.hstv.activity.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.mitano.hstv.R;
import com.mitano.hstv.TestSupport;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.config.MyApplication;
import com.mitano.hstv.view.PlayVideoView;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The article loads and plays, the count goes up, a related item switches, fullscreen and back work. */
	@Test
	public void playsTheArticle() throws Exception {
		// Read before opening, because opening the article raises the count.
		final int hits = hits();
		final PlayVideoActivity play = open("10007");
		waitFor("the article", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(play, R.id.tv_playnum).length() > 0;
			}
		});
		assertEquals("头条07·老街手艺", text(play, R.id.tv_name));
		// The screen shows the count the server had before this visit.
		assertEquals(hits + "次播放", text(play, R.id.tv_playnum));
		ShadowVideoView video = shadowOf((PlayVideoView) play.findViewById(R.id.pvv_videoview));
		assertEquals("http://video.media.example/media/10007/clip.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The increment reaches the server after the article shows, so the test waits for it.
		waitFor("the play count", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hits() == hits + 1;
			}
		});
		ListView related = (ListView) play.findViewById(R.id.lv_play_list);
		// The related list has 22 entries, the first being 头条01.
		assertEquals(22, related.getAdapter().getCount());
		assertEquals("头条01·春耕时节", findAll(related, TextView.class).get(0).getText().toString());

		// In fullscreen the video frame fills its parent while the info block and content scroll
		// are hidden.
		button(play.findViewById(R.id.fl_video), "全屏").performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, play.findViewById(R.id.fl_video).getLayoutParams().height);
		assertEquals(View.GONE, play.findViewById(R.id.rl_info).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.sv_content).getVisibility());
		// Back from fullscreen restores the normal layout instead of finishing.
		back(play);
		assertEquals(View.VISIBLE, play.findViewById(R.id.rl_info).getVisibility());
		assertFalse(play.isFinishing());

		// The screen-off broadcast must pause the video once the looper has run.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

		// a real tap on the first row: the row itself must leave the click to the list
		float y = related.getChildAt(0).getTop() + 5;
		// Both events share one down time and the up follows 50 ms later. Idling for a second lets
		// the list run its delayed click.
		long t = SystemClock.uptimeMillis();
		related.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		related.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first related row opens its own article, 10001, and this screen finishes.
		Intent next = shadowOf(play).getNextStartedActivity();
		assertEquals("10001", next.getStringExtra("ID"));
		assertTrue(play.isFinishing());

		PlayVideoActivity other = open("10002");
		// The player's own back button finishes the activity.
		button(other.findViewById(R.id.fl_video), "返回").performClick();
		assertTrue(other.isFinishing());
	}

	/** An unknown ID toasts the error and starts no player. */
	@Test
	public void unknownArticleStartsNoPlayer() throws Exception {
		// For an unknown ID the error string is toasted and the video view never gets a path.
		PlayVideoActivity play = open("99999");
		waitFor("the error toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((PlayVideoView) play.findViewById(R.id.pvv_videoview)).getVideoPath());
	}

	/** Replies the server may give: an https video plays as given, a value-less success starts nothing and does not crash. */
	@Test
	public void playsHttpsAndSurvivesAMissingValue() throws Exception {
		// The first body has an https FlashUrl, which must reach the video view unchanged.
		reply("88888", "{\"StateCode\":1,\"data\":{\"value\":{\"ID\":\"88888\",\"title\":\"https\","
				+ "\"FlashUrl\":\"https://video.media.example/media/88888/clip.mp4\"},\"intreasting\":[]}}");
		// The second body is a success without a value, so no video path may be set, and the
		// screen must not crash.
		reply("88889", "{\"StateCode\":1,\"data\":{\"intreasting\":[]}}");
		final PlayVideoActivity secure = open("88888");
		waitFor("the https article", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(secure, R.id.tv_name).length() > 0;
			}
		});
		assertEquals("https://video.media.example/media/88888/clip.mp4",
				shadowOf((PlayVideoView) secure.findViewById(R.id.pvv_videoview)).getVideoPath());
		final PlayVideoActivity empty = open("88889");
		// A set adapter on the related list shows the valueless reply was handled.
		waitFor("the related list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) empty.findViewById(R.id.lv_play_list)).getAdapter() != null;
			}
		});
		assertNull(shadowOf((PlayVideoView) empty.findViewById(R.id.pvv_videoview)).getVideoPath());
	}

	/** A screen rebuilt from saved state goes on from where the video was. */
	@Test
	public void recreatedPlayerKeepsThePosition() throws Exception {
		TestSupport.server();
		ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent(app, PlayVideoActivity.class).putExtra("ID", "10002")).setup();
		waitFor("the article", loaded(controller));
		((PlayVideoView) controller.get().findViewById(R.id.pvv_videoview)).seekTo(3000);
		// After the seek to 3000 ms, the rebuilt player must resume at that position once the
		// article loads again.
		controller.recreate();
		waitFor("the article again", loaded(controller));
		assertEquals(3000, ((PlayVideoView) controller.get().findViewById(R.id.pvv_videoview)).getCurrentPosition());
	}

	private static Callable<Boolean> loaded(final ActivityController<PlayVideoActivity> controller) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A set play-count text marks the article reply as handled.
				return text(controller.get(), R.id.tv_playnum).length() > 0;
			}
		};
	}

	/** The article request for an ID answers with body, as a reply kept in the app's Volley cache (key: method:url). */
	private static void reply(String id, String body) throws Exception {
		// The entry never expires and never needs a refresh, so the app takes the body from the
		// cache. The cache is initialized before put, and the 0 in the key is Volley's GET method.
		Cache.Entry entry = new Cache.Entry();
		entry.data = body.getBytes("UTF-8");
		entry.ttl = entry.softTtl = Long.MAX_VALUE;
		entry.responseHeaders = new HashMap<String, String>();
		MyApplication.getHttpQueues().getCache().initialize();
		MyApplication.getHttpQueues().getCache().put(
				"0:http://cgi.newsportal.example/app/push/push.php?action=" + Config.ACTION[2] + "&tid=" + id, entry);
	}

	/** Share hands the video to an installed client app, warns about a missing one or no network; cancel resumes. */
	@Test
	public void sharesTheVideo() throws Exception {
		// An installed package lets the first share option find its client app.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app.getPackageManager()).installPackage(qq);
		final PlayVideoActivity play = open("10006");
		waitFor("the article", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(play, R.id.tv_playnum).length() > 0;
			}
		});
		ShadowVideoView video = shadowOf((PlayVideoView) play.findViewById(R.id.pvv_videoview));

		// This option sends an ACTION_SEND aimed at that package, with the title as subject and
		// the abstract plus article link as text. It shows the success toast and pauses the video.
		choose(play, "QQ好友");
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mobileqq", sent.getPackage());
		assertEquals("头条06·湘江龙舟赛", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("头条06·湘江龙舟赛的视频简介。 http://www.media.example/article/10006.html",
				sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

		// The client for this option is not installed, so only a warning is shown and no activity
		// starts.
		choose(play, "微信好友");
		assertEquals(app.getString(R.string.wechat_warn), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		choose(play, "取消");
		// Cancelling the share dialog resumes the video.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Offline, the share button only shows the no-network toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		play.findViewById(R.id.ll_share).performClick();
		assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
	}

	private PlayVideoActivity open(String id) throws Exception {
		// Started before the build so the activity's requests go through the proxy.
		TestSupport.server();
		// of the extras the app's lists send, the activity reads ID and url
		Intent intent = new Intent(app, PlayVideoActivity.class).putExtra("ID", id)
				.putExtra("url", "http://www.media.example/article/" + id + ".html");
		return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
	}

	private static void back(PlayVideoActivity play) {
		// Both down and up are sent, as a real key press would send them.
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void choose(PlayVideoActivity play, String choice) {
		// Opens the share dialog, then clicks the option with this label in the most recent
		// dialog.
		play.findViewById(R.id.ll_share).performClick();
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
	}

	private static View button(View root, String word) {
		// Returns the first TextView in tree order whose text matches exactly, and fails the test
		// if none does.
		for (TextView t : findAll(root, TextView.class)) {
			if (t.getText().toString().equals(word)) {
				return t;
			}
		}
		throw new AssertionError("no " + word);
	}

	/** Item 10007's play count as the server tells it now. */
	private static int hits() throws Exception {
		// Fetches the article through the proxy set by server() and parses the first
		// "Hits":"digits" match in the reply.
		TestSupport.server();
		String s = new String(new URL("http://cgi.newsportal.example/app/push/push.php?action=tv_get_article&tid=10007")
				.openStream().readAllBytes(), "UTF-8");
		Matcher m = Pattern.compile("\"Hits\":\"(\\d+)\"").matcher(s);
		m.find();
		return Integer.parseInt(m.group(1));
	}
}
