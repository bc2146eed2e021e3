/*
 * Tests the two report services against a local CountServer, which the app reaches through the
 * JVM's HTTP proxy properties. Each upload test seeds one row through b and creates the service.
 * It then runs the main looper until the service stops itself, and checks what the server stored
 * and what is left in the table. Further cases cover a stopped server, where the row must stay.
 * They also cover the connectivity broadcast: with a network it turns an open session into a
 * running row and queues both reports, and without one it changes nothing.
 */
package com.galrovel.android.sdk.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galrovel.countserver.CountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private CountServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 makes the server take a free port. Sending plain HTTP through a proxy on that
		// port means any host in the report URL reaches this server.
		server = new CountServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void report(Class<? extends Service> type) throws InterruptedException {
		Service service = Robolectric.buildService(type).create().get();
		// Polls up to 200 times at 50 ms, about 10 s in all, running queued main-thread work each
		// time so the request's result callback can run.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void launchReportUploadsTheLaunchRows() throws InterruptedException {
		b.a(context, "1000");
		report(LaunchReportService.class);
		// In the server's field order for launch records, field 6 is the open time.
		assertEquals("1000", server.records.get(CountServer.LAUNCH).get(0)[6]);
		assertTrue(b.b(context).isEmpty());
	}

	@Test
	public void runningReportUploadsTheRunningRows() throws InterruptedException {
		b.b(context, "1000", "2000");
		report(RunningReportService.class);
		String[] record = server.records.get(CountServer.RUNNING).get(0);
		// In running records, fields 4 and 5 are the start and end times.
		assertEquals("1000", record[4]);
		assertEquals("2000", record[5]);
		assertTrue(b.c(context).isEmpty());
	}

	@Test
	public void rowsStayWhileTheServerIsDown() throws InterruptedException {
		// With the server stopped the request fails, so the service stops without deleting the
		// row.
		server.stop();
		b.a(context, "1000");
		report(LaunchReportService.class);
		assertEquals(1, b.b(context).size());
	}

	// session于100秒前启动，最后心跳在60秒前，一直没有结束
	private long openSessionAndConnect() {
		// Seeds a session that started 100 s ago, with its last heartbeat 60 s ago and no end row.
		// It then sends the connectivity broadcast and runs the main looper so the receiver acts
		// before the asserts.
		long now = System.currentTimeMillis();
		m.a(context, GalrovelCountAgent.SESSION_START);
		b.a(context, "0", String.valueOf(now - 100000));
		m.b(context, now - 60000);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return now;
	}

	@Test
	public void receiverRecoversAnOpenSessionAndAsksForBothReports() {
		long now = openSessionAndConnect();
		assertEquals(String.valueOf(now - 100000), b.c(context).get(0).get("startTime"));
		assertEquals(String.valueOf(now - 60000), b.c(context).get(0).get("endTime"));
		assertTrue(b.a(context).isEmpty());
		assertEquals(LaunchReportService.class.getName(),
				shadowOf(context).getNextStartedService().getComponent().getClassName());
		assertEquals(RunningReportService.class.getName(),
				shadowOf(context).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void receiverWithoutANetworkDoesNothing() {
		// A null active network makes e.a report that no network is available.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		openSessionAndConnect();
		assertEquals(1, b.a(context).size());
		assertTrue(b.c(context).isEmpty());
		assertNull(shadowOf(context).getNextStartedService());
	}
}
