/*
 * Returns true only when there is an active network and it reports itself connected; no active
 * network gives false.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class e {

	// 是否有可用网络
	public static boolean a(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
