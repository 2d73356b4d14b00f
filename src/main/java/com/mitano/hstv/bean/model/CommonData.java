/*
 * Read-only video item filled by JSON mapping; it has no setters, so every field stays null unless
 * the response carries its key.
 */
package com.mitano.hstv.bean.model;

/**
 * 通用的视频条目，字段名与接口返回的JSON键一致
 */
public class CommonData {
	private String ID;
	private String url;
	private String pic;
	private String FlashUrl;
	private String Hits;
	private String title;
	private String absContent;

	public String getID() {
		return ID;
	}

	public String getUrl() {
		return url;
	}

	public String getPic() {
		return pic;
	}

	public String getFlashUrl() {
		return FlashUrl;
	}

	public String getHits() {
		return Hits;
	}

	public String getTitle() {
		return title;
	}

	public String getAbsContent() {
		return absContent;
	}
}
