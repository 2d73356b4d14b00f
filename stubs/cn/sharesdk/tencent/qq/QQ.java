package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Stand-in of the ShareSDK share service for this app's runs and tests: QQ via com.tencent.mobileqq. */
public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super("com.tencent.mobileqq");
	}
}
