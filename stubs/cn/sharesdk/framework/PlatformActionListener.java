package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in of the ShareSDK share service for this app's runs and tests: share outcome callbacks.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
