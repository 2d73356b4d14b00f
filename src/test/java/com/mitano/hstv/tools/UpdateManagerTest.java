/*
 * Checks UpdateManager.downloadFile in two cases: a clip on the test server and a missing file.
 * With external storage marked mounted, a good download should end as hstvDownload/name.mp4 with
 * the served bytes. A failed download should show the error toast.
 */
package com.mitano.hstv.tools;

import static com.mitano.hstv.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;

import com.mitano.hstv.R;
import com.mitano.hstv.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	/** downloadFile() stores the server's bytes as hstvDownload/name.mp4 on external storage. */
	@Test
	public void downloadFileStoresTheVideo() throws Exception {
		TestSupport.server();
		// The shadow storage state is set to mounted, so the external storage directory can be
		// used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final byte[] served = Files.readAllBytes(new File("stubs/data/media/clip.mp4").toPath());
		final File file = new File(Environment.getExternalStorageDirectory(), "hstvDownload/更新.mp4");
		// The old file is deleted, so the length wait can only pass on a new download.
		file.delete();
		new UpdateManager(RuntimeEnvironment.getApplication(), "http://video.media.example/media/clip.mp4", "更新")
				.downloadFile();
		waitFor("the file", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends when the file length matches the served length, and the full bytes
				// are compared after that.
				return file.length() == served.length;
			}
		});
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		// A failed download is told to the user.
		new UpdateManager(RuntimeEnvironment.getApplication(), "http://video.media.example/media/none.mp4", "无")
				.downloadFile();
		waitFor("the failure toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getString(R.string.error)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
