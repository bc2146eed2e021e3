/*
 * Uploads the stored launch times in one request when the service is created. Each record from b.b
 * becomes one semicolon-terminated, comma-separated line, prefixed with device and app fields
 * shared by all lines. The list itself goes with this service to the d object given to r. With no
 * records the service stops itself at once. onDestroy saves the current time under
 * "last_launch_report" in "ini".
 */
package com.galrovel.android.sdk.count;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LaunchReportService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		List<Map<String, String>> launchLogList = b.b(getApplicationContext());
		String uid = a.b(getApplicationContext());
		String appId = j.a(getApplicationContext());
		String operatorInfo = a.a(getApplicationContext());
		String version = t.a(getApplicationContext());
		String language = Locale.getDefault().getLanguage();
		StringBuilder sb = new StringBuilder();
		// Each line takes its own upload timestamp from System.currentTimeMillis, so lines in one
		// batch can differ slightly.
		if (launchLogList.size() > 0) {
			// 每条记录：uid,appId,android,operatorInfo,version,language,打开时间,上报时间;
			for (Map<String, String> map : launchLogList) {
				sb.append(uid).append(",")
						.append(appId).append(",")
						.append("android")
						.append(",").append(operatorInfo).append(",")
						.append(version).append(",").append(language)
						.append(",")
						.append(map.get("time")).append(",")
						.append(System.currentTimeMillis()).append(";");
			}
			String postParams = sb.toString();
			r networkRequester;
			// The service and the same list that was formatted are passed to d, and r then
			// receives the parameter map built below through execute.
			networkRequester = new r(
					getApplicationContext(), new d(LaunchReportService.this,
							launchLogList));
			Map<String, String> reqParams = h.a(
					"http://count.example/gamesFromItunes/getopentime.php", new String[] {"para"},
					new String[] {postParams});
			networkRequester.execute(reqParams);
		} else {
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy(){
		// Runs whenever the service is destroyed, including straight after stopSelf on the empty
		// path, so the stamp does not depend on an upload succeeding.
		i.a(getApplicationContext(),
				"ini", "last_launch_report", System.currentTimeMillis());
		super.onDestroy();
	}
}
