/*
 * Tracks app sessions from activity lifecycle calls by comparing the current clock with the last
 * stored records and with the page-view time from m.d. onStartSession reads the previous state,
 * marks the state as start, then walks the list from b.a. It either keeps the current session,
 * appends or updates an end record, or calls b.d and begins again through createSession.
 * onEndSession marks the state as end and closes the session by adding or updating an end record,
 * or calls b.d when the previous state was already end. Records are string maps whose "action" is
 * "0" for start and "1" for end and whose "time" is epoch milliseconds.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class GalrovelCountAgent {
	/**
	 * These values are passed to m.a and compared with the value read back by m.c, and they match
	 * the "action" codes 0 and 1 used in the records.
	 */
	public static final int SESSION_START = 0;
	public static final int SESSION_END = 1;

	public static void onStartSession(Context context) {
		// The previous state is read before the next line overwrites it, so the switch below
		// reflects the last lifecycle call, not this one.
		int lastSessionState = m.c(context);
		m.a(context, SESSION_START);

		long nowTime = System.currentTimeMillis();
		List<Map<String, String>> sessionDataList = b
				.a(context);

		if (sessionDataList.size() == 0) {
			// 无缓存数据，直接创建session
			createSession(context, nowTime);
		} else {
			// 有缓存，则从数据库中取最后一条来进行判断
			Map<String, String> sessionData = sessionDataList
					.get(sessionDataList.size() - 1);
			// Parsing expects every record to hold numeric "time" and "action" values; a missing
			// or non-numeric value throws NumberFormatException and aborts the whole call.
			long lastEventTime = Long.parseLong(sessionData.get("time"));
			int lastActionStatus = Integer.parseInt(sessionData.get("action"));
			long lastPageViewTime = m
					.d(context);

			// A clock at or before the last record's time, for example after the clock was set
			// back, falls to the else branch and resets.
			if (nowTime > lastEventTime) {
				switch (lastSessionState) {
				case SESSION_START:
					if (lastActionStatus == 0) {
						// 缓存中真的有一条数据
						if (sessionDataList.size() == 1) {
							// The session is kept only if the page-view time lies between the
							// single start record and now, e.g. start 1000, page view 5000 and now
							// 12000 pass this check.
							if (nowTime >= lastPageViewTime	&& lastPageViewTime >= lastEventTime) {
								if (!isSessionTimedOut(context, lastEventTime, lastPageViewTime, nowTime)) {
									// 以最后一次pageview时间补一条结束记录
									b.a(
											context, "1", String
													.valueOf(lastPageViewTime));
								} else {
									// session超时，首先上报运行日志
									b.d(context);
									createSession(context, nowTime);
								}
							} else {
								// 时间不对，直接清空表，重新记录
								b.d(context);
								createSession(context, nowTime);
							}
						} else {
							// 表中数据多于1条，清空表
							b.d(context);
							createSession(context, nowTime);
						}
					} else {
						// The last record is an end, so a consistent list holds a start just
						// before it; fewer than two records is treated as bad data.
						if (sessionDataList.size() >= 2) {
							Map<String, String> secLastSessionData = sessionDataList
									.get(sessionDataList.size() - 2);
							int secLastActionStatus = Integer
									.parseInt(secLastSessionData.get("action"));
							long secLastEventTime = Long
									.parseLong(secLastSessionData.get("time"));
							if (secLastActionStatus == 0) {
								// 倒数第二条为start，比较时间前后
								if (lastEventTime >= secLastEventTime) {
									if (nowTime >= lastPageViewTime && lastPageViewTime >= lastEventTime) {
										// The gap is measured from the page-view time, but a
										// timed-out session is reported from the earlier start
										// record's time.
										if (!isSessionTimedOut(context, secLastEventTime, lastPageViewTime, nowTime)) {
											// 更新最后一条，将当前时间作为结束时间
											b.c(
													context, sessionData.get("id"),
													String.valueOf(nowTime));
										} else {
											// session超时，首先上报运行日志
											b.d(context);
											createSession(context, nowTime);
										}
									} else {
										// 时间不对，直接清空表，重新记录
										b.d(context);
										createSession(context, nowTime);
									}
								} else {
									// 时间不对，直接清空表，重新记录
									b.d(context);
									createSession(context, nowTime);
								}
							} else {
								// 倒数第二条不是start，清空表重新记录
								b.d(context);
								createSession(context, nowTime);
							}
						} else {
							// 数据不对，清空表重新记录
							b.d(context);
							createSession(context, nowTime);
						}
					}
					break;
				// The previous lifecycle call was an end, so the list is expected to finish with a
				// start/end pair.
				case SESSION_END:
					if (lastActionStatus == 1) {
						if (sessionDataList.size() != 1) {
							Map<String, String> secLastSessionData = sessionDataList
									.get(sessionDataList.size() - 2);
							int secLastActionStatus = Integer
									.parseInt(secLastSessionData.get("action"));
							long secLastEventTime = Long
									.parseLong(secLastSessionData.get("time"));
							if (secLastActionStatus != 1) {
								// 表中可能有残存的运行日志数据
								if (lastEventTime > secLastEventTime) {
									if (lastEventTime >= lastPageViewTime) {
										// When not timed out nothing is written and the existing
										// start/end pair stays as the current session; when timed
										// out, isSessionTimedOut has already passed the pair to
										// b.b before the reset.
										if (isSessionTimedOut(context, secLastEventTime, lastEventTime, nowTime)) {
											// 已记为运行日志，清空表重新记录
											b.d(context);
											createSession(context, nowTime);
										}
									} else {
										// 时间不对，清空数据表重新记录session
										b.d(context);
										createSession(context, nowTime);
									}
								} else {
									// 时间不对，清空数据表重新记录session
									b.d(context);
									createSession(context, nowTime);
								}
							} else {
								// 之前的数据格式不对，清空表，重新记录
								b.d(context);
								createSession(context, nowTime);
							}
						} else {
							// 之前的数据格式不对，清空表，重新记录
							b.d(context);
							createSession(context, nowTime);
						}
					} else {
						// 之前的数据格式不对，清空表，重新记录
						b.d(context);
						createSession(context, nowTime);
					}
					break;
				}
			} else {
				// 当前时间不晚于最后一次session时间，将表中数据清空，重新记录
				b.d(context);
				createSession(context, nowTime);
			}
		}

		// n.a runs on every path, once the records have been updated.
		n.a(context);
	}

	public static void onEndSession(Context context) {

		// 先停掉定时器
		n.a();

		// Same read-then-overwrite order as in onStartSession.
		int lastSessionState = m.c(context);
		m.a(context, SESSION_END);

		long nowTime;
		switch (lastSessionState) {
		case SESSION_START:
			// 上次记录的session状态为start，则把结束时间记为现在
			nowTime = System.currentTimeMillis();
			List<Map<String, String>> sessionDataList = b
					.a(context);
			// With an empty list nothing is written, so an end with no matching start leaves no
			// record.
			if (sessionDataList.size() != 0) {
				// 获取最后一条
				Map<String, String> lastSessionData = sessionDataList
						.get(sessionDataList.size() - 1);
				int lastActionStatus = Integer.parseInt(lastSessionData
						.get("action"));
				switch (lastActionStatus) {
				case 0:
					// 表中记录的状态为start，需要添加一条end记录
					b.a(context, "1", String.valueOf(nowTime));
					break;
				// An existing end record is moved forward to now instead of adding a second end.
				case 1:
					// 表中记录的状态为end，更新最后一条记录的结束时间
					b.c(context, lastSessionData.get("id"),
							String.valueOf(nowTime));
					break;
				default:
					// 数据不符合逻辑
					break;
				}
			}
			break;
		case SESSION_END:
			// 上次记录的session状态已为end，清空数据表
			b.d(context);
			break;
		}

	}

	/**
	 * Returns true when now is at least 10 seconds past the end time, e.g. end 5000 and now 15000
	 * is exactly 10000 ms and counts. In that case it also passes the start and end times to b.b
	 * and calls k.a with 1 before returning.
	 */
	private static boolean isSessionTimedOut(Context context, long sessionStartTime,
			long sessionEndTime, long now) {
		boolean isOutOfTime = false;
		if (now - sessionEndTime >= 10 * 1000) {
			// session超时，首先上报运行日志
			b.b(context, String.valueOf(sessionStartTime),
					String.valueOf(sessionEndTime));
			k.a(context, 1);
			isOutOfTime = true;
		}
		return isOutOfTime;
	}

	/**
	 * Writes a start record with action "0" at nowTime, passes the same time to the one-argument
	 * b.a, then calls k.a with 0; callers that reset call b.d before this.
	 */
	private static void createSession(Context context, long nowTime) {
		// 创建一个session
		b.a(context, "0", String.valueOf(nowTime));
		b.a(context, String.valueOf(nowTime));
		k.a(context, 0);
	}
}
