package com.example.soundtouchdemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Test helpers: a picture file, a picked gallery picture, a custom time, dialog taps and waiting on a save. */
class Util {

	static File picture(Context context, String name) throws Exception {
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps the picture, picks the gallery in its dialog, and answers with a picture file. */
	static void pickGalleryPicture(Activity activity) throws Exception {
		activity.findViewById(com.obnerix.fakedialing.R.id.ivimageuser).performClick();
		tapInDialog(com.obnerix.fakedialing.R.id.tvGallaery);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		Uri uri = Uri.fromFile(picture(activity, "gallery.png"));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Picks, as the custom time, the current minute of the hour that lies hours ahead on the clock. */
	static void pickHour(Activity activity, int hours) {
		activity.findViewById(com.obnerix.fakedialing.R.id.ivcustomtime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime((shadowOf(picker).getHourOfDay() + hours) % 24, shadowOf(picker).getMinute());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Dialog tapInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		return dialog;
	}

	/** Taps a button of the latest alert dialog and lets its click run. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the activity finishes, as a save does when its task is done. */
	static void waitForFinish(Activity activity) throws Exception {
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}
}
