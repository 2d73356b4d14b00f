/*
 * In-memory copy of one download thread row, built by ThreadDAOImpl.query and written by
 * insertThread; start, end and finished are byte positions, and the two state flags stay strings
 * because the table stores them as text.
 */
package com.mitano.hstv.bean.model;

/**
 * 下载线程信息，对应数据库表thread_info的一行；isfinished、isdowning为"true"/"false"
 */
public class ThreadInfo {
	private int id;
	private String url;
	/**
	 * First byte this thread covers in the file.
	 */
	private int start;
	/**
	 * Last byte position of this thread's range; ThreadDAOImpl.end copies this value into finished
	 * when the thread completes.
	 */
	private int end;
	/**
	 * Progress marker for the range; it equals end once the thread is done.
	 */
	private int finished;
	private String fileName;
	/** 封面图片地址 */
	private String path;
	private String isfinished;
	private String isdowning;

	public ThreadInfo(int id, String url, int start, int end, int finished, String fileName, String path,
			String isfinished, String isdowning) {
		this.id = id;
		this.url = url;
		this.start = start;
		this.end = end;
		this.finished = finished;
		this.fileName = fileName;
		this.path = path;
		this.isfinished = isfinished;
		this.isdowning = isdowning;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * Changes only this object; the stored row changes through ThreadDAOImpl, not here.
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	public int getFinished() {
		return finished;
	}

	/**
	 * Like setEnd, this does not write to the database by itself.
	 */
	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getFileName() {
		return fileName;
	}

	public String getPath() {
		return path;
	}

	public String getIsfinished() {
		return isfinished;
	}

	public String getIsdowning() {
		return isdowning;
	}

	public void setIsdowning(String isdowning) {
		this.isdowning = isdowning;
	}

	@Override
	public String toString() {
		// Lists every field, which makes rows easy to compare in debug logs.
		return "ThreadInfo [id=" + id + ", url=" + url + ", start=" + start + ", end=" + end + ", finished="
				+ finished + ", fileName=" + fileName + ", path=" + path + ", isfinished=" + isfinished
				+ ", isdowning=" + isdowning + "]";
	}
}
