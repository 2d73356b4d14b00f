/*
 * Logs info-level messages under a fixed tag, but only in debug builds.
 */
package com.mitano.hstv.tools;

import android.util.Log;

import com.mitano.hstv.BuildConfig;

/**
 * 调试日志，只在DEBUG版本输出
 */
public class DebugUtility {

	public static void showLog(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i("DebugUtility", msg);
		}
	}
}
