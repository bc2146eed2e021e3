/*
 * Shows the activity_main layout and ties the count agent's session tracking to the time this
 * activity is visible.
 */
package com.galrovel.android.sdk.count;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galrovel.xzqx.R;

public class MainActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each onStart is matched by the onStop below, so the agent receives alternating start and
		// end calls.
		GalrovelCountAgent.onStartSession(getApplicationContext());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GalrovelCountAgent.onEndSession(getApplicationContext());
	}
	
	public void test(View v){
		throw new  NullPointerException("it crashed!");
	}
}
