/*
 * Starts a report service: type 0 starts the launch report, and any other value starts the running
 * report.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.content.Intent;

public class k {

	// 启动上报服务，0：启动日志，1：运行日志
	public static void a(Context context, int type) {
		context.startService(new Intent(context,
				type == 0 ? LaunchReportService.class : RunningReportService.class));
	}
}
