/*
 * Hosts MineFragment in a plain FragmentActivity and checks that its title, the play-history row
 * and the row's click handler are there.
 */
package com.mitano.hstv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mitano.hstv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "mine" screen shows its title and play-history row. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@Test
	public void showsTitleAndHistoryRow() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		// Running the pending transaction at once puts the fragment's views in place before the
		// lookups.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals("我的", ((TextView) activity.findViewById(R.id.tv_tab_title)).getText().toString());
		View row = activity.findViewById(R.id.rl_play_history);
		assertTrue(row.isShown());
		// performClick returns true only when a click listener is attached, so this checks that
		// the row is wired.
		assertTrue(row.performClick());
	}
}
