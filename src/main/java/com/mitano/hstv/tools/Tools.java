/*
 * Static helpers: Java-serialized cache files in the app's private storage with an age check, time
 * formatting, an installed-app lookup, file deletion and readable byte sizes. saveObject,
 * readObject and isCacheDataFailure all use the same key as the file name, so they work on the
 * same file.
 */
package com.mitano.hstv.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mitano.hstv.config.Config;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 工具类：缓存文件、时间、应用检测、文件大小
 */
public class Tools {

	/**
	 * 缓存是否失效：缓存文件不存在，或已超过Config.CACHE_TIME
	 */
	public static boolean isCacheDataFailure(Context context, String key) {
		// Resolves to the same private file that openFileOutput and openFileInput use for this
		// key.
		File data = context.getFileStreamPath(key);
		// Age is measured in milliseconds from the file's last write; a file written ten minutes
		// ago is 600000 ms old and counts as stale once that is above Config.CACHE_TIME.
		return !data.exists() || System.currentTimeMillis() - data.lastModified() > Config.CACHE_TIME;
	}

	/** 把对象保存到名为key的缓存文件 */
	public static void saveObject(Context context, Serializable ser, String key) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any earlier file with this key.
			fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			// The object stream buffers internally, so it has to be flushed before the underlying
			// file stream is closed.
			oos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(fos);
		}
	}

	/** 读取名为key的缓存文件，没有或读不出时返回null */
	public static Object readObject(Context context, String key) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(key);
			// Any failure, such as a missing file, a broken stream or an unknown class, returns
			// null; callers cast the result themselves.
			return new ObjectInputStream(fis).readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(fis);
		}
	}

	/**
	 * Errors on close are printed and swallowed so that cleanup never throws.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 按pattern格式化当前时间 */
	public static String formatCurrTime(String pattern) {
		// A new formatter for each call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 是否安装了包名为packageName的应用 */
	public static boolean isClientAvailable(Context context, String packageName) {
		// Scans the full installed package list each time, so the cost grows with the number of
		// apps.
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : infos) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static void deleteFile(String path) {
		// The boolean from delete is dropped, so a missing file and a failed delete look the same
		// to callers.
		new File(path).delete();
	}

	/** 字节数格式化，如512B、12.50KB、1.20MB、1.00GB */
	public static String getFormatSize(double size) {
		if (size < 1024) {
			// Below 1024 the fraction is cut off: 512.7 becomes "512B".
			return (long) size + "B";
		}
		double kb = size / 1024;
		if (kb < 1024) {
			// 1536 bytes gives kb 1.5, so "1.50KB"; the decimal mark follows the default locale.
			return String.format("%.2fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			// 5242880 bytes gives kb 5120 and mb 5.0, so "5.00MB".
			return String.format("%.2fMB", mb);
		}
		// Anything of 1024 MB or more is shown in GB, with no larger unit.
		return String.format("%.2fGB", mb / 1024);
	}
}
