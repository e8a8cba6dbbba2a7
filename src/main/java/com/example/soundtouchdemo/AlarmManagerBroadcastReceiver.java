package com.example.soundtouchdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives a saved call's alarm and opens the incoming call with its id, voice, vibrate and screen. */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent call = new Intent(context, IncomingCallActivity.class);
		call.putExtras(intent);
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(call);
	}
}
