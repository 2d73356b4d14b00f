/*
 * Downloads a file from a URL on a background thread into the hstvDownload folder on external
 * storage, saving it as the given name plus ".mp4". downloadFile starts the thread, which copies
 * the HTTP response in 1024-byte chunks until the stream ends or cancelUpdate is set. Errors are
 * reported through showToast, which posts them to mHandler. mHandler also turns DOWNLOAD messages
 * into text and progress-bar updates.
 */
package com.mitano.hstv.tools;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.view.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
	private Context mContext;
	/* 记录进度条数量 */
	private int progress;
	/* 下载保存的文件名 */
	private String mSaveFileName;
	private boolean cancelUpdate = false;// 是否取消更新
	private TextView tv_pro;
	private NumberProgressBar mNumberProgressBar;
	private String fileUrl;
	private String fileName;

	private static final int DOWNLOAD = 1;/* 更新状态：正在下载中 */
	private static final int DOWNLOAD_FINISH = 2;// 下载结束

	/**
	 * The no-arg Handler constructor binds to the looper of the thread that builds this manager,
	 * so the manager must be created on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// A DOWNLOAD message needs a non-null obj. The bar shows the progress field, not
				// the message value.
				String pro = msg.obj.toString();
				tv_pro.setText("正在更新" + pro);
				mNumberProgressBar.setProgress(progress);// 更新进度
				break;
			case DOWNLOAD_FINISH:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 构造器
	 *
	 * @param context
	 *            上下文
	 */
	public UpdateManager(Context context, String fileUrl, String fileName) {
		this.mContext = context;
		this.fileName = fileName;
		this.fileUrl = fileUrl;

	}

	public void downloadFile() {
		// Each call starts a new thread, and all threads share mSaveFileName and cancelUpdate.
		new downloadFileThread().start();
	}

	private class downloadFileThread extends Thread {
		@Override
		public void run() {
			try {
				// When storage is not mounted, the thread ends with no file and no toast.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdPath = Environment.getExternalStorageDirectory()
							+ "/hstvDownload/";
					File dir = new File(sdPath);
					if (!dir.exists()) {
						// The result is not checked. A folder that cannot be made surfaces below
						// as an IOException from FileOutputStream.
						dir.mkdir();
					}
					// For example, fileName "clip1" is saved as hstvDownload/clip1.mp4, replacing
					// any file of that name.
					mSaveFileName = fileName + ".mp4";
					URL url = new URL(fileUrl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 创建输入流
					InputStream is = conn.getInputStream();
					File downLoadFile = new File(dir, mSaveFileName);

					FileOutputStream fos = new FileOutputStream(downLoadFile);

					// 缓存
					byte buf[] = new byte[1024];
					// The cancel flag is checked only after a chunk is written. A cancelled
					// download keeps the bytes written so far.
					do {
						int numread = is.read(buf);
						if (numread <= 0) {
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				showToast("文件未找到");
				e.printStackTrace();
			} catch (IOException e) {
				// A failed download leaves no partial file behind, and the user is told.
				new File(Environment.getExternalStorageDirectory() + "/hstvDownload/", mSaveFileName).delete();
				showToast(mContext.getString(R.string.error));
				e.printStackTrace();
			}
		}
	}

	/** Toasts on the thread that made this manager, as the download thread has no looper. */
	private void showToast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(mContext, text);
			}
		});
	}
}
