/*
 * Downloads one remote file in byte ranges, one worker per range, and records each range's
 * progress through ThreadDAO so a later run can resume it. downLoad reuses the saved ranges, or
 * splits the length evenly and saves new ones, then runs one DownloadThread per range on a static
 * cached pool. Each worker requests its range with a Range header, writes at its own offset in a
 * shared RandomAccessFile, adds to mFinised under the task's lock, and sends ACTION_UPDATE
 * broadcasts. Workers stop early when isPause is set.
 */
package com.mitano.hstv.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mitano.hstv.bean.model.FileInfo;
import com.mitano.hstv.bean.model.ThreadInfo;
import com.mitano.hstv.db.ThreadDAO;
import com.mitano.hstv.db.ThreadDAOImpl;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载
 */

public class DownloadTask {

	private Context mContext = null;
	private FileInfo mFileInfo = null;
	private ThreadDAO mDao = null;
	/**
	 * Total bytes for the whole file across all workers, changed only inside
	 * synchronized(DownloadTask.this); it starts with each worker's saved count.
	 */
	private int mFinised = 0;
	/**
	 * Volatile so a pause set from another thread is seen by every worker's read loop without
	 * locking.
	 */
	public volatile boolean isPause = false;
	private int mThreadCount = 1;
	private List<DownloadThread> mDownloadThreadList = null;

	/**
	 * Static, so every task shares one pool, which creates threads as needed.
	 */
	public static ExecutorService sExecutorService = Executors.newCachedThreadPool();

	public DownloadTask(Context mContext, FileInfo mFileInfo, int threadCount) {
		super();
		this.mContext = mContext;
		this.mFileInfo = mFileInfo;
		this.mThreadCount = threadCount;
		mDao = new ThreadDAOImpl(mContext);
	}

	
	public void downLoad(){
		List<ThreadInfo> threadInfos = mDao.getThreads(mFileInfo.getUrl());
		// Saved rows for this URL mean a resumed download, so their ranges and finished counts are
		// reused and no rows are inserted.
		if(0 == threadInfos.size()){
			//第一次下载
			//注意：获取整除数
			int len = mFileInfo.getLength() / mThreadCount;
			for(int i = 0; i < mThreadCount; i++){
				ThreadInfo threadInfo = new ThreadInfo(mFileInfo.getId(), mFileInfo.getUrl(), len * i, 
						(i + 1) * len - 1, 0,  mFileInfo.getFileName(),  mFileInfo.getPath(),"false","true");
				
				//下载的最后一条线程的结束位置
				if(mThreadCount - 1 == i){
					// Covers the remainder lost to integer division; in the example the last end
					// becomes 1000.
					threadInfo.setEnd(mFileInfo.getLength());
				}
			
				threadInfos.add(threadInfo);
				// Each range is saved before any worker starts, so an interrupted run still finds
				// it next time.
				mDao.insertThread(threadInfo);
			}
		}
		
		//添加到线程集合中
		mDownloadThreadList = new ArrayList<DownloadThread>();
		for(ThreadInfo info : threadInfos){
			DownloadThread thread = new DownloadThread(info);
			
			//使用线程池的execute()执行
			sExecutorService.execute(thread);
			
			//添加线程到集合中
			mDownloadThreadList.add(thread);
		}
	}

	/**
	 * Shares the lock used for mFinised; each worker calls it once its range is done, and it scans
	 * the list until the first worker whose isFinished is false.
	 */
	private synchronized void checkAllThreadFinished() {
		//遍历线程集合，判读线程是否都结束了
		for(DownloadThread thread : mDownloadThreadList){
			if(!thread.isFinished){
				//其中一条线程没有运行完，结束for循环
				break;
			}
		}
	}
	
	/**下载线程*/
	private class DownloadThread extends Thread{
		
		private ThreadInfo mThreadInfo = null;
		/**
		 * Set only after the whole range is read, not on pause or error.
		 */
		public boolean isFinished = false; //线程是否执行完
		
		public DownloadThread(ThreadInfo mInfo) {
			super();
			this.mThreadInfo = mInfo;
		}

		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream in = null;
			try {
				//网路连接
				URL url = new URL(mThreadInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				//连接超时时间为5秒
				conn.setConnectTimeout(5 * 1000);
				//请求方式是GET
				conn.setRequestMethod("GET");
				
				//获得开始加载位置，方便UI管理，注意是基于上次加载完的位置
				//				起始位置			 上次执行下载的进度
				int start = mThreadInfo.getStart() + mThreadInfo.getFinished();

				///设置请求的资源位置
				//"bytes=0-length"
				conn.setRequestProperty("Range", "bytes=" + start + "-" + mThreadInfo.getEnd());
				
				//创建文件
				File file = new File(DownloadService.DOWNLOAD_PATH, mFileInfo.getFileName());
				// Each worker seeks to its own offset, so the workers write separate regions of
				// the same file.
				raf = new RandomAccessFile(file, "rwd");
				//设置文件指针(文件指针:文件的某一个位置)
				raf.seek(start);

				///当用户下载之前如果点击了暂停，仍然能够继续下载，不从初始位置下载（和start初始位置对应）
				synchronized (DownloadTask.this) {
					// Adds earlier progress so the reported total includes bytes from before a
					// pause.
					mFinised += mThreadInfo.getFinished();
				}
				
				Intent intent = new Intent();
				intent.setAction("ACTION_UPDATE");
				Log.i("mFinised",mThreadInfo.getId()+"finished = "+ mThreadInfo.getFinished());
				//获得部分数据状态码206---只能是部分数据请求成功
				if(conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL){
					
					//请求数据成功
					in = conn.getInputStream();
					byte[] buffer = new byte[1024 << 2];
					int len = -1;
					long time = System.currentTimeMillis();
					while((len = in.read(buffer)) != -1){
						
						//写入文件
						raf.write(buffer,0,len);
						
						//累加整个文件完成的进度
						synchronized (DownloadTask.this) {
							mFinised += len;
						}
						
						//数据进度
						mThreadInfo.setFinished(mThreadInfo.getFinished() + len);
						
						// Pause is checked after each buffer write, before the broadcast. The
						// thread stores its own finished count with the flag "false" and returns,
						// and the finally block still releases resources.
						if(isPause){
							mDao.updateThread(mThreadInfo.getUrl(),"false",mThreadInfo.getId(),mThreadInfo.getFinished());
							Log.i("mThreadInfo",mThreadInfo.getId()+"finished = "+ mThreadInfo.getFinished());
							return;
						}
						
						//把下载的进度发送到UI，注意传输进去的是：字节（Bytes）而不是KB
						//调用过快导致界面卡顿
						if(System.currentTimeMillis() - time > 500){
							// Database saves and broadcasts happen at most once per 500 ms to
							// avoid stalling the UI; the list reloads from the database on the
							// broadcast, so the save comes first.
							time = System.currentTimeMillis();
							//保存当前线程的下载进度，对应的就是mFinised变量
							mDao.updateThread(mThreadInfo.getUrl(),"true",mThreadInfo.getId(),mFinised);
							
							// Receivers get the running total in bytes and the file id.
							intent.putExtra("finished", mFinised);
							intent.putExtra("id", mFileInfo.getId());
							intent.putExtra("isfinished", mThreadInfo.getIsfinished());//设置下载的文件是否完毕
							mContext.sendBroadcast(intent);
						}
					}
					//标记当前线程下载结束
					mDao.end(mThreadInfo.getUrl(),mThreadInfo.getId());
					
					// The completion broadcast carries this range's end and the worker's id
					// instead of the total and file id.
					intent.putExtra("finished", mThreadInfo.getEnd());
					intent.putExtra("id", mThreadInfo.getId());
					intent.putExtra("isfinished", "true");//设置下载的文件是否完毕
					mContext.sendBroadcast(intent);
					
					Log.i("DownloadTask", "下载完毕");
					isFinished = true;
					
					//检查是否所有线程都下载结束
					checkAllThreadFinished();
				}
			} catch (Exception e) {
				// The bytes so far are kept as a paused download, and the list is told.
				mDao.updateThread(mThreadInfo.getUrl(),"false",mThreadInfo.getId(),mThreadInfo.getFinished());
				mContext.sendBroadcast(new Intent("ACTION_UPDATE"));
				e.printStackTrace();
			}finally{
				// Runs on every exit, including the return on pause and after an exception.
				try {
					//释放网络连接对象、随机读写文件和输入流
					if(conn != null) conn.disconnect();
					
					if(raf != null) raf.close();
					
					if(in != null) in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
