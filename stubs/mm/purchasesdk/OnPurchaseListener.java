// Stand-in for the purchase SDK's listener, which can't be had here: the callbacks the app implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBeforeApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onAfterApply();

	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);
}
