/*
 * Builds the manifest's launcher activity under Robolectric with HTTP routed to the test content
 * server. It idles the main looper until the hot tab's list has rows and its carousel has slides,
 * then keeps idling for about three seconds so image loads land. It then lays out the decor view
 * at its own size, labels each visible non-empty text by its view id, and draws the screen into a
 * PNG. The helpers walk the tree with TestSupport.findAll, so "first" always means first in tree
 * order.
 */
package com.mitano.hstv;

import static com.mitano.hstv.TestSupport.findAll;
import static com.mitano.hstv.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.hstv.view.SlideShowView;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): launches the manifest's launcher activity under Robolectric against the content
 * server stand-in, waits until the hot tab is filled, prints what the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Must run before the activity is built. It starts the server once and sets the JVM proxy
		// properties that the app's HTTP requests go through.
		System.out.println("content server stand-in on port " + TestSupport.server().port());
		// The launcher is resolved from the package's launch intent and loaded by class name, so
		// this runs whichever activity the manifest marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		final View screen = activity.getWindow().getDecorView();
		waitFor("the hot tab's rows and carousel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = findAll(screen, ListView.class).get(0);
				// The adapter count must exceed the header count by at least two, so header-only
				// or single-item states keep waiting.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1
						&& slides(screen) > 0;
			}
		});
		// give the image loader time to show the pictures
		long end = System.currentTimeMillis() + 3000;
		// Each pass idles the main looper through waitFor, whose condition is always true, so
		// callbacks the image loader posts get run. The 100 ms sleep leaves its background work
		// time to progress.
		while (System.currentTimeMillis() < end) {
			waitFor("images", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return true;
				}
			});
			Thread.sleep(100);
		}
		// Measuring exactly at the decor's own size and laying it out gives every view a position,
		// which onScreen and the draw below rely on.
		screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, screen.getWidth(), screen.getHeight());
		System.out.println("== screen of " + launcher.getSimpleName() + " ==");
		System.out.println("carousel: " + slides(screen) + " slides");
		for (TextView t : findAll(screen, TextView.class)) {
			if (onScreen(t, screen) && t.getText().length() > 0) {
				System.out.println(label(t) + t.getText());
			}
		}
		// The bitmap has the screen's pixel size, and the class's native graphics mode makes draw
		// write real pixels into it.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/screenshot-home.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png);
	}

	/**
	 * Counts a text when it and its ancestors are shown and its top-left corner lies left of the
	 * right edge and above the bottom edge. A text scrolled above the top, with a negative y,
	 * still passes.
	 */
	private static boolean onScreen(View v, View screen) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return v.isShown() && at[0] >= 0 && at[0] < screen.getWidth() && at[1] < screen.getHeight();
	}

	private static int slides(View screen) {
		// Takes the first carousel in tree order and returns its pager's adapter count, which is
		// the number of slides.
		SlideShowView carousel = findAll(screen, SlideShowView.class).get(0);
		return findAll(carousel, ViewPager.class).get(0).getAdapter().getCount();
	}

	/** Names the part of the screen a text belongs to by its view id. */
	private static String label(TextView t) {
		// Checked before the id rules so that a text two levels below the indicator is reported as
		// a channel tab whatever its id.
		if (t.getParent().getParent() instanceof TabPageIndicator) {
			return "channel tab: ";
		}
		String id = t.getId() == View.NO_ID ? "" : t.getResources().getResourceEntryName(t.getId());
		// Any id starting with tv_hot other than tv_hot itself is an item text: tv_hot_title gets
		// the title label and any other such id the text label. tv_hot alone falls through to the
		// bottom-tab check.
		if (id.startsWith("tv_hot") && !id.equals("tv_hot")) {
			return "  item " + (id.equals("tv_hot_title") ? "title: " : "text:  ");
		}
		if (id.equals("tv_content_title")) {
			return "row: ";
		}
		if (id.equals("tv_hot") || id.equals("tv_direct") || id.equals("tv_self") || id.equals("tv_local")) {
			return "bottom tab: ";
		}
		// A view without an id gets "text: "; any other id is printed as its own label.
		return id.isEmpty() ? "text: " : id + ": ";
	}
}
