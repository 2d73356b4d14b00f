/*
 * Opens a column list from the home page's first row header and drives HomeContentActivity's
 * pull-to-refresh by calling its onRefresh directly. Paging is checked by exact item counts: 10,
 * 20, then 29, a no-more-data toast after that, no change offline, and back to the first 10 on
 * pull-down. Robolectric does not start activities, so the started column activity is built from
 * the captured intent. The checks use HomeActivityTest's helpers.
 */
package com.mitano.hstv.activity;

import static com.mitano.hstv.TestSupport.waitFor;
import static com.mitano.hstv.activity.HomeActivityTest.item;
import static com.mitano.hstv.activity.HomeActivityTest.page;
import static com.mitano.hstv.activity.HomeActivityTest.played;
import static com.mitano.hstv.activity.HomeActivityTest.size;
import static com.mitano.hstv.activity.HomeActivityTest.span;
import static com.mitano.hstv.activity.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.hstv.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeContentActivityTest {

	/** A row header opens its column's list; pulling up pages on, pulling down reloads; a tap plays. */
	@Test
	public void rowHeaderOpensThePagedColumn() throws Exception {
		HomeActivity home = HomeActivityTest.startHot();
		HomeActivityTest.layout(home);
		// findViewById returns the first ll_content in the page, which is the first row's header.
		page(home, 0).findViewById(R.id.ll_content).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeContentActivity.class.getName(), open.getComponent().getClassName());
		final HomeContentActivity column = Robolectric.buildActivity(HomeContentActivity.class, open).setup().get();
		assertEquals("新闻News", text(column, R.id.tv_top_title));
		PullToRefreshListView ptr = (PullToRefreshListView) column.findViewById(R.id.ptlv_home_content);
		final ListView lv = ptr.getRefreshableView();
		// The first load brings 10 items.
		await(lv, 10);
		assertEquals("10 头条01..头条10", span(lv, R.id.iv_content_item_title));
		pull(column, ptr, Mode.PULL_FROM_END);
		await(lv, 20);
		pull(column, ptr, Mode.PULL_FROM_END);
		// The third pull-up adds only 9, so the column holds 29 in all, ending at 专题02.
		await(lv, 29);
		assertEquals("29 头条01..专题02", span(lv, R.id.iv_content_item_title));
		pull(column, ptr, Mode.PULL_FROM_END);
		// A pull after the last page adds nothing and shows the no-more-data toast; the count
		// stays 29.
		waitFor("no more data", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return column.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(29, size(lv));
		// Offline, a pull ends at once and keeps the rows.
		ConnectivityManager cm = (ConnectivityManager) column.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored for the pull-down below.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(column, ptr, Mode.PULL_FROM_END);
		// Offline, the pull stops refreshing at once and leaves the rows as they were.
		assertFalse(ptr.isRefreshing());
		assertEquals(29, size(lv));
		shadowOf(cm).setActiveNetworkInfo(online);
		// A pull from the start reloads the first page, so the count drops back to 10.
		pull(column, ptr, Mode.PULL_FROM_START);
		// The list is told at once that its rows went, so the loading view shows until the reply.
		assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
		await(lv, 10);
		assertEquals("10 头条01..头条10", span(lv, R.id.iv_content_item_title));

		// Position header count plus 2 is the third item, which must play 10003.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv).performClick();
		assertEquals(item("10003", "头条03·山村学校", "news"), played(column));
		column.findViewById(R.id.tv_top_return).performClick();
		assertTrue(column.isFinishing());
	}

	/** A pull as the library reports a release: refreshing, with the direction in the view's current mode. */
	static void pull(HomeContentActivity column, PullToRefreshListView ptr, Mode mode) {
		ptr.setMode(mode);
		// Puts the view into its refreshing state; onRefresh is then called directly, as the
		// library would after a release.
		ptr.setRefreshing(false);
		column.onRefresh(ptr);
	}

	static void await(final ListView lv, final int items) throws Exception {
		waitFor(items + " items", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for an exact count, so a list that overshoots keeps waiting until the 15 s
				// timeout.
				return lv.getAdapter() != null && size(lv) == items;
			}
		});
	}
}
