/*
 * Checks the search screen from end to end, starting from the hot page's search bar on
 * HomeActivity. The test reads the Intent that the bar's click records, then builds SearchActivity
 * from that Intent. It drives the EditText and search icon with three inputs: blank, matching and
 * unmatched. It checks the toast or the list after each one, then taps a result and the return
 * button. Results arrive after a request, so the checks on them go through waitFor conditions and
 * are not asserted at once.
 */
package com.mitano.hstv.activity;

import static com.mitano.hstv.TestSupport.waitFor;
import static com.mitano.hstv.activity.HomeActivityTest.item;
import static com.mitano.hstv.activity.HomeActivityTest.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mitano.hstv.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** The search bar opens the search; a word lists matches, an empty or unmatched word toasts; a tap plays. */
	@Test
	public void searchListsMatchesAndWarns() throws Exception {
		HomeActivity home = HomeActivityTest.startHot();
		HomeActivityTest.page(home, 0).findViewById(R.id.ll_hot_seach).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		EditText word = (EditText) search.findViewById(R.id.et_search);
		final ListView lv = (ListView) search.findViewById(R.id.lv_search);

		// The input holds only spaces, and the search still reports empty_search, so blank input
		// counts as empty.
		word.setText("  ");
		search.findViewById(R.id.iv_search).performClick();
		assertEquals(search.getString(R.string.empty_search), ShadowToast.getTextOfLatestToast());

		word.setText("龙舟");
		search.findViewById(R.id.iv_search).performClick();
		waitFor("the matches", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		// span gives the row count, then the first and last titles joined by two dots, the same
		// form the grid tests use. Here three rows match.
		assertEquals("3 头条06..新歌速递01", HomeActivityTest.span(lv, R.id.iv_content_item_title));

		word.setText("火星");
		search.findViewById(R.id.iv_search).performClick();
		// The only sign of the unmatched search is the toast, so the wait watches the latest toast
		// text rather than the list.
		waitFor("the prompt", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.getString(R.string.search_prompt).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Row 0 is still item 10006 after the unmatched search. This shows that a search with no
		// matches leaves the earlier matches in the list.
		lv.getAdapter().getView(0, null, lv).performClick();
		assertEquals(item("10006", "头条06·湘江龙舟赛", "news"), played(search));
		search.findViewById(R.id.tv_search_return).performClick();
		assertTrue(search.isFinishing());
	}
}
