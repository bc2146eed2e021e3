// Stand-in for the purchase SDK, a billing service that can't be had here. It always answers
// unpaid: an order fails and a query finds nothing ordered; the success codes 101, 102 and 104
// are never sent. Answers come later on the main thread, never from inside the call.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {

	public static final int INIT_DONE = 100;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int ORDER_NOT_PAID = 120;
	public static final int QUERY_NOT_ORDERED = 130;

	private static Purchase instance;
	private String appId;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String id, String key) {
		appId = id == null || id.isEmpty() ? null : id;
		if (appId == null) {
			throw new IllegalArgumentException("app id is empty");
		}
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final int code = appId == null ? INIT_NO_APP_INFO : INIT_DONE;
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void query(Context context, String paycode, final OnPurchaseListener listener) {
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onQueryFinish(QUERY_NOT_ORDERED, null);
			}
		});
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		order(context, paycode, 1, listener);
	}

	public void order(Context context, String paycode, int count, final OnPurchaseListener listener) {
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(ORDER_NOT_PAID, null);
			}
		});
	}

	public void clearCache(Context context) {
		// nothing is cached here
	}

	private static void answer(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_DONE:
			return "initialised";
		case INIT_NO_APP_INFO:
			return "no app info set";
		case ORDER_NOT_PAID:
			return "not paid";
		case QUERY_NOT_ORDERED:
			return "not ordered";
		default:
			return "code " + code;
		}
	}
}
