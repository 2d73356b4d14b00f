/*
 * Read-only detail record for one video, used as data.value of PlayVideoResult; unlike CommonData
 * it carries the picture under PicUrl plus class and editor ids.
 */
package com.mitano.hstv.bean.model;

/**
 * 视频详情，字段名与接口返回的JSON键一致
 */
public class ValueData {
	private String ID;
	private String title;
	private String FlashUrl;
	private String absContent;
	private String PicUrl;
	private String Hits;
	private String ClassID;
	private String EditorID;

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getFlashUrl() {
		return FlashUrl;
	}

	public String getAbsContent() {
		return absContent;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getHits() {
		return Hits;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getEditorID() {
		return EditorID;
	}
}
