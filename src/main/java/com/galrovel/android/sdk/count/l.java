/*
 * A d with type fixed to 1, so a successful upload deletes the sent running rows.
 */
package com.galrovel.android.sdk.count;

import java.util.List;
import java.util.Map;

/**
 * 运行日志上报的回调
 */
public class l extends d {

	public l(RunningReportService service, List<Map<String, String>> list) {
		super(service, list, 1);
	}
}
