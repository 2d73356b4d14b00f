/*
 * Plays a downloaded file in PlayLocalVideoActivity from an intent with its path and title. It
 * checks that the position survives a recreate, that the player starts in fullscreen, and that the
 * controller shows back, the title and the exit-fullscreen label.
 */
package com.mitano.hstv.activity;

import static com.mitano.hstv.TestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.view.PlayLocalVideoView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayLocalVideoActivityTest {

	/** A stored file plays fullscreen with its title on the controller, goes on from its position when rebuilt; the controller's back closes. */
	@Test
	public void playsTheStoredFile() {
		// The path is the download folder plus the title and .mp4, and the test expects the video
		// view to get exactly this string.
		String path = Config.DOWNLOAD_PATH + "头条06·湘江龙舟赛.mp4";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLocalVideoActivity.class)
				.putExtra("path", path).putExtra("title", "头条06·湘江龙舟赛");
		ActivityController<PlayLocalVideoActivity> screen = Robolectric.buildActivity(PlayLocalVideoActivity.class,
				intent).setup();
		((PlayLocalVideoView) screen.get().findViewById(R.id.pvv_local_videoview)).seekTo(3000);
		// The 3000 ms position was set on the first instance, so it must come back through the
		// saved state.
		PlayLocalVideoActivity play = screen.recreate().get();
		assertEquals(3000, ((PlayLocalVideoView) play.findViewById(R.id.pvv_local_videoview)).getCurrentPosition());
		ShadowVideoView video = shadowOf((PlayLocalVideoView) play.findViewById(R.id.pvv_local_videoview));
		assertEquals(path, video.getVideoPath());
		// The video is started right after the rebuild.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// A frame height of MATCH_PARENT is how fullscreen shows.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, play.findViewById(R.id.fl_local_video).getLayoutParams().height);
		// The controller's texts in tree order: 0 is back, 1 the title and 3 the fullscreen
		// toggle; index 2 is not checked.
		List<TextView> controller = findAll(play.findViewById(R.id.pvmc_local_controller), TextView.class);
		assertEquals("返回", controller.get(0).getText().toString());
		assertEquals("头条06·湘江龙舟赛", controller.get(1).getText().toString());
		assertEquals("退出全屏", controller.get(3).getText().toString());
		controller.get(0).performClick();
		assertTrue(play.isFinishing());
	}
}
