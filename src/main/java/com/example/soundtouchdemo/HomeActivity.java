/*
 * Home screen with four image buttons: three open the call, saved call and message screens, and
 * the fourth opens a settings dialog with rate, more-apps, like and back options. Ads go through
 * the application object: a home ad on creation, a banner loaded into adLayout on each resume, and
 * a home ad again on return from a screen this activity started. The isclicked flag blocks further
 * taps after the first tap until onResume or the dialog's cancel re-arms it.
 */
package com.example.soundtouchdemo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;
import com.obnerix.backend.DBHelper;
import com.obnerix.fakedialing.R;

public class HomeActivity extends ArthisoftActivity implements View.OnClickListener {

	ImageView btncall,btnsavedcall,btnsms,btnsettings;
	ArthisoftActivity context;
	/**
	 * Set when another screen is started, so the next onResume shows one home ad and then clears
	 * the flag.
	 */
	boolean isNeedToShowHomeAd;
	AdApplication myApp;
	/**
	 * Screen size in pixels; index 0 sets the width of the settings dialog.
	 */
	int[] size;
	DBHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;
		db = new DBHelper(this);

		myApp = (AdApplication) getApplication();

		myApp.showHomeScreenAd(this);

		size = new AISCommon(this).getScreenSizeInPixels();

		btncall=(ImageView)findViewById(R.id.imgcall);
		btnsavedcall=(ImageView)findViewById(R.id.imgcallsaved);
		btnsms=(ImageView)findViewById(R.id.imgsms);
		btnsettings=(ImageView)findViewById(R.id.imgsetting);
		
		btncall.setOnClickListener(this);
		btnsms.setOnClickListener(this);
		btnsavedcall.setOnClickListener(this);
		btnsettings.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the banner is set up again each time.
		loadAd();

		if (isNeedToShowHomeAd) {
			myApp.showHomeScreenAd(context);
			isNeedToShowHomeAd = false;
		}
		// Re-arms the tap guard when the user comes back from a started screen.
		isclicked=true;
	}

	void loadAd() {
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		myApp.setAdToLayout(adLayout, context);
	}

	@Override
	public void onBackPressed() {

		// The application object decides when the listener fires, and the listener then shows the
		// exit confirmation. super is not called, so back never closes the screen directly.
		myApp.onBackPressed(this, new AdApplication.OnAppBackPressedListener() {
			@Override
			public void onAppBackPressed() {
				Constants.showSimpleMessgeDialog(context, getResources()
						.getString(R.string.attention), getResources()
						.getString(R.string.exit_message),
						getResources().getString(R.string.yes), getResources()
								.getString(R.string.no), true);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myApp != null) {
			myApp.destroy();
		}
	}

	// guards against double taps until the next screen returns or the dialog closes
	boolean isclicked=true;
	@Override
	public void onClick(View v) {
		if(isclicked)
		{
			isclicked=false;
			switch (v.getId()) {
			case R.id.imgcall:
				Intent i = new Intent(this, CallActivity.class);
				startActivity(i);
				isNeedToShowHomeAd = true;
				break;
			case R.id.imgcallsaved:
				Intent i2 = new Intent(this, SavedCallActivity.class);
				startActivity(i2);
				isNeedToShowHomeAd = true;
				break;
			case R.id.imgsms:
				Intent i3 = new Intent(this, SmsActivity.class);
				startActivity(i3);
				isNeedToShowHomeAd = true;
				break;
			// The dialog does not set isNeedToShowHomeAd, so closing it shows no home ad; its
			// cancel listener restores isclicked.
			case R.id.imgsetting:
				settingDialog();
				break;
	
			}
		}
		
	}	
	
	public void settingDialog()
	{
		final Dialog dialog = new Dialog(this);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_set);
		
		LinearLayout RateApp=(LinearLayout)dialog.findViewById(R.id.tvRate);
		RateApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myApp.rateApp(context);
				dialog.cancel();
			}
		});
		
		LinearLayout MoreApp=(LinearLayout)dialog.findViewById(R.id.tvMore);
		MoreApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myApp.showMoreApps(context);
				dialog.cancel();
			}
		});
		
		LinearLayout LikeUS=(LinearLayout)dialog.findViewById(R.id.tvLikeFb);
		LikeUS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myApp.likeOnFacebook(context);
				dialog.cancel();
			}
		});
		
		
		
		ImageView back=(ImageView)dialog.findViewById(R.id.ivback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the dialog window's current attributes, so only the width and height change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Three quarters of the screen width: for a 1080-pixel screen, 1080 - 270 = 810.
		lp.width = size[0] - (size[0] / 4);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		// Every option calls cancel, and so does the back key, so each way of closing the dialog
		// re-arms the home buttons.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				isclicked=true;
			}
		});
		
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
		
	}
	
}
