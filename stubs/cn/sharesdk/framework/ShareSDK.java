package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in of the ShareSDK share service for this app's runs and tests.
 */
public class ShareSDK {

	static Context context;

	public static void initSDK(Context ctx) {
		context = ctx;
	}

	/** 平台名 -> 平台，分享交给该平台的客户端 */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ();
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return new SinaWeibo();
	}
}
