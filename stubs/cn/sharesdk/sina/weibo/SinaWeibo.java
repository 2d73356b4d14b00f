package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Stand-in of the ShareSDK share service for this app's runs and tests: SinaWeibo via com.sina.weibo. */
public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super("com.sina.weibo");
	}
}
