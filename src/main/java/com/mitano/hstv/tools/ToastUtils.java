/*
 * Shows short toasts, including a fixed no-network message.
 */
package com.mitano.hstv.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

	public static void showToast(Context context, String text) {
		// Must run on a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 无网络提示 */
	public static void showUnNetworkToast(Context context) {
		showToast(context, "当前没有可用网络");
	}
}
