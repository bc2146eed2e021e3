/*
 * Reads the app's version name from its own package info, and returns an empty string if the
 * lookup fails.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.content.pm.PackageManager;

public class t {

	// 应用的版本名
	public static String a(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
