/*
 * Keeps the session state and the last heartbeat time in the private preferences file "ini".
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

/**
 * session状态，保存在配置文件ini中
 */
public class m {

	private static final String INI = "ini";

	// 最近一次记录的session状态
	public static int c(Context context) {
		// When nothing is stored the state reads as SESSION_END, so a fresh install has no open
		// session.
		return context.getSharedPreferences(INI, Context.MODE_PRIVATE).getInt("session_state",
				GalrovelCountAgent.SESSION_END);
	}

	public static void a(Context context, int state) {
		context.getSharedPreferences(INI, Context.MODE_PRIVATE).edit().putInt("session_state", state)
				.commit();
	}

	// 最近一次pageview（心跳）时间
	public static long d(Context context) {
		// Returns zero when no heartbeat has ever been written.
		return context.getSharedPreferences(INI, Context.MODE_PRIVATE).getLong("last_pageview_time", 0);
	}

	public static void b(Context context, long time) {
		i.a(context, INI, "last_pageview_time", time);
	}
}
