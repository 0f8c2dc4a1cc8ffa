/*
 * Debug-only logging: messages are written only when BuildConfig.DEBUG is true.
 */
package com.renmevex.shequ.commons;

import android.util.Log;

import com.renmevex.shequ.activity.BuildConfig;

public class UtilsLog {

	public static void d(String msg) {
		d(Constants.log_tag, msg);
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, "" + msg);
		}
	}
}
