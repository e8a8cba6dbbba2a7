/*
 * Covers scheduling a scripted message conversation and playing it back. fill builds SmsActivity
 * and adds each message through the add button. save continues by picking a picture, tapping
 * btnsec10 and saving, then waits for the activity to finish. The tests then read the stored rows
 * through DBHelper, the alarm from the AlarmManager shadow and the notification that the alarm
 * posts. chat seeds messages for two ids and opens ChatActivity on id 2, where the main looper's
 * clock paces the scripted lines and the user's replies.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fakecall.adapter.ChatMessage;
import com.obnerix.backend.DBHelper;
import com.obnerix.fakedialing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	/**
	 * Each message is typed into etmsg and added with ivaddmsg in turn; with no messages, only the
	 * name and phone are set.
	 */
	private static SmsActivity fill(String name, String phone, String... messages) {
		SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
		((EditText) sms.findViewById(R.id.etname)).setText(name);
		((EditText) sms.findViewById(R.id.etphone)).setText(phone);
		for (String message : messages) {
			((EditText) sms.findViewById(R.id.etmsg)).setText(message);
			sms.findViewById(R.id.ivaddmsg).performClick();
		}
		return sms;
	}

	private static SmsActivity save() throws Exception {
		SmsActivity sms = fill("Eve", "777", "Hi", "How are you?");
		Util.pickGalleryPicture(sms);
		sms.findViewById(R.id.btnsec10).performClick();
		// The save ends by finishing the activity, so waitForFinish idles the looper for up to
		// about five seconds (500 rounds of 10 ms) before asserting.
		sms.findViewById(R.id.ivsaveusermsg).performClick();
		Util.waitForFinish(sms);
		return sms;
	}

	@Test
	public void saveStoresTheMessagesContactAndAlarm() throws Exception {
		SmsActivity sms = save();
		DBHelper db = new DBHelper(sms);
		// Both added messages are stored, in order, under id 1, the only saved contact.
		assertEquals(Arrays.asList("Hi", "How are you?"), db.getMsgchat(1));
		assertEquals(1, db.getAllMsg().size());
		assertEquals("Eve", db.getAllMsg().get(0).getname());
		assertEquals("777", db.getAllMsg().get(0).getcontact());
		// The scheduled alarm's PendingIntent is unwrapped to its saved intent to check that it
		// targets the SMS alarm receiver.
		Intent alarm = shadowOf(shadowOf((AlarmManager) sms.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AlarmManagerBroadcastReceiverSms.class.getName(), alarm.getComponent().getClassName());
	}

	@Test
	public void emptyFieldsOrNoMessageSaveNothing() {
		// One empty message is added; the list stays empty, so an empty message is never added.
		SmsActivity sms = fill("", "", "");
		assertEquals(0, ((ListView) sms.findViewById(R.id.listUsertext)).getAdapter().getCount());
		sms.findViewById(R.id.ivsaveusermsg).performClick();
		assertNotNull(((EditText) sms.findViewById(R.id.etname)).getError());
		assertNotNull(((EditText) sms.findViewById(R.id.etphone)).getError());
		// etmsg gets the addmsg text as its error because the list holds no messages.
		assertEquals(sms.getString(R.string.addmsg), ((EditText) sms.findViewById(R.id.etmsg)).getError().toString());
		assertFalse(sms.isFinishing());
		assertEquals(0, new DBHelper(sms).getAllMsg().size());
	}

	@Test
	public void anEarlierTimeWaitsForTomorrowAndNoStorageStartsNoCamera() {
		SmsActivity sms = fill("Eve", "777");
		// pickHour sets the picker 23 hours ahead at the current minute, one hour behind now, so
		// today's time has passed; time is expected as 23 * 3600 = 82800 seconds, a wait that runs
		// into the next day.
		Util.pickHour(sms, 23);
		assertEquals(23 * 3600, sms.time);
		// With external storage unmounted, choosing the photo option must start no camera
		// activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		sms.findViewById(R.id.ivimageuser).performClick();
		Util.tapInDialog(R.id.tvPhoto);
		assertNull(shadowOf(sms).getNextStartedActivity());
	}

	@Test
	public void alarmPostsTheNotificationThatOpensTheChat() throws Exception {
		save();
		Application app = RuntimeEnvironment.getApplication();
		// Fires the alarm by sending its PendingIntent, then idles so the receiver's work posts
		// the notification.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals("Eve", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hi", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open ChatActivity on the saved chat, id 1.
		posted.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("id", 0));
	}

	private static ChatActivity chat() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// Zed is saved first and Eve second, and the test expects Eve to get id 2; the id 1
		// messages interleaved with id 2's check that the chat uses only "Hi" and then "How are
		// you?".
		db.insertContact("UserDetailSms", "Zed", "000", "/zed.png", "No Record", 0, 5, 0L, 0, 0);
		db.insertMsg(1, "Not yours");
		db.insertMsg(2, "Hi");
		db.insertMsg(1, "Not yours either");
		db.insertMsg(2, "How are you?");
		db.insertContact("UserDetailSms", "Eve", "777", "/eve.png", "No Record", 0, 5, 0L, 0, 0);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", 2)).setup()
				.get();
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.messageEdit)).setText(text);
		chat.findViewById(R.id.chatSendButton).performClick();
	}

	private static String line(ListAdapter lines, int i) {
		return ((ChatMessage) lines.getItem(i)).getMessage();
	}

	@Test
	public void chatOpensWithTheFirstMessageAndAnswersWithTheNext() {
		ChatActivity chat = chat();
		assertEquals("Eve", ((TextView) chat.findViewById(R.id.FriendLabel)).getText().toString());
		assertEquals("777", ((TextView) chat.findViewById(R.id.FriendContact)).getText().toString());
		ListAdapter lines = ((ListView) chat.findViewById(R.id.messagesContainer)).getAdapter();
		// Only the first scripted line shows when the chat opens; the next one waits for a reply.
		assertEquals(1, lines.getCount());
		assertEquals("Hi", line(lines, 0));

		// An empty send adds no line.
		send(chat, "");
		assertEquals(1, lines.getCount());
		send(chat, "Hello");
		assertEquals("Hello", line(lines, 1));
		// The reply shows at once; at 1999 ms the next scripted line is still missing, and by 5000
		// ms in all it has arrived.
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertEquals(2, lines.getCount());
		ShadowLooper.idleMainLooper(3001, TimeUnit.MILLISECONDS);
		assertEquals("How are you?", line(lines, 2));
		// A reply after the script runs out: five seconds later only the reply has been added,
		// making four lines.
		send(chat, "Fine");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(4, lines.getCount());
	}

	@Test
	public void backInTheChatSavesItOnYesOnly() {
		ChatActivity chat = chat();
		send(chat, "Hello");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		chat.onBackPressed();
		// No keeps the chat open and stores no completed chat.
		Util.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(chat.isFinishing());
		DBHelper db = new DBHelper(chat);
		assertEquals(0, db.getUserChatCompleted().size());

		chat.onBackPressed();
		Util.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(chat.isFinishing());
		assertEquals(1, db.getUserChatCompleted().size());
		assertEquals("/eve.png", db.getUserChatCompleted().get(0).getimg());
		// Rows are read in insertion order as userid, isme, isimg, message; the scripted lines
		// have isme 0 and the user's reply has isme 1, all under userid 2.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT userid, isme, isimg, message FROM Chat ORDER BY id",
				null);
		String rows = "";
		while (c.moveToNext()) {
			rows += c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2) + "," + c.getString(3) + ";";
		}
		c.close();
		assertEquals("2,0,0,Hi;2,1,0,Hello;2,0,0,How are you?;", rows);
	}
}
