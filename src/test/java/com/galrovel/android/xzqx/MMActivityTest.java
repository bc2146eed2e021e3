/*
 * Drives MMActivity's static bridge methods against the purchase SDK class and reads what reached
 * Unity from the log tag "Unity". That class answers later on the main thread, so unity() runs the
 * looper before collecting messages. Paid answers are fed directly into IAPListeners, because that
 * class never sends success codes.
 */
package com.galrovel.android.xzqx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MMActivityTest {

	private final MMActivity activity = Robolectric.buildActivity(MMActivity.class).setup().get();

	// what reached Unity so far
	private static List<String> unity() {
		// Runs queued callbacks first; without this the init, order and query answers would not
		// have been delivered yet.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void purchaseAnswersUnpaid() {
		MMActivity.InitMMData(activity, "Shop", "300008", "KEY");
		MMActivity.Order("P1");
		MMActivity.Order("P1", 2);
		MMActivity.Query("P1");
		MMActivity.Exit();
		assertEquals(Arrays.asList("Shop onInitFinish initialised", "Shop onBillingFail result：not paid",
				"Shop onBillingFail result：not paid", "Shop OnQueryFail Result：not ordered"), unity());
	}

	@Test
	public void initRunsWithAnEmptyAppId() {
		MMActivity.InitMMData(activity, "Shop", "", "KEY");
		assertEquals(Arrays.asList("Shop onInitFinish no app info set"), unity());
	}

	@Test
	public void paidAnswersReachUnityAsSuccessTexts() {
		MMActivity.InitMMData(activity, "Shop", "300008", "KEY");
		// Only delivers the init answer. Its message stays in the log, which is why subList(1, 4)
		// below skips it.
		unity();
		IAPListeners listener = new IAPListeners(activity);
		HashMap<String, String> full = new HashMap<String, String>();
		full.put("LeftDay", "30");
		full.put("OrderId", "A1");
		full.put("Paycode", "P2");
		full.put("TradeID", "T3");
		HashMap<String, String> partial = new HashMap<String, String>(full);
		// Without LeftDay and TradeID the expected text drops the time and trade fields but keeps
		// OrderID and Paycode.
		partial.remove("LeftDay");
		partial.remove("TradeID");
		listener.onBillingFinish(102, full);
		listener.onBillingFinish(104, partial);
		listener.onQueryFinish(101, full);
		assertEquals(Arrays.asList("Shop onBillingSuccess Time:30,OrderID:A1,Paycode:P2,tradeID:T3",
				"Shop onBillingSuccess ,OrderID:A1,Paycode:P2",
				"Shop OnQuerySuccess ,Time:30,OrderID:A1,Paycode:P2"), unity().subList(1, 4));
	}
}
