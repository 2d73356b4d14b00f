/*
 * Checks the local downloads tab, both while a download runs and when downloads are deleted. The
 * first test starts DownloadService with a delayed content server and taps the running row to
 * pause it. It feeds each Intent that the tap starts back into the same service controller. It
 * then reads the kept byte count from ThreadDAOImpl and checks that the resume asks for a Range
 * that starts there. The second test seeds two rows and their files, and runs the mark-and-delete
 * dialog twice, first cancelling and then confirming. Small helpers read the ListView's first row,
 * its state text, and the select marks.
 */
package com.mitano.hstv.fragment;

import static com.mitano.hstv.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.TestSupport;
import com.mitano.hstv.activity.HomeActivity;
import com.mitano.hstv.activity.PlayLocalVideoActivity;
import com.mitano.hstv.bean.model.FileInfo;
import com.mitano.hstv.bean.model.ThreadInfo;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.db.ThreadDAOImpl;
import com.mitano.hstv.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {

	/** A running row stops on a tap and keeps its bytes, the next tap resumes it, the finished row plays. */
	@Test
	public void stopResumeAndPlay() throws Exception {
		final List<String> log = TestSupport.server().requests();
		final Application app = RuntimeEnvironment.getApplication();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_tab_local).performClick();
		// Clearing the recorded services means getNextStartedService later returns the Intent that
		// the row tap started, not the one from tab setup.
		shadowOf(app).clearStartedServices();
		// The delay property is set only around the start and the first tap, so the row can be
		// caught while it is still running.
		System.setProperty("contentserver.delay", "1500");
		ServiceController<DownloadService> service;
		try {
			service = Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
					.setAction("ACTION_START").putExtra("fileInfo", new FileInfo(10007,
							"http://video.media.example/media/clip.mp4", "暂停续传.mp4", 0, 0, null)))
					.create().startCommand(0, 1);
			waitFor("the running row", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return state(home).equals("下载中");
				}
			});
			row(home).performClick();
		} finally {
			// The delay is cleared in finally, so it does not carry into later requests even if
			// the wait throws.
			System.clearProperty("contentserver.delay");
		}
		// The row reads paused right after the tap, before the service has handled the stop
		// Intent.
		assertEquals("暂停中", state(home));
		// The stop Intent the tap started goes to the same service instance with a new start id.
		// Building a new service instead would not reach the running task.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		final ThreadDAOImpl dao = new ThreadDAOImpl(app);
		// The stored flag, not the row, is the point at which the download thread has really
		// stopped and saved its progress.
		waitFor("the pause", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dao.getThreadInfo(10007).getIsdowning().equals("false");
			}
		});
		int kept = dao.getThreadInfo(10007).getFinished();
		// kept must be a partial count: above zero and below 12517, so the resume has something
		// left to fetch.
		assertTrue(kept > 0 && kept < 12517);
		row(home).performClick();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		waitFor("the finished row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return state(home).equals("已完成");
			}
		});
		// The resumed request starts at kept. This proves the stored progress was used rather than
		// starting again from zero.
		assertTrue(log.contains("GET /media/clip.mp4 Range:bytes=" + kept + "-12517"));
		File file = new File(Config.DOWNLOAD_PATH, "暂停续传.mp4");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/media/clip.mp4").toPath()),
				Files.readAllBytes(file.toPath()));
		row(home).performClick();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayLocalVideoActivity.class.getName(), play.getComponent().getClassName());
		// The play Intent carries the full file path and the title without the .mp4 extension.
		assertEquals(file.getPath(), play.getStringExtra("path"));
		assertEquals("暂停续传", play.getStringExtra("title"));
	}

	/** The edit icon shows the marks; the dialog counts the marked rows; cancel keeps them, confirm deletes. */
	@Test
	public void deleteMarkedRows() throws Exception {
		ThreadDAOImpl dao = new ThreadDAOImpl(RuntimeEnvironment.getApplication());
		File[] files = new File[2];
		// Each file holds one byte and is stored as a finished row, so the list shows both without
		// any download running.
		for (int i = 0; i < 2; i++) {
			files[i] = new File(Config.DOWNLOAD_PATH, "删除" + i + ".mp4");
			files[i].getParentFile().mkdirs();
			Files.write(files[i].toPath(), new byte[] { 1 });
			dao.insertThread(new ThreadInfo(i, "http://video.media.example/media/" + i + ".mp4", 0, 1, 1,
					files[i].getName(), null, "true", "false"));
		}
		// The controller is kept so the same activity can later be stopped and restarted.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.findViewById(R.id.ll_tab_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The edit icon sits in the fragment's own title bar, so the test reaches it through the
		// static LocalFragment.localFragment instance.
		View edit = LocalFragment.localFragment.getView().findViewById(R.id.iv_tab_img);
		ListView list = (ListView) home.findViewById(R.id.lv_local);
		// Cancel runs first, so the second round proves the rows and files outlived it before
		// confirm deletes them.
		for (String answer : new String[] { "取消", "确定" }) {
			assertTrue(files[0].exists() && files[1].exists());
			edit.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Each round starts with all marks visible and unset. After a cancel, the marks have
			// been reset.
			assertEquals("[false, false]", marks(list));
			list.getChildAt(0).performClick();
			list.getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[true, true]", marks(list));
			edit.performClick();
			// The second click on the edit icon, with rows marked, opens the dialog. The test
			// searches its decor view for the prompt, which shows the number of marked rows, here
			// 2.
			View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertTrue(find(sheet, "确定要删除这2个视频么") != null);
			find(sheet, answer).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, list.getChildCount());
		assertEquals(0, dao.getAllThreads().size());
		// A confirm removes the list rows, the DAO rows and the files on disk.
		assertFalse(files[0].exists() || files[1].exists());
		// A download stored while the screen was away is listed when it starts again.
		controller.pause().stop();
		dao.insertThread(new ThreadInfo(2, "http://video.media.example/media/2.mp4", 0, 1, 1, "新.mp4", null,
				"true", "false"));
		controller.restart().resume();
		// The row inserted while the activity was stopped appears after restart and resume, so the
		// list reloads from the DAO on return.
		assertEquals(1, list.getAdapter().getCount());
	}

	/** The select marks of the shown rows ("selected" state), empty when they are hidden. */
	private static String marks(ListView list) {
		List<Boolean> marks = new ArrayList<Boolean>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View mark = list.getChildAt(i).findViewById(R.id.tv_local_select);
			if (mark.getVisibility() == View.VISIBLE) {
				marks.add(mark.isSelected());
			}
		}
		return marks.toString();
	}

	private static TextView find(View root, String text) {
		// Returns the first TextView whose whole text equals text exactly, or null when none does.
		for (TextView t : TestSupport.findAll(root, TextView.class)) {
			if (t.getText().toString().equals(text)) {
				return t;
			}
		}
		return null;
	}

	private static View row(HomeActivity home) {
		return ((ListView) home.findViewById(R.id.lv_local)).getChildAt(0);
	}

	private static String state(HomeActivity home) {
		ListView list = (ListView) home.findViewById(R.id.lv_local);
		// It returns an empty string when the list has no rows, so a waitFor condition can call it
		// before any row exists without throwing.
		return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_local_state))
				.getText().toString();
	}
}
