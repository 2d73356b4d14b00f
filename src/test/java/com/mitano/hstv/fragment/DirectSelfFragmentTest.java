/*
 * Checks paging and caching on the live and self-made tabs, with one loop running the same script
 * for each tab. Each tab shows a pull-to-refresh grid. The test drives paging by setting the pull
 * mode and calling the shown fragment's onRefresh directly. It counts requests in the shared
 * server log to tell a cache hit from a network load. It ages the tab's cache file past
 * Config.CACHE_TIME to force a reload, then taps the first cell and checks which item plays.
 */
package com.mitano.hstv.fragment;

import static com.mitano.hstv.TestSupport.waitFor;
import static com.mitano.hstv.activity.HomeActivityTest.item;
import static com.mitano.hstv.activity.HomeActivityTest.played;
import static com.mitano.hstv.activity.HomeActivityTest.span;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mitano.hstv.R;
import com.mitano.hstv.TestSupport;
import com.mitano.hstv.activity.HomeActivity;
import com.mitano.hstv.activity.HomeActivityTest;
import com.mitano.hstv.config.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectSelfFragmentTest {

	/** The live and self-made tabs grid their column; a fresh cache is reused for the first page only, an aged one reloads; a tap plays. */
	@Test
	public void liveAndSelfTabsPageTheirColumns() throws Exception {
		HomeActivity home = HomeActivityTest.startHot();
		List<String> log = TestSupport.server().requests();
		int[] tabs = { R.id.ll_tab_direct, R.id.ll_tab_self };
		String[] keys = { "directseeding", "selfcontrol" };
		String[] names = { "直播", "自制" };
		String[] first = { item("10078", "直播01·春耕时节", "news"), item("10101", "自制01·江边晨练", "movies") };
		for (int t = 0; t < 2; t++) {
			home.findViewById(tabs[t]).performClick();
			// Idling the main looper lets the tab switch and its fragment settle before the test
			// looks them up.
			shadowOf(Looper.getMainLooper()).idle();
			PullToRefreshGridView ptr = (PullToRefreshGridView) HomeActivityTest.shown(home)
					.findViewById(R.id.ptgv_directself_main);
			// The fragment in fl_home_content is itself the refresh listener, so calling it
			// reproduces a user pull without a touch gesture.
			PullToRefreshBase.OnRefreshListener<GridView> tab = (PullToRefreshBase.OnRefreshListener<GridView>) home
					.getSupportFragmentManager().findFragmentById(R.id.fl_home_content);
			GridView grid = ptr.getRefreshableView();
			await(grid, 10);
			assertEquals("10 " + names[t] + "01.." + names[t] + "10", span(grid, R.id.tv_hot_title));
			// The request count is taken before the first pull, so later checks can compare
			// against it.
			int requests = HomeActivityTest.pushes(log);
			pull(ptr, Mode.PULL_FROM_START, tab);
			assertEquals("10 " + names[t] + "01.." + names[t] + "10", span(grid, R.id.tv_hot_title));
			// A pull from the start with a fresh cache adds no request and still shows items
			// 01..10.
			assertEquals(requests, HomeActivityTest.pushes(log));
			pull(ptr, Mode.PULL_FROM_END, tab);
			await(grid, 20);
			assertEquals("20 " + names[t] + "01.." + names[t] + "20", span(grid, R.id.tv_hot_title));
			pull(ptr, Mode.PULL_FROM_START, tab);
			assertEquals("10 " + names[t] + "01.." + names[t] + "10", span(grid, R.id.tv_hot_title));
			// Compared with the count before the first pull, there is exactly one more request:
			// the page-two load. The pull back to the start was served from the cache again.
			assertEquals(requests + 1, HomeActivityTest.pushes(log));
			File cache = home.getFileStreamPath(keys[t]);
			// Moving the file's time back by CACHE_TIME plus one second makes it older than the
			// limit. The next pull from the start then reloads page one.
			cache.setLastModified(cache.lastModified() - Config.CACHE_TIME - 1000);
			pull(ptr, Mode.PULL_FROM_START, tab);
			await(grid, 10);
			assertEquals("10 " + names[t] + "01.." + names[t] + "10", span(grid, R.id.tv_hot_title));
			grid.getAdapter().getView(0, null, grid).performClick();
			assertEquals(first[t], played(home));
		}
	}

	static void pull(PullToRefreshGridView ptr, Mode mode, PullToRefreshBase.OnRefreshListener<GridView> tab) {
		// The mode is set before onRefresh, because the same listener call gives page one or the
		// next page depending on which end was pulled.
		ptr.setMode(mode);
		tab.onRefresh(ptr);
	}

	static void await(final GridView grid, final int items) throws Exception {
		waitFor(items + " items", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both parts are needed: the count is checked only once an adapter exists, and it
				// must equal items exactly. After a page-two load, a grid still at 10 does not
				// pass the wait for 20.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == items;
			}
		});
	}
}
