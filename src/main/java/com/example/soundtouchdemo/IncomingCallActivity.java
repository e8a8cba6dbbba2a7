/*
 * Rings the default ringtone in a loop, and vibrates when asked, from onCreate until a button is
 * pressed or the activity is destroyed; both paths go through stopRinging. The caller's name,
 * number and picture come from the UserDetail row whose id matches the "id" extra. Answering swaps
 * the ringing controls for an end button and a running timer, while declining or ending closes the
 * screen.
 */
package com.example.soundtouchdemo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.backend.DBHelper;
import com.obnerix.backend.User;
import com.obnerix.fakedialing.R;

/**
 * The fake incoming call for the saved call whose userId is the "id" extra. It rings, and vibrates
 * when "vibrate" is 1, until answered or declined; "screen" (1 to 3) picks the background. No voice
 * is recorded, so the "voice" extra plays nothing.
 */
public class IncomingCallActivity extends ArthisoftActivity implements View.OnClickListener {

	/**
	 * Indexed by screen - 1, so the extra must be 1 to 3; for example, 2 picks R.color.screen2.
	 */
	static final int[] SCREENS = { R.color.screen1, R.color.screen2, R.color.screen3 };
	/**
	 * Vibrator pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms. With repeat index 0 it loops
	 * from the start until cancelled.
	 */
	static final long[] VIBRATE_PATTERN = { 0, 1000, 1000 };

	MediaPlayer player;
	Vibrator vibrator;
	Chronometer chronometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming);
		int id = getIntent().getIntExtra("id", 0);
		int screen = getIntent().getIntExtra("screen", 1);
		findViewById(R.id.incomingroot).setBackgroundResource(SCREENS[screen - 1]);
		// Scans every saved call; with no match, the caller views keep their layout text.
		for (User user : new DBHelper(this).getUserDetail()) {
			if (user.getuserId() == id) {
				((TextView) findViewById(R.id.tvcallername)).setText(user.getname());
				((TextView) findViewById(R.id.tvcallernumber)).setText(user.getcontact());
				((ImageView) findViewById(R.id.ivcaller))
						.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + user.getimg()));
			}
		}
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		findViewById(R.id.btnanswer).setOnClickListener(this);
		findViewById(R.id.btndecline).setOnClickListener(this);
		findViewById(R.id.btnend).setOnClickListener(this);

		// MediaPlayer.create returns null when the ringtone can't be prepared, hence the check
		// before looping it.
		player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
		if (getIntent().getIntExtra("vibrate", 0) == 1) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_PATTERN, 0);
		}
	}

	/**
	 * Shared by every button press and by onDestroy, so ringing and vibration stop however the
	 * screen is left.
	 */
	void stopRinging() {
		if (player != null) {
			player.release();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		stopRinging();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		stopRinging();
		if (v.getId() == R.id.btnanswer) {
			findViewById(R.id.layringing).setVisibility(View.GONE);
			findViewById(R.id.btnend).setVisibility(View.VISIBLE);
			chronometer.setVisibility(View.VISIBLE);
			// Setting the base to the current elapsed time makes the timer count from 0:00.
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();
		} else {
			chronometer.stop();
			finish();
		}
	}
}
