/*
 * Checks downloads from the play screen through DownloadService, and DownloadTask's split across
 * threads. The first test presses the download button on an unknown ID, on a loaded article, and
 * again on the same article. It runs the Intent the button starts through a built service, then
 * finds the finished row on the local tab. The second test calls DownloadTask directly with two
 * threads. It waits until the server log shows both byte ranges and the stored file equals the
 * served clip.
 */
package com.mitano.hstv.service;

import static com.mitano.hstv.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.TestSupport;
import com.mitano.hstv.activity.HomeActivity;
import com.mitano.hstv.activity.PlayVideoActivity;
import com.mitano.hstv.bean.model.FileInfo;
import com.mitano.hstv.config.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/** The download button stores the loaded video once; the local tab lists it as finished. */
	@Test
	public void downloadButtonStoresTheVideo() throws Exception {
		TestSupport.server();
		final Application app = RuntimeEnvironment.getApplication();
		File file = new File(Config.DOWNLOAD_PATH, "头条06·湘江龙舟赛.mp4");
		// The target is deleted first, so a file left by an earlier run cannot cause the "already
		// exists" reply.
		file.delete();
		PlayVideoActivity none = Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent(app, PlayVideoActivity.class).putExtra("ID", "99999")).setup().get();
		// ID 99999 yields no loaded article, and pressing download then gives error_cache.
		none.findViewById(R.id.ll_download).performClick();
		assertEquals(app.getString(R.string.error_cache), ShadowToast.getTextOfLatestToast());

		final PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent(app, PlayVideoActivity.class).putExtra("ID", "10006")).setup().get();
		// The button is pressed only after the title is shown, meaning the article and its video
		// address have loaded.
		waitFor("the article", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) play.findViewById(R.id.tv_name)).getText().length() > 0;
			}
		});
		play.findViewById(R.id.ll_download).performClick();
		assertEquals(app.getString(R.string.success_download), ShadowToast.getTextOfLatestToast());
		// The button only records a start Intent, and the service runs only when the test builds
		// it with that Intent.
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_tab_local).performClick();
		waitFor("the finished row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(home, R.id.tv_local_state).equals("已完成");
			}
		});
		// The size is 12517 bytes divided by 1024, about 12.223, shown to two decimals as 12.22KB.
		assertEquals("12.22KB", text(home, R.id.tv_local_size));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/media/clip.mp4").toPath()),
				Files.readAllBytes(file.toPath()));
		// The same article is downloaded a second time, and exist_download comes back instead of
		// another start.
		play.findViewById(R.id.ll_download).performClick();
		assertEquals(app.getString(R.string.exist_download), ShadowToast.getTextOfLatestToast());
	}

	/** Two threads split the file: each asks for its own part, and together they store it whole. */
	@Test
	public void threadsSplitTheFile() throws Exception {
		final List<String> log = TestSupport.server().requests();
		final byte[] served = Files.readAllBytes(new File("stubs/data/media/clip.mp4").toPath());
		final File file = new File(Config.DOWNLOAD_PATH, "分段.mp4");
		file.getParentFile().mkdirs();
		file.delete();
		new DownloadTask(RuntimeEnvironment.getApplication(), new FileInfo(10009,
				"http://video.media.example/media/clip.mp4", file.getName(), 12517, 0, null), 2).downLoad();
		waitFor("both parts", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return log.contains("GET /media/clip.mp4 Range:bytes=0-6257")
						&& log.contains("GET /media/clip.mp4 Range:bytes=6258-12517")
						&& Arrays.equals(served, Files.readAllBytes(file.toPath()));
			}
		});
	}

	/** A text of the local tab's only row; empty while the tab shows no single row. */
	private static String text(HomeActivity home, int id) {
		ListView list = (ListView) home.findViewById(R.id.lv_local);
		// A null list is allowed, so the helper also works before the local tab has built its
		// ListView.
		return list == null || list.getChildCount() != 1 ? ""
				: ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}
}
