/*
 * A static bridge that Unity calls to drive the purchase SDK. InitMMData must come first: it
 * stores the activity and, on the UI thread, creates the listener, sets the app info, starts init
 * and records the Unity object name. Query and Order post their SDK calls onto the UI thread using
 * the shared static activity, purchase and listener. SendMessage routes listener results to the
 * named Unity object.
 */
package com.galrovel.android.xzqx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import mm.purchasesdk.Purchase;

public class MMActivity extends UnityPlayerActivity {

	public static Activity currActivity;
	public static Purchase purchase;
	private static final String PAYCODE = "Paycode";
	
    private static IAPListeners mlistener;
	private static String unityName;
	private static String APPID = "00000000000";
	private static String APPKEY = "00000000000";
	private static final String LEASE_PAYCODE = "00000000000";
	private static String mPaycode;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
    }
    
    /**
     * unityname names the Unity object that later receives every SendMessage callback.
     */
    public static void InitMMData(final Activity activity, String unityname, String app_id, String app_key) {
		currActivity = activity; 
		currActivity.runOnUiThread(new Runnable() {   

			@Override
			public void run() {

				mlistener = new IAPListeners(activity);
				
				purchase = Purchase.getInstance();
				// If setAppInfo throws, the stack trace is printed and init still runs with the
				// same instance.
				try {
					System.out.println("appid : " + app_id);
					APPID = app_id;
					APPKEY = app_key;
					purchase.setAppInfo(APPID, APPKEY);
				} catch (Exception e) {
					e.printStackTrace();
				}

				purchase.init(activity, mlistener);
				unityName = unityname;
			}
		});
	}
    
	
	public static void Query(final String payCode) {
			currActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					purchase.query(currActivity, payCode, mlistener);
				}
			});
	}
	
	public static void Order(final String payCode) {
		currActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				purchase.order(currActivity, payCode, mlistener);
			}
		});
	}
    
	/**
	 * Same as the single-argument Order, but it passes count to the SDK's quantity overload.
	 */
	public static void Order(final String payCode, final int count) {
		currActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				purchase.order(currActivity, payCode, count, mlistener);
			}
		});
	}
	
	/**
	 * Unlike the calls above, this runs on the calling thread rather than being posted to the UI
	 * thread.
	 */
	public static void Exit() {
		purchase.clearCache(currActivity);
	}
		
	public static void SendMessage(String method, String msg) {
		UnityPlayer.UnitySendMessage(unityName, method, msg);
	}
	
	private String readPaycode() {
		SharedPreferences sp = this.getSharedPreferences("data", MODE_PRIVATE);
		// Returns the paycode stored under "Paycode" in the private "data" preferences, or
		// LEASE_PAYCODE if none is stored.
		String paycode = sp.getString(PAYCODE, LEASE_PAYCODE);
		return paycode;
	}
}
