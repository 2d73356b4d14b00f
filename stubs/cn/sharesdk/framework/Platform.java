package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in of the ShareSDK share service for this app's runs and tests: a platform hands the
 * share to its client app with ACTION_SEND and reports the outcome to the listener.
 */
public class Platform {

	/** 分享操作 */
	public static final int ACTION_SHARE = 9;

	private final String clientPackage;
	private PlatformActionListener listener;

	protected Platform(String clientPackage) {
		this.clientPackage = clientPackage;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(clientPackage);
		intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
		intent.putExtra(Intent.EXTRA_TEXT, sp.titleUrl == null ? sp.text : sp.text + " " + sp.titleUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ShareSDK.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			listener.onError(this, ACTION_SHARE, e);
			return;
		}
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	/** 分享的内容 */
	public static class ShareParams {
		String title, titleUrl, text, imageUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
