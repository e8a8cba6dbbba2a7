/*
 * Drives CallActivity through its views under Robolectric and checks the outcomes. These cover the
 * UserDetail row and alarm a save writes, validation on an empty form, time presets, the voice and
 * screen dialogs, the back dialog, and contact, gallery and camera pictures through the Contacts
 * provider below. One test follows the alarm through AlarmManagerBroadcastReceiver into
 * IncomingCallActivity. The tests rely on Robolectric's fake clock and its shadows for alarms,
 * toasts, dialogs, media and vibration, and on the Util helpers named in each step.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.TextView;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.widget.EditText;

import com.obnerix.backend.DBHelper;
import com.obnerix.fakedialing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

	/** A call screen with Ann's name, number and a gallery picture. */
	private static CallActivity filled() throws Exception {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		((EditText) call.findViewById(R.id.etname)).setText("Ann");
		((EditText) call.findViewById(R.id.etphone)).setText("555");
		Util.pickGalleryPicture(call);
		// Checks that the name field's text colour is dark, with luminance below 0.5.
		assertTrue(Color.luminance(((EditText) call.findViewById(R.id.etname)).getCurrentTextColor()) < 0.5f);
		return call;
	}

	@Test
	public void saveStoresTheCallAndSetsItsAlarm() throws Exception {
		// notify is static and outlives each test, so it is cleared first; the save must set it
		// back to true.
		SavedCallActivity.notify = false;
		CallActivity call = filled();
		call.findViewById(R.id.btnmin1).performClick();
		call.findViewById(R.id.checkvibrate).performClick();
		call.findViewById(R.id.tvscreen).performClick();
		// layscreen2 is stored as screen 2 and layanimated as voice 1.
		Util.tapInDialog(R.id.layscreen2);
		call.findViewById(R.id.tvgender).performClick();
		Util.tapInDialog(R.id.layanimated);

		// Robolectric's clock does not move by itself, so reading it just before the save lets the
		// trigger time be checked exactly.
		long now = SystemClock.elapsedRealtime();
		call.findViewById(R.id.ivsaveuserdetial).performClick();
		Util.waitForFinish(call);

		Cursor c = new DBHelper(call).getReadableDatabase().rawQuery(
				"SELECT id, name, contact, img, time, voice, vibrate, screen FROM UserDetail", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Ann", c.getString(1));
		assertEquals("555", c.getString(2));
		// img holds a file path, and that file must not be empty.
		File img = new File(c.getString(3));
		assertTrue(img.length() > 0);
		// btnmin1 is stored as 60 seconds, so the alarm below fires 60 × 1000 = 60000 ms after
		// now.
		assertEquals(60, c.getInt(4));
		assertEquals(1, c.getInt(5));
		assertEquals(1, c.getInt(6));
		assertEquals(2, c.getInt(7));
		c.close();

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) call.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(now + 60000, alarm.triggerAtTime);
		android.content.Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmManagerBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
		// The first row in a fresh database gets id 1, and the alarm carries that id for
		// IncomingCallActivity to match.
		assertEquals(1, fired.getIntExtra("id", 0));
		assertEquals(1, fired.getIntExtra("voice", 0));
		assertEquals(1, fired.getIntExtra("vibrate", 0));
		assertEquals(2, fired.getIntExtra("screen", 0));
		assertTrue(SavedCallActivity.notify);
	}

	@Test
	public void missingFieldsShowTheirErrorsAndSaveNothing() throws Exception {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		EditText name = (EditText) call.findViewById(R.id.etname);
		EditText phone = (EditText) call.findViewById(R.id.etphone);
		// An empty save must set errors on both fields, toast addimage, stay open and write no
		// row.
		call.findViewById(R.id.ivsaveuserdetial).performClick();
		assertNotNull(name.getError());
		assertNotNull(phone.getError());
		assertEquals(call.getString(R.string.addimage), ShadowToast.getTextOfLatestToast());
		assertFalse(call.isFinishing());
		assertEquals(0, new DBHelper(call).getUserDetail().size());

		name.setText("Ann");
		phone.setText("555");
		// With all three inputs filled, the same save writes one row and finishes.
		Util.pickGalleryPicture(call);
		call.findViewById(R.id.ivsaveuserdetial).performClick();
		Util.waitForFinish(call);
		assertEquals(1, new DBHelper(call).getUserDetail().size());
	}

	@Test
	public void presetsCustomTimeAndDialogsStoreTheChoice() {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		int[] buttons = { R.id.btnsec5, R.id.btnsec10, R.id.btnsec30, R.id.btnmin1, R.id.btnmin5, R.id.btnmin10,
				R.id.btnmin30, R.id.btnhr1 };
		int[] seconds = { 5, 10, 30, 60, 300, 600, 1800, 3600 };
		// Walks the presets from last to first, so the button clicked just before, at i + 1, is
		// the one that must lose its selected background. For example, clicking btnmin30 (1800 s)
		// resets btnhr1.
		for (int i = buttons.length - 1; i >= 0; i--) {
			call.findViewById(buttons[i]).performClick();
			assertEquals(seconds[i], call.time);
			assertEquals(R.drawable.timeset_back_sel, backgroundOf(call, buttons[i]));
			// vtext must be drawn in white after every preset click.
			assertEquals(Color.WHITE, ((TextView) call.vtext).getCurrentTextColor());
			if (i + 1 < buttons.length) {
				assertEquals(R.drawable.timeset_back, backgroundOf(call, buttons[i + 1]));
			}
		}

		// A custom hour replaces the preset: 1 gives 3600 s, and 23 gives 23 × 3600 = 82800 s.
		// btnsec5, the last preset selected, returns to its plain background.
		Util.pickHour(call, 1);
		assertEquals(3600, call.time);
		Util.pickHour(call, 23);
		assertEquals(23 * 3600, call.time);
		assertEquals(R.drawable.timeset_back, backgroundOf(call, R.id.btnsec5));

		// Reopening each dialog must show the stored choice checked: radioButton2 for layanimated
		// and radioButton3 for layscreen3.
		call.findViewById(R.id.tvgender).performClick();
		Util.tapInDialog(R.id.layanimated);
		call.findViewById(R.id.tvgender).performClick();
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton2)).isChecked());
		call.findViewById(R.id.tvscreen).performClick();
		Util.tapInDialog(R.id.layscreen3);
		call.findViewById(R.id.tvscreen).performClick();
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton3)).isChecked());
		assertEquals(1, call.voice);
		assertEquals(3, call.screen);
	}

	/**
	 * Returns the resource id the view's background drawable was created from, as recorded by
	 * Robolectric's shadow.
	 */
	private static int backgroundOf(CallActivity call, int id) {
		return shadowOf(call.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void alarmOpensTheIncomingCallThatRingsUntilAnswered() throws Exception {
		CallActivity call = filled();
		call.findViewById(R.id.checkvibrate).performClick();
		// No time preset is clicked, yet the save still schedules an alarm.
		call.findViewById(R.id.ivsaveuserdetial).performClick();
		Util.waitForFinish(call);

		Application app = RuntimeEnvironment.getApplication();
		// Sending the PendingIntent broadcasts to AlarmManagerBroadcastReceiver, and idling the
		// main looper delivers it.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(IncomingCallActivity.class.getName(), open.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's non-activity
		// context.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Registers the ringtone Uri with Robolectric's media player, 1000 ms long with no
		// preparation delay, so the player the activity creates can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, open).setup().get();
		assertEquals("Ann", ((TextView) incoming.findViewById(R.id.tvcallername)).getText().toString());
		assertEquals("555", ((TextView) incoming.findViewById(R.id.tvcallernumber)).getText().toString());
		// No screen was chosen, so the default of 1 gives screen1's colour.
		assertEquals(app.getColor(R.color.screen1),
				((ColorDrawable) incoming.findViewById(R.id.incomingroot).getBackground()).getColor());
		assertTrue(incoming.player.isPlaying());
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		// A repeat index of 0 shows the pattern loops from its start.
		assertEquals(0, vibrator.getRepeat());

		incoming.findViewById(R.id.btnanswer).performClick();
		// Any button releases the player, leaving it in END, and cancels vibration before acting.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(incoming.player).getState());
		assertFalse(vibrator.isVibrating());
		assertTrue(incoming.findViewById(R.id.chronometer).isShown());
		incoming.findViewById(R.id.btnend).performClick();
		assertTrue(incoming.isFinishing());

		// A fresh instance from the same intent rings again, and decline goes straight to finish.
		incoming = Robolectric.buildActivity(IncomingCallActivity.class, open).setup().get();
		incoming.findViewById(R.id.btndecline).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(incoming.player).getState());
		assertTrue(incoming.isFinishing());

		// The third instance leaves without pressing a button, so only the lifecycle down to
		// destroy, through onDestroy, can stop the ringing.
		ActivityController<IncomingCallActivity> left = Robolectric.buildActivity(IncomingCallActivity.class, open).setup();
		// The vibrator is the shared system service; this instance started it again after the
		// decline cancelled it.
		assertTrue(vibrator.isVibrating());
		left.get().onBackPressed();
		left.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().player).getState());
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void backAsksBeforeLeaving() {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		call.onBackPressed();
		// The latest dialog must carry the AlertMessage text. The negative button keeps the screen
		// open, and the positive button finishes it.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(call.getString(R.string.AlertMessage), shadowOf(ask).getMessage().toString());
		Util.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(call.isFinishing());
		call.onBackPressed();
		Util.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(call.isFinishing());
	}

	/**
	 * A contacts provider with one contact, Bob, whose photo is the file at photo, if any. As the
	 * media provider it scans a file to its own file Uri, which a camera intent asks for.
	 */
	public static class Contacts extends ContentProvider {
		/**
		 * Set by the test before each pick; null gives the contact no photo.
		 */
		static String photo;

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Paths under /data/phones are number lookups; data1 is the phone number column,
			// answered with 555.
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] { "data1" });
				phones.addRow(new Object[] { "555" });
				return phones;
			}
			// Any other query gets the single contact: id 7, with a number, named Bob, and a photo
			// taken from photo.
			MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "has_phone_number", "display_name",
					"photo_uri" });
			contacts.addRow(new Object[] { "7", "1", "Bob", photo });
			return contacts;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining members return fixed values; only call and query serve the activity.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedContactGalleryAndCameraFillTheCaller() throws Exception {
		// The same class serves both authorities, contacts and media.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(Contacts.class, MediaStore.AUTHORITY);
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		Contacts.photo = Uri.fromFile(Util.picture(call, "bob.png")).toString();
		call.findViewById(R.id.ivcontact).performClick();
		Intent pick = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Contact 7 matches the provider's only row.
		Intent picked = new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7"));
		shadowOf(call).receiveResult(pick, Activity.RESULT_OK, picked);
		assertEquals("Bob", ((EditText) call.findViewById(R.id.etname)).getText().toString());
		assertEquals("555", ((EditText) call.findViewById(R.id.etphone)).getText().toString());
		assertTrue(call.image);

		// With no photo, the same pick leaves image false.
		Contacts.photo = null;
		shadowOf(call).receiveResult(pick, Activity.RESULT_OK, picked);
		assertFalse(call.image);

		// With storage unmounted, the camera choice only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		call.findViewById(R.id.ivimageuser).performClick();
		Util.tapInDialog(R.id.tvPhoto);
		assertNull(shadowOf(call).getNextStartedActivity());
		assertEquals("SD card not found...", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		call.findViewById(R.id.ivimageuser).performClick();
		Util.tapInDialog(R.id.tvPhoto);
		Intent camera = shadowOf(call).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Moves a picture to the EXTRA_OUTPUT path, then returns OK with no data, as a camera does
		// when it is given an output path.
		Util.picture(call, "shot.png").renameTo(new File(output.getPath()));
		shadowOf(call).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(call.image);
	}
}
