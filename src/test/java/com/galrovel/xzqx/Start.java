package com.galrovel.xzqx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.galrovel.android.sdk.count.MainActivity;
import com.galrovel.android.xzqx.MMActivity;
import com.galrovel.countserver.CountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, Android's host here (mvn -B test -Dtest=Start): Android's part
 * and a Unity script's part once, with the count server's replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		CountServer server = new CountServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		// Android: the launcher activity through its lifecycle
		MMActivity activity = Robolectric.buildActivity(MMActivity.class).setup().get();

		// a Unity script
		MMActivity.InitMMData(activity, "GameManager", "300008000001", "APPKEY000001");
		MMActivity.Query("30000800000101");
		MMActivity.Order("30000800000101");
		MMActivity.Order("30000800000102", 2);
		MMActivity.Exit();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("to Unity: " + item.msg);
		}

		// Android: the count SDK's screen opened and closed, one session
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

		// Android: the report services that were started, created until they stop themselves
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
				intent = shadowOf(app).getNextStartedService()) {
			ServiceController<? extends Service> service = Robolectric.buildService(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
			for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			service.destroy();
		}
		server.stop();
	}
}
