/*
 * Runs the count agent under Robolectric and checks what it writes to the session, launch and
 * running tables, and which report services it starts. Each test seeds the previous session
 * through m and b, calls the agent or drives MainActivity, and then reads the tables back through
 * b and the queue of started services. The cases cover a first start, an end, a restart soon after
 * an end, a restart long after an end, a restart while the previous session was still open, and a
 * button click on MainActivity.
 */
package com.galrovel.android.sdk.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalrovelCountAgentTest {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Taken once per test instance, so the seeded times and the expected times share the same now.
	 */
	private final long now = System.currentTimeMillis();

	@After
	public void stopTimer() {
		// Stops any heartbeat timer left running, so it does not keep writing into the next test's
		// preferences.
		n.a();
	}

	// 上次的session：启动于startAgo毫秒前，结束（及最后心跳）于endAgo毫秒前
	private void lastSession(int state, long startAgo, long endAgo) {
		// Writes the state, then a start row (action 0) and an end row (action 1) in that order,
		// and sets the last heartbeat equal to the end time.
		m.a(context, state);
		b.a(context, "0", String.valueOf(now - startAgo));
		b.a(context, "1", String.valueOf(now - endAgo));
		m.b(context, now - endAgo);
	}

	private String nextService() {
		Intent intent = shadowOf(context).getNextStartedService();
		// Each call takes one entry off the queue of started services, and returns null once the
		// queue is empty.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void firstStartRecordsStartAndLaunchAndAsksForLaunchReport() {
		Robolectric.buildActivity(MainActivity.class).setup();
		List<Map<String, String>> sessions = b.a(context);
		assertEquals(1, sessions.size());
		assertEquals("0", sessions.get(0).get("action"));
		// The launch row must carry the same time as the session's start row.
		assertEquals(sessions.get(0).get("time"), b.b(context).get(0).get("time"));
		assertEquals(LaunchReportService.class.getName(), nextService());
	}

	@Test
	public void endRecordsTheEnd() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.pause().stop();
		List<Map<String, String>> sessions = b.a(context);
		assertEquals(2, sessions.size());
		assertEquals("1", sessions.get(1).get("action"));
	}

	@Test
	public void startWithinTimeoutGoesOnWithTheSameSession() {
		// A session that started 5 s ago and ended 3 s ago counts as still going: both rows are
		// kept, no launch row is added and no service is queued.
		lastSession(GalrovelCountAgent.SESSION_END, 5000, 3000);
		GalrovelCountAgent.onStartSession(context);
		assertEquals(String.valueOf(now - 5000), b.a(context).get(0).get("time"));
		assertEquals(2, b.a(context).size());
		assertTrue(b.b(context).isEmpty());
		assertNull(nextService());
	}

	@Test
	public void startAfterTimeoutBecomesRunningRecordAndAsksForRunningReport() {
		// A session that started 60 s ago and ended 30 s ago must become one running row spanning
		// now-60000 to now-30000. The running report must be queued before the launch report, and
		// only the new start row may remain.
		lastSession(GalrovelCountAgent.SESSION_END, 60000, 30000);
		GalrovelCountAgent.onStartSession(context);
		Map<String, String> running = b.c(context).get(0);
		assertEquals(String.valueOf(now - 60000), running.get("startTime"));
		assertEquals(String.valueOf(now - 30000), running.get("endTime"));
		assertEquals(RunningReportService.class.getName(), nextService());
		assertEquals(LaunchReportService.class.getName(), nextService());
		assertEquals(1, b.a(context).size());
	}

	@Test
	public void resumedSessionKeepsItsStartTime() {
		// The state is still START but an end row exists. The first row must keep the old start
		// time, and the second must hold a time at or after now.
		lastSession(GalrovelCountAgent.SESSION_START, 5000, 3000);
		GalrovelCountAgent.onStartSession(context);
		List<Map<String, String>> sessions = b.a(context);
		assertEquals(String.valueOf(now - 5000), sessions.get(0).get("time"));
		assertTrue(Long.parseLong(sessions.get(1).get("time")) >= now);
	}

	@Test
	public void buttonReachesTest() {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click on the first child of the content view must throw. The innermost cause must
		// carry the message, and a click that throws nothing fails the test.
		try {
			((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
		} catch (IllegalStateException e) {
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			assertEquals("it crashed!", cause.getMessage());
			return;
		}
		throw new AssertionError("test(View) was not reached");
	}
}
