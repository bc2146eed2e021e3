/*
 * Supplies the app id, which is the context's package name.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

public class j {

	// appId：应用的包名
	public static String a(Context context) {
		return context.getPackageName();
	}
}
