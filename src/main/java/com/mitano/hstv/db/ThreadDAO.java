/*
 * Declares the storage operations for download-thread records, most of them keyed by URL plus
 * thread id, which the local-cache list reads and deletes through its implementation.
 */
package com.mitano.hstv.db;

import com.mitano.hstv.bean.model.ThreadInfo;

import java.util.List;

/**
 * 下载数据访问接口
 */
public interface ThreadDAO {
	public void insertThread(ThreadInfo threadInfo);

	public void deleteThread(String url, int thread_id);
	
	public void end(String url, int thread_id);
	
	public ThreadInfo getThreadInfo(int id);

	public void updateThread(String url, String isdowning, int thread_id, int finished);

	public List<ThreadInfo> getThreads(String url);

	public boolean isExists(String url, int id);
	
	public List<ThreadInfo> getAllThreads();
}
