/*
 * Delete confirmation built on ShareDialog's bottom sheet, with the message as a header and cancel
 * and confirm as the two choices.
 */
package com.mitano.hstv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 底部删除确认菜单：message在上，0 取消，1 确定
 */
public class DeleteDialog {

	/**
	 * Extends ShareDialog's interface so the same callback object can be passed straight through
	 * to it.
	 */
	public interface OnActionSheetSelected extends ShareDialog.OnActionSheetSelected {
	}

	public static Dialog showSheet(Context context, OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, String message) {
		// The sheet is shown before this returns; the returned Dialog lets the caller dismiss it
		// later.
		return ShareDialog.showSheet(context, message, new String[] { "取消", "确定" }, actionSheetSelected,
				cancelListener);
	}
}
