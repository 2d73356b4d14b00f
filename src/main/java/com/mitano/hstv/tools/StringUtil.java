/*
 * Turns a Date into a fixed timestamp text.
 */
package com.mitano.hstv.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 格式化为yyyy-MM-dd HH:mm:ss */
	public static String formatDatetime(Date date) {
		// A new formatter for each call, because SimpleDateFormat is not thread-safe; it uses the
		// default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
