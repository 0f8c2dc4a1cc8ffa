// Stand-in for the Baidu push SDK's PushManager: written for this project from its callers.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Push registration stand-in: keeps what it was given in static fields and sends nothing.
 */
public class PushManager {

	public static int loginType = -1;
	public static String apiKey;
	public static List<String> tags = new ArrayList<String>();

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
	}

	public static void setTags(Context context, List<String> tags) {
		PushManager.tags = new ArrayList<String>(tags);
	}
}
