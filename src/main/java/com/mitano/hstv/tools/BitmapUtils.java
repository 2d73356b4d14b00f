/*
 * Sets up the global ImageLoader so that any image it displays is cached both in memory and on
 * disk.
 */
package com.mitano.hstv.tools;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载
 */
public class BitmapUtils {

	/** 初始化ImageLoader，默认缓存到内存和磁盘 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).build();
		// Must run before any ImageLoader display call; the library keeps a single global instance
		// configured here.
		ImageLoader.getInstance().init(config);
	}
}
