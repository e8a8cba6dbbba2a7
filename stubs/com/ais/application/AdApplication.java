/*
 * Stand-in for the ad and promotion service's Application class, which is not served and is not
 * rebuilt here: it shows no ads and no promotion. It keeps the members the app calls, the
 * hand-off fields that a saved call uses to open CallActivity prefilled, and the links that the
 * settings dialog opens.
 */
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class AdApplication extends Application {

	/** A saved call's name, number and picture path, read and cleared by CallActivity. */
	public static String name, contact, img;

	public interface OnAppBackPressedListener {
		void onAppBackPressed();
	}

	/** No exit ad: the listener is called at once. */
	public void onBackPressed(Activity activity, OnAppBackPressedListener listener) {
		listener.onAppBackPressed();
	}

	public void loadAisPromotion(Activity activity) {
	}

	public void showHomeScreenAd(Activity activity) {
	}

	public void setAdToLayout(LinearLayout adLayout, Activity activity) {
	}

	public void loadInterstitial(Activity activity) {
	}

	public void destroy() {
	}

	public void rateApp(Activity activity) {
		open(activity, "market://details?id=" + activity.getPackageName());
	}

	public void showMoreApps(Activity activity) {
		open(activity, "market://search?q=pub:" + activity.getPackageName());
	}

	public void likeOnFacebook(Activity activity) {
		open(activity, "https://www.facebook.com/");
	}

	private void open(Activity activity, String link) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
