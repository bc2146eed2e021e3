/*
 * Reads two device details for the count reports: the network operator code from the telephony
 * service, and the Android ID from the secure settings.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class a {

	// 运营商信息
	public static String a(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperator();
	}

	// 设备uid
	public static String b(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
