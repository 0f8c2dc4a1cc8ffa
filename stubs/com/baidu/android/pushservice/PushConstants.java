// Stand-in for the Baidu push SDK's PushConstants: written for this project from its callers.
package com.baidu.android.pushservice;

public class PushConstants {

	/** Log in to the push service with the app's api key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
