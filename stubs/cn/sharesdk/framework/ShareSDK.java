// Stand-in for the ShareSDK framework's ShareSDK: written for this project from its callers.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Sharing service stand-in: initSDK only records that it was called.
 */
public class ShareSDK {

	public static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}
}
