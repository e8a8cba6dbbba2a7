package com.example.soundtouchdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Constants {

	/**
	 * Asks with title and message. Yes finishes the activity when finish is set; No only closes the
	 * dialog.
	 */
	public static void showSimpleMessgeDialog(final Activity activity, String title, String message, String yes,
			String no, final boolean finish) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finish) {
							activity.finish();
						}
					}
				}).setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
