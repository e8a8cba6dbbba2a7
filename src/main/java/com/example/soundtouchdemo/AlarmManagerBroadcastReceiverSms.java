/*
 * Shows a notification that was built in advance and carried inside the alarm's intent. The
 * receiver only unpacks it and hands it to the NotificationManager, under the id that the same
 * intent carries.
 */
package com.example.soundtouchdemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Posts a fake SMS's notification, built by SmsActivity, when its alarm fires. */
public class AlarmManagerBroadcastReceiverSms extends BroadcastReceiver {

	public static final String NOTIFICATION_ID = "notification-id";
	public static final String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing id falls back to 0, and a notify with an id that is already showing replaces
		// that notification.
		manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
	}
}
