/*
 * Handles a broadcast by checking the last one or two stored records against the saved page-view
 * time. When a session looks abandoned, it calls b.d and then passes that session's start and end
 * times to b.b. It acts only when e.a(context) is true and the record list is not empty. All
 * thresholds are milliseconds measured back from the current clock, and k.a is then called with 0
 * and 1 on every pass through the e.a branch.
 */
package com.galrovel.android.sdk.count;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

public class GalrovelCountReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (e.a(context)) {
			int lastSessionState = m.c(context);
			long now = System.currentTimeMillis();
			List<Map<String, String>> list = b.a(context);
			if (list.size() != 0) {
				Map<String, String> map = list.get(list.size() - 1);
				int lastActionStatus = Integer.parseInt(map.get("action"));
				long lastEventTime = Long.parseLong(map.get("time"));
				long lastPageViewTime = m.d(context);
				switch (lastSessionState) {
					case GalrovelCountAgent.SESSION_START :
						// In the start state nothing happens until the page view is at least 40
						// seconds old, e.g. page view 100000 and now 140000 qualifies.
						if (now - lastPageViewTime >= 40 * 1000) {
							switch (lastActionStatus) {
								case 0 :
									if (list.size() == 1) {
										// A lone start record is passed on with the page-view time
										// as its end rather than now.
										if (now >= lastEventTime && lastPageViewTime >= lastEventTime) {
											// 表中残留的待上报的运行时长信息
											b.d(context);
											b.b(
													context,
													String.valueOf(lastEventTime), String
															.valueOf(lastPageViewTime));
										}
									}
									break;
								case 1 :
									if (list.size() >= 2) {
										Map<String, String> secLastSessionData = list.get(list
												.size() - 2);
										int secLastActionStatus = Integer
												.parseInt(secLastSessionData.get("action"));
										long secLastEventTime = Long
												.parseLong(secLastSessionData.get("time"));
										if (secLastActionStatus == 0) {
											// 有一条为运行日志
											if (lastEventTime >= secLastEventTime) {
												// For a start/end pair the end record must also be
												// at least 20 seconds old, and the pair is passed on
												// with the page-view time as its end.
												if (now - lastEventTime >= 20 * 1000) {
													b.d(context);
													b
															.b(
																	context,
																	String
																			.valueOf(secLastEventTime),
																	String
																			.valueOf(lastPageViewTime));
												}
											}
										}
									}
									break;
							}
						}
						break;
					case GalrovelCountAgent.SESSION_END :
						// Together these checks need the last record at least 20 s old and the
						// page view more than 40 s old, e.g. now 100000, last record 80000 and
						// page view 59999 all pass.
						if (now - lastEventTime >= 20 * 1000) {
							if (now - lastPageViewTime >= 20 * 1000) {
								if (now - lastPageViewTime > 40 * 1000) {
									if (list.size() >= 2 && lastActionStatus == 1) {
										Map<String, String> secLastSessionData = list
												.get(list.size() - 2);
										int secLastActionStatus = Integer
												.parseInt(secLastSessionData.get("action"));
										long secLastEventTime = Long
												.parseLong(secLastSessionData.get("time"));
										if (secLastActionStatus == 0) {
											// 有一条为运行日志
											if (lastEventTime >= secLastEventTime) {
												// Here the pair keeps its own end record's time,
												// unlike the start-state branch, which uses the
												// page-view time.
												b.d(context);
												b
														.b(
																context,
																String.valueOf(secLastEventTime),
																String.valueOf(lastEventTime));
											}
										}
									}
								}
							}
						}
						break;
				}
			}
			// These calls run even when the list is empty or no condition matched.
			k.a(context, 0);
			k.a(context, 1);
		}
	}

}
