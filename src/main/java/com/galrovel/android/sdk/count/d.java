/*
 * Handles the answer to a report request. On success it deletes exactly the uploaded rows from the
 * launch table (type 0) or the running table (type 1), then stops the service. On failure it only
 * stops the service, so the rows stay for another upload.
 */
package com.galrovel.android.sdk.count;

import android.app.Service;

import java.util.List;
import java.util.Map;

/**
 * 上报的回调：成功则删除已上报的记录，之后停止服务。type：0启动日志，1运行日志
 */
public class d implements g {

	private final Service service;
	private final List<Map<String, String>> list;
	private final int type;

	public d(LaunchReportService service, List<Map<String, String>> list) {
		this(service, list, 0);
	}

	d(Service service, List<Map<String, String>> list, int type) {
		this.service = service;
		this.list = list;
		this.type = type;
	}

	@Override
	public void a(String answer) {
		b.e(service.getApplicationContext(), type, list);
		service.stopSelf();
	}

	@Override
	public void a() {
		service.stopSelf();
	}
}
