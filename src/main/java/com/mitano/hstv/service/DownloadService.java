/*
 * Runs file downloads on command. ACTION_START looks up the file size on a background executor,
 * sizes the local file to match and hands off to a DownloadTask. ACTION_STOP sets the pause flag
 * on that task. mTasks, keyed by file id, is the only link between the two actions, and it is
 * written from the executor and read on the main thread.
 */
package com.mitano.hstv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mitano.hstv.bean.model.FileInfo;
import com.mitano.hstv.config.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载服务：ACTION_START开始（或继续）下载，ACTION_STOP暂停
 */
public class DownloadService extends Service {
	/** 文件存放位置 */
	public static final String DOWNLOAD_PATH = Config.DOWNLOAD_PATH;

	/** 正在进行的下载任务，按文件id保存 */
	private Map<Integer, DownloadTask> mTasks = new ConcurrentHashMap<Integer, DownloadTask>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Both actions expect a FileInfo under the "fileInfo" extra; ACTION_STOP reads its id
		// directly.
		final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
		if ("ACTION_START".equals(intent.getAction())) {
			// Opening the connection is network I/O, so it runs on the shared executor and not on
			// the main thread that calls onStartCommand.
			DownloadTask.sExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					init(fileInfo);
				}
			});
		} else if ("ACTION_STOP".equals(intent.getAction())) {
			// A stop sent before init has stored the task, or for a file never started, finds
			// nothing and does nothing.
			DownloadTask task = mTasks.get(fileInfo.getId());
			if (task != null) {
				// Pausing only sets a flag; the running task has to notice it, so it does not stop
				// at once.
				task.isPause = true;
			}
		}
		// If the system kills the service, it is not recreated, and downloads resume only on a new
		// ACTION_START.
		return START_NOT_STICKY;
	}

	/**
	 * 获取文件长度并在本地建好同样长度的文件（已下载的部分保留），然后开始下载
	 */
	private void init(FileInfo fileInfo) {
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// -1 when the server sends no length; any length of zero or less skips the download
			// with no report to the caller.
			int length = conn.getContentLength();
			if (length > 0) {
				File dir = new File(DOWNLOAD_PATH);
				dir.mkdirs();
				// "rwd" makes each write of file content reach the storage device synchronously.
				raf = new RandomAccessFile(new File(dir, fileInfo.getFileName()), "rwd");
				// Grows or trims the file to the server length; bytes already inside that length
				// stay, so earlier progress on disk survives.
				raf.setLength(length);
				// Closed here because the task opens the file on its own; the later close in
				// finally then does nothing.
				raf.close();
				fileInfo.setLength(length);
				DownloadTask task = new DownloadTask(this, fileInfo, 1);
				// A second start for the same id replaces the entry, so a later stop reaches only
				// the newest task.
				mTasks.put(fileInfo.getId(), task);
				task.downLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) conn.disconnect();
				if (raf != null) raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
