/*
 * Receives the purchase SDK's callbacks and passes their outcomes to Unity through
 * MMActivity.SendMessage. On a success code, billing and query callbacks build a text from the
 * non-blank fields of the info map. On any other code, they send the SDK's reason text instead.
 * Init results are always forwarded as reason text, and the download, apply and unsubscribe
 * callbacks do nothing.
 */
package com.galrovel.android.xzqx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListeners implements OnPurchaseListener {

	private Activity context;
	private final String TAG = "IAPListener";
	
	public IAPListeners(Context context){
		// The Context is cast to Activity, so passing a non-Activity Context throws
		// ClassCastException.
		this.context = (Activity)context;
	}
	
	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "";
		// 102 and 104 are the success codes of an order
		if((code == 102) || (code == 104)) {


			// On a success code with a null map, nothing is sent to Unity and an empty string is
			// printed.
			if (info != null) {
				// A field is appended only when it is present and not blank. For example, LeftDay
				// "30" and OrderId "A1" yield "Time:30,OrderID:A1".
				String value = (String)info.get("LeftDay");
				if ((value != null) && (value.trim().length() != 0))
					result = result + "Time:" + value;
				value = (String)info.get("OrderId");
				if ((value != null) && (value.trim().length() != 0))
					result = result + ",OrderID:" + value;
				value = (String)info.get("Paycode");
				if ((value != null) && (value.trim().length() != 0))
					result = result + ",Paycode:" + value;
				value = (String)info.get("TradeID");
				if ((value != null) && (value.trim().length() != 0))
					result = result + ",tradeID:" + value;
				MMActivity.SendMessage("onBillingSuccess", result);
			}
		} else{
			// Any code other than 102 or 104 is reported as a failure, with the SDK's reason text
			// for that code.
			result = "result：" + Purchase.getReason(code);
			MMActivity.SendMessage("onBillingFail", result);
		}

		System.out.println(result);
		
		
		
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		MMActivity.SendMessage("onInitFinish", Purchase.getReason(code));
	}

	@Override
	public void onQueryFinish(int code, HashMap info) {
		Log.d(TAG, "license finish, status code = " + code);
		String result = "";
		// 101 is the success code of a query
		if(code == 101) {


			// Every field here starts with a comma, so a result with only Paycode "P1" gives
			// ",Paycode:P1".
			String value = (String)info.get("LeftDay");
			if ((value != null) && (value.trim().length() != 0))
				result = result + ",Time:" + value;
			value = (String)info.get("OrderId");
			if ((value != null) && (value.trim().length() != 0))
				result = result + ",OrderID:" + value;
			value = (String)info.get("Paycode");
			if ((value != null) && (value.trim().length() != 0))
				result = result + ",Paycode:" + value;
			MMActivity.SendMessage("OnQuerySuccess", result);
		} else {
			result = "Result：" + Purchase.getReason(code);
			MMActivity.SendMessage("OnQueryFail", result);
		}
		System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int code) {

	}
}
