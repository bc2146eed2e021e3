/*
 * Runs a single daemon timer that stores the current time as the last pageview time at once, and
 * then every 3 seconds until it is cancelled.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳定时器：定时把当前时间记为最近一次pageview时间
 */
public class n {

	private static Timer timer;

	public static synchronized void a(final Context context) {
		// Cancels any earlier timer first, so two timers never run at once.
		a();
		m.b(context, System.currentTimeMillis());
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				m.b(context, System.currentTimeMillis());
			}
		}, 3000, 3000);
	}

	public static synchronized void a() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
