/*
 * Builds bottom sheets in code: a no-title Dialog holding a vertical list of centred text rows,
 * pinned to the bottom of the screen at full width. The public showSheet fills in the share
 * labels, and DeleteDialog uses the package-private overload with its own message and labels. A
 * tap on a row closes the sheet and passes the row's index to the callback, while back or an
 * outside tap goes to the cancel listener instead.
 */
package com.mitano.hstv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部分享菜单：0 QQ好友，1 微信好友，2 微信朋友圈，3 新浪微博，4 取消
 */
public class ShareDialog {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static Dialog showSheet(Context context, OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		// A null message means there is no header row, so button index 0 is the first label.
		return showSheet(context, null, new String[] { "QQ好友", "微信好友", "微信朋友圈", "新浪微博", "取消" },
				actionSheetSelected, cancelListener);
	}

	/**
	 * 显示底部菜单：message（可为null）在上，下面依次是items；点击一项关闭菜单并回调它的下标
	 */
	static Dialog showSheet(Context context, String message, String[] items,
			final OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The header uses the same style as the rows but gets no click listener.
		if (message != null) {
			layout.addView(newText(context, message));
		}
		for (int i = 0; i < items.length; i++) {
			// The anonymous listener needs a final copy of the loop index; this copy is the value
			// later passed to onClick.
			final int which = i;
			TextView item = newText(context, items[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss() does not call the cancel listener, so a tap on a row reaches only
					// actionSheetSelected, which must not be null.
					dialog.dismiss();
					actionSheetSelected.onClick(which);
				}
			});
			layout.addView(item);
		}
		dialog.setContentView(layout);
		// Runs on back press or a touch outside the sheet, never after a row tap.
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setGravity(Gravity.BOTTOM);
		// Full width with wrapped height, together with BOTTOM gravity, makes the dialog sit along
		// the bottom edge.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	private static TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		// 14 dp in pixels, truncated: density 1.5 gives 21, and density 2.0 gives 28.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		// A bare number here is in scaled pixels (sp), so it follows the user's font size setting.
		tv.setTextSize(16);
		tv.setTextColor(Color.DKGRAY);
		tv.setText(text);
		return tv;
	}
}
