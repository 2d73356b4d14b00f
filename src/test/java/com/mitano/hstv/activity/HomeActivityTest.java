/*
 * Robolectric tests of HomeActivity against the test content server, read through the real view
 * tree. Each test builds the activity and idles the main looper through waitFor until a channel
 * page has rows and slides. It then checks what is shown through helpers that build row and item
 * views straight from the adapters and flatten them into strings. The static helpers are shared
 * with the other activity tests. played consumes the next started activity, so each tap is
 * followed by exactly one read.
 */
package com.mitano.hstv.activity;

import static com.mitano.hstv.TestSupport.findAll;
import static com.mitano.hstv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.TestSupport;
import com.mitano.hstv.adapter.HotTabAdapter;
import com.mitano.hstv.service.NetworkStateService;
import com.mitano.hstv.tools.Tools;
import com.mitano.hstv.view.SlideShowView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The application context, used for resources, strings and system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens on the hot tab; each bottom tab shows its fragment and lights its icon and text; back twice exits. */
	@Test
	public void switchesTabsAndExitsOnSecondBack() throws Exception {
		// Started before the activity so its first requests already go through the proxy.
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The first service the activity starts must be NetworkStateService.
		assertEquals(NetworkStateService.class.getName(),
				shadowOf(home).getNextStartedService().getComponent().getClassName());
		int[] tabs = { R.id.ll_tab_hot, R.id.ll_tab_direct, R.id.ll_tab_self, R.id.ll_tab_local };
		int[] icons = { R.id.ib_tab_hot_img, R.id.ib_tab_direct_img, R.id.ib_tab_self_img, R.id.ib_tab_local_img };
		int[] texts = { R.id.tv_hot, R.id.tv_direct, R.id.tv_self, R.id.tv_local };
		int[] lit = { R.drawable.hot_selected, R.drawable.direct_selected, R.drawable.self_selected,
				R.drawable.mine_selected };
		// Visits hot, direct, self and local, then returns to hot so switching back to an already
		// created fragment is checked too. Step 0 clicks nothing because the activity opens on
		// hot.
		int[] order = { 0, 1, 2, 3, 0 };
		for (int k = 0; k < order.length; k++) {
			int t = order[k];
			if (k > 0) {
				home.findViewById(tabs[t]).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			View shown = shown(home);
			// The hot tab is recognised by its pager; every other tab by its fragment title
			// equalling the bottom tab's text.
			if (t == 0) {
				assertNotNull(shown.findViewById(R.id.vp_hot_viewpager));
			} else {
				assertEquals(text(home, texts[t]), text(shown, R.id.tv_tab_title));
			}
			for (int i = 0; i < 4; i++) {
				ImageButton icon = (ImageButton) home.findViewById(icons[i]);
				// Only the selected tab's icon may come from its selected drawable, e.g. for t = 2
				// only i = 2 expects true. Its text also takes the bottom colour while the others
				// stay white.
				assertEquals(i == t, shadowOf(icon.getDrawable()).getCreatedFromResId() == lit[i]);
				assertEquals(app.getResources().getColor(i == t ? R.color.bottom_tx_color : R.color.tab_white_color),
						((TextView) home.findViewById(texts[i])).getCurrentTextColor());
			}
		}
		// Copies the current configuration and calls onConfigurationChanged directly with
		// landscape orientation. The bottom bar must then be gone.
		Configuration land = new Configuration(home.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		home.onConfigurationChanged(land);
		assertEquals(View.GONE, home.findViewById(R.id.ll_tab).getVisibility());

		// The first back only shows the quit reminder and keeps the activity; the second one
		// finishes it.
		home.onBackPressed();
		assertEquals(app.getString(R.string.quit_remind), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** A home screen rebuilt from saved state shows its restored channels, and a tab never opened before still opens. */
	@Test
	public void recreatedHomeKeepsItsTabs() throws Exception {
		TestSupport.server();
		// The controller is kept so the same activity can be recreated. The self tab is selected
		// first, yet the rebuilt screen must show the hot pager.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().findViewById(R.id.ll_tab_self).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		HomeActivity home = controller.recreate().get();
		assertNotNull(shown(home).findViewById(R.id.vp_hot_viewpager));
		((ViewPager) home.findViewById(R.id.vp_hot_viewpager)).setCurrentItem(1);
		// the pager shows the restored channel fragment, found by the tag the pager adapter gives it
		final Fragment channel = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_hot_viewpager + ":1");
		// The fragment's view is created on a later pass of the looper, so the condition guards
		// against a null view before reading its list.
		waitFor("the restored 新闻 channel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return channel.getView() != null && size(findAll(channel.getView(), ListView.class).get(0)) > 0;
			}
		});
		// Each row reads as title, item count and first item title, with "|" after each row.
		assertEquals("头条 4 头条01|政务 2 政务01|市州 2 市州01|专题 2 专题01|", rows(channel.getView()));
		// The local tab was never opened before the recreate and must still show its title.
		home.findViewById(R.id.ll_tab_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(home, R.id.tv_local), text(shown(home), R.id.tv_tab_title));
	}

	/** Seven channels; the home channel and 新闻 filled from the server; a second visit and offline use the cache. */
	@Test
	public void hotTabFillsChannelsAndReusesTheCache() throws Exception {
		// The same list is read again after later loads, to see which requests went out.
		List<String> log = TestSupport.server().requests();
		HomeActivity home = startHot();
		StringBuilder channels = new StringBuilder();
		for (TextView t : findAll(home.findViewById(R.id.tp_hot_indicator), TextView.class)) {
			channels.append(t.getText()).append(' ');
		}
		// The indicator's texts in tree order, each followed by a space, so order and count of the
		// seven channels are both checked.
		assertEquals("首页 新闻 廉政 文化 影视 音乐 动漫 ", channels.toString());
		String homeRows = "新闻News news 4 头条01|廉政Honest government lianzheng 4 党纪法规01|"
				+ "文化Culture culture 4 非物质文化遗产01|影视Movies and TV movies 4 华声出品01|"
				+ "音乐Music music 4 最热MV01|动漫Animation comic 4 热门动漫01|";
		assertEquals(homeRows, rows(page(home, 0)));
		assertEquals(4, slides(page(home, 0)));
		// The home rows must have come from a request to the server, not only from the cache.
		assertTrue(log.toString().contains("classid=2971"));

		((ViewPager) home.findViewById(R.id.vp_hot_viewpager)).setCurrentItem(1);
		// Selecting page 1 makes that channel load; filled waits until its list has rows and its
		// carousel has slides.
		waitFor("the 新闻 channel", filled(home, 1));
		assertEquals("头条 4 头条01|政务 2 政务01|市州 2 市州01|专题 2 专题01|", rows(page(home, 1)));
		assertEquals(4, slides(page(home, 1)));
		assertTrue(log.toString().contains("classid=2928&type=pic&p=h"));

		// Taken before two more starts. Unchanged afterwards, it shows that the online second
		// visit and the offline third were both served from the cache.
		int requests = pushes(log);
		assertEquals(homeRows, rows(page(startHot(), 0)));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the app treat the device as offline and show the
		// no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(homeRows, rows(page(startHot(), 0)));
		assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, pushes(log));
	}

	/** A slide (home and 新闻) and a grid item start PlayVideoActivity with that item's fields. */
	@Test
	public void slideAndItemTapsPlay() throws Exception {
		HomeActivity home = startHot();
		// Layout is needed before the taps so the grid has child views; getChildAt(1) is the
		// second item.
		layout(home);
		findAll(findAll(page(home, 0), SlideShowView.class).get(0), ImageView.class).get(0).performClick();
		// The first slide of the home carousel must open the player with that slide's fields.
		assertEquals(item("10124", "轮播01·桥梁建设", "news"), played(home));
		findAll(page(home, 0), GridView.class).get(0).getChildAt(1).performClick();
		assertEquals(item("10002", "头条02·古城新貌", "news"), played(home));
		((ViewPager) home.findViewById(R.id.vp_hot_viewpager)).setCurrentItem(1);
		waitFor("the 新闻 channel", filled(home, 1));
		layout(home);
		// Index 1 is the second slide of the channel's carousel, which must play the second item.
		findAll(findAll(page(home, 1), SlideShowView.class).get(0), ImageView.class).get(1).performClick();
		assertEquals(item("10024", "政务01·渔港归帆", "news"), played(home));
		// Within CACHE_TIME the channel's carousel comes from the cache and its slides still play.
		home = startHot();
		((ViewPager) home.findViewById(R.id.vp_hot_viewpager)).setCurrentItem(1);
		// This start reads the channel from the cache, and its slides must still carry the fields
		// the player needs.
		waitFor("the cached 新闻 channel", filled(home, 1));
		layout(home);
		findAll(findAll(page(home, 1), SlideShowView.class).get(0), ImageView.class).get(1).performClick();
		assertEquals(item("10024", "政务01·渔港归帆", "news"), played(home));
	}

	/** An error reply cached for the home carousel leaves it empty and the rows shown. */
	@Test
	public void homeCarouselErrorKeepsTheRows() throws Exception {
		TestSupport.server();
		// Stores a reply with StateCode 0 under the carousel's cache key before the activity
		// starts, so the carousel load reads that error.
		Tools.saveObject(app, "{\"StateCode\":0}", "homelist_img0_0");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor("the home rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for all six rows instead of using filled, because filled also needs slides
				// and the carousel stays empty here.
				return page(home, 0) != null && size(findAll(page(home, 0), ListView.class).get(0)) == 6;
			}
		});
		assertEquals(0, slides(page(home, 0)));
		assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
	}

	/** Starts HomeActivity against the stand-in and waits until the home channel has its rows and slides. */
	public static HomeActivity startHot() throws Exception {
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor("the home channel", filled(home, 0));
		return home;
	}

	/**
	 * page is null until the fragment's view exists. The condition needs a list adapter, at least
	 * one row and at least one slide.
	 */
	static Callable<Boolean> filled(final HomeActivity home, final int channel) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View page = page(home, channel);
				if (page == null) {
					return false;
				}
				ListView lv = findAll(page, ListView.class).get(0);
				return lv.getAdapter() != null && size(lv) > 0 && slides(page) > 0;
			}
		};
	}

	/** The view of a hot-tab channel page. */
	static View page(HomeActivity home, int channel) {
		// Returns null while the channel's fragment has no view yet, which filled relies on.
		return ((HotTabAdapter) ((ViewPager) home.findViewById(R.id.vp_hot_viewpager)).getAdapter()).getItem(channel)
				.getView();
	}

	static int slides(View page) {
		SlideShowView carousel = findAll(page, SlideShowView.class).get(0);
		return findAll(carousel, ViewPager.class).get(0).getAdapter().getCount();
	}

	/** Requests to push.php in the stand-in's log. */
	public static int pushes(List<String> log) {
		// The count grows with each push.php entry in the log; tests only compare two readings.
		return log.toString().split("push.php").length;
	}

	/** Each row of a channel page: title, row image, number of items, first item. */
	static String rows(View page) {
		ListView lv = findAll(page, ListView.class).get(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < size(lv); i++) {
			// Builds a fresh row with a null convertView at header count plus i, so it does not
			// depend on which rows are laid out.
			View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
			ImageView img = (ImageView) row.findViewById(R.id.iv_content_img);
			GridView grid = (GridView) row.findViewById(R.id.gv_content);
			s.append(text(row, R.id.tv_content_title)).append(' ');
			// The row image is included only when visible, by its resource name. In "新闻News news 4
			// 头条01", "news" is the image, 4 the grid count and 头条01 the first title.
			if (img.getVisibility() == View.VISIBLE) {
				s.append(page.getResources().getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId()))
						.append(' ');
			}
			s.append(grid.getAdapter().getCount()).append(' ').append(title(grid, 0, R.id.tv_hot_title)).append('|');
		}
		return s.toString();
	}

	/** Items of a list or grid, without the list's header and footer views. */
	static int size(AdapterView<?> v) {
		// Header and footer views are counted by a ListView adapter, so they are subtracted. An
		// adapter count of 12 with one header and one footer gives 10; other adapter views use the
		// count as is.
		int extra = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount() : 0;
		return v.getAdapter().getCount() - extra;
	}

	/** "count first..last" of the titles an adapter view shows (each up to its "·"). */
	public static String span(AdapterView<?> v, int textId) {
		int h = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
		// The first item sits at the header count and the last at header count plus size minus
		// one, giving e.g. "10 头条01..头条10".
		return size(v) + " " + title(v, h, textId) + ".." + title(v, h + size(v) - 1, textId);
	}

	static String title(AdapterView<?> v, int position, int textId) {
		// Keeps the text before the first "·", so "头条02·古城新貌" becomes "头条02".
		return text(v.getAdapter().getView(position, null, v), textId).split("·")[0];
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The one fragment view shown in the home content frame. */
	public static View shown(HomeActivity home) {
		ViewGroup content = (ViewGroup) home.findViewById(R.id.fl_home_content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Fails if a second visible child turns up; returns null when none is visible.
				assertEquals(null, shown);
				shown = content.getChildAt(i);
			}
		}
		return shown;
	}

	/** Lays the screen out so lists, grids and pagers create their item views. */
	static void layout(Activity a) {
		View screen = a.getWindow().getDecorView();
		// Measures exactly at the decor's own size and lays it out so adapter views create their
		// children before taps.
		screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, screen.getWidth(), screen.getHeight());
	}

	/** The play intent an activity started last, as ID, title, abstract, url, pic and FlashUrl. */
	public static String played(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), i.getComponent().getClassName());
		// Hits must be all digits.
		assertTrue(i.getStringExtra("Hits").matches("\\d+"));
		// The ID, title, abstract, url, pic and FlashUrl extras are joined with spaces in that
		// order, to compare with item.
		return i.getStringExtra("ID") + " " + i.getStringExtra("title") + " " + i.getStringExtra("absContent") + " "
				+ i.getStringExtra("url") + " " + i.getStringExtra("pic") + " " + i.getStringExtra("FlashUrl");
	}

	public static String item(String id, String title, String image) {
		// The title appears twice because the expected abstract is the title plus a fixed suffix.
		// The article, picture and clip addresses are derived from the id and the image name.
		return id + " " + title + " " + title + "的视频简介。 http://www.media.example/article/" + id
				+ ".html http://img.media.example/media/" + image + ".png video.media.example/media/" + id + "/clip.mp4";
	}
}
