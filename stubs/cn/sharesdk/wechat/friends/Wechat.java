package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Stand-in of the ShareSDK share service for this app's runs and tests: Wechat via com.tencent.mm. */
public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat() {
		super("com.tencent.mm");
	}
}
