/*
 * Stores one long under a key in the named private preferences file, writing it synchronously with
 * commit.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

public class i {

	// 在配置文件中保存一个long值
	public static void a(Context context, String name, String key, long value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
