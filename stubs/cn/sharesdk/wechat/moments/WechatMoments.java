package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Stand-in of the ShareSDK share service for this app's runs and tests: WechatMoments via com.tencent.mm. */
public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super("com.tencent.mm");
	}
}
