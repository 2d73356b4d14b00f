/*
 * Serializable download description passed from the UI to DownloadService; only the length can
 * change after construction.
 */
package com.mitano.hstv.bean.model;

import java.io.Serializable;

/**
 * 下载文件信息，随Intent传给DownloadService
 */
public class FileInfo implements Serializable {
	private int id;
	private String url;
	private String fileName;
	/**
	 * Byte count of the whole file, filled in by DownloadService.init from the server's content
	 * length.
	 */
	private int length;
	private int finished;
	/** 封面图片地址 */
	private String path;

	public FileInfo(int id, String url, String fileName, int length, int finished, String path) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.length = length;
		this.finished = finished;
		this.path = path;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Called once the server reports a positive length, before the task that uses this object is
	 * created.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public String getPath() {
		return path;
	}
}
