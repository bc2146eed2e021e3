// Stand-in for the purchase SDK's listener, which can't be had here: the callbacks the app implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBeforeApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onAfterApply();

	void onBillingFinish(int code, HashMap info);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap info);

	void onUnsubscribeFinish(int code);
}
