package com.mitano.hstv.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mitano.hstv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The drawable scaled to width x height and brightened by turnOnOff, a CheckBox and a SeekBar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightControlViewTest {

	@Test
	public void drawsScaledAndBrightened() {
		LightControlView view = new LightControlView(RuntimeEnvironment.getApplication(), R.drawable.news, 20, 10);
		view.turnOnOff(true);
		assertEquals("fffc7567 0 0", draw(view)); // #C0392B + 60
		SeekBar seek = new SeekBar(RuntimeEnvironment.getApplication());
		seek.setOnSeekBarChangeListener(view);
		seek.layout(0, 0, 200, 40);
		seek.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200, 20, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 20, 0));
		assertEquals("ffff9d8f 0 0", draw(view)); // + 100, red clamped
		CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		box.setOnCheckedChangeListener(view);
		box.performClick();
		assertEquals("fffc7567 0 0", draw(view));
	}

	/** Inflated from a layout, without an image id or size, it draws its own source. */
	@Test
	public void drawsItsSourceWhenInflated() {
		LightControlView view = new LightControlView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/news").build());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.layout(0, 0, 10, 20);
		assertEquals("ffc0392b 0 0", draw(view));
	}

	/** The colour inside the 10x20 drawing, then the pixels just right of and below it. */
	private static String draw(View view) {
		Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return Integer.toHexString(b.getPixel(9, 19)) + " " + Integer.toHexString(b.getPixel(10, 19)) + " "
				+ Integer.toHexString(b.getPixel(9, 20));
	}
}
