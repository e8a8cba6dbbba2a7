/*
 * Splash screen that waits three seconds on a background thread, then opens the home screen and
 * finishes; the empty back handler ignores back during the wait.
 */
package com.example.soundtouchdemo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ais.application.AdApplication;
import com.obnerix.fakedialing.R;

public class MainActivity extends ArthisoftActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysplash);
		
		// When launched into a task that already exists, this instance closes at once, so the
		// splash and its timer do not run again.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		
		AdApplication myApp = (AdApplication) getApplication();
		myApp.loadAisPromotion(this);
		
		Thread background = new Thread() {
			public void run() {
				try {
					// Thread will sleep for 3 seconds
					sleep(3 * 1000);
					
					// After 3 seconds redirect to another intent
					Intent i = new Intent(MainActivity.this, HomeActivity.class);
					startActivity(i);
					finish();
				} catch (Exception e) {
					Log.e("Got The Error", e.toString());
				}
			}
		};
		
		// start thread
		background.start();
		
	}
	
	@Override
	public void onBackPressed() {
	
		
	}
	
}
