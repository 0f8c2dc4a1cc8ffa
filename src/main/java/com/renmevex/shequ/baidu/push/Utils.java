/*
 * Reads application meta-data declared in the manifest.
 */
package com.renmevex.shequ.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class Utils {

	/**
	 * The value of the application's manifest meta-data with that name, or null.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Null arguments return null before the package manager is queried.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object value = ai.metaData.get(metaKey);
				// Non-string values come back as text, so an integer 10 gives "10".
				return value == null ? null : String.valueOf(value);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
