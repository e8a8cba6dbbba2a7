/*
 * Checks the saved-items screen and what its grid cells open, seeding the app database through
 * DBHelper before each activity is built. saveCall and saveChat write rows that the grid shows as
 * cell names, which the tests compare as one semicolon-joined string. A tapped cell's captured
 * intent is fed into a new CallActivity or ChatDisplay build, so the opened screen is checked end
 * to end.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.fakecall.adapter.ChatMessage;
import com.obnerix.backend.DBHelper;
import com.obnerix.fakedialing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

	/**
	 * Opened on the test application, so rows written here are read by the activities built later
	 * in the same test.
	 */
	private DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	private void saveCall(String name, String img) {
		// Stores a call in "UserDetail" with the number name + "-number", so "Ann" gets
		// "Ann-number" as checked later; the other arguments are the same for every saved call.
		db.insertContact("UserDetail", name, name + "-number", img, "No Record", 0, 5, 0L, 0, 1);
	}

	/**
	 * One completed chat with id 3 and two lines, plus a line for id 4 that has no completed-chat
	 * row, so the chat tab should list only Eve and her chat only the two id 3 lines.
	 */
	private void saveChat() {
		db.insertUserChatCompleted(3, "Eve", "777", "/eve.png");
		db.insertChat(3, "Eve", "777", 0, 0, "Hi", "today", 0);
		db.insertChat(3, "Eve", "777", 122, 1, "Hello", "today", 0);
		db.insertChat(4, "Zed", "000", 0, 0, "Not this chat", "today", 0);
	}

	/**
	 * Builds each cell view from the adapter and appends its tvcellname text plus ";", e.g. Ann
	 * and Bob give "Ann;Bob;"; an empty grid gives "".
	 */
	private static String names(GridView grid) {
		String names = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvcellname)).getText() + ";";
		}
		return names;
	}

	@Test
	public void tabsShowTheSavedCallsAndChats() {
		saveCall("Ann", "/ann.png");
		saveCall("Bob", "/bob.png");
		saveChat();
		// notify is cleared before the first build and set before the later resume; the test
		// expects that resume to reload the grid and show Cid, who was saved while the activity
		// was paused.
		SavedCallActivity.notify = false;
		ActivityController<SavedCallActivity> controller = Robolectric.buildActivity(SavedCallActivity.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.griddetail);
		assertEquals("Ann;Bob;", names(grid));
		// button2 switches the same grid to the chats tab and button1 back to the calls.
		controller.get().findViewById(R.id.button2).performClick();
		assertEquals("Eve;", names(grid));
		controller.get().findViewById(R.id.button1).performClick();
		assertEquals("Ann;Bob;", names(grid));

		controller.pause();
		saveCall("Cid", "/cid.png");
		SavedCallActivity.notify = true;
		controller.resume();
		assertEquals("Ann;Bob;Cid;", names(grid));
	}

	private static GridView open() {
		return (GridView) Robolectric.buildActivity(SavedCallActivity.class).setup().get().findViewById(R.id.griddetail);
	}

	@Test
	public void tappingASavedCallOpensTheCallScreenFilled() throws Exception {
		// Writes a real PNG to the cache directory, so the saved path can be decoded into
		// CallActivity's bitmap.
		saveCall("Ann", Util.picture(RuntimeEnvironment.getApplication(), "ann.png").getPath());
		GridView grid = open();
		grid.getAdapter().getView(0, null, grid).performClick();
		// The started intent is read from the application's shadow, not the activity's, as in the
		// chat test below.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), open.getComponent().getClassName());

		// Building CallActivity from the captured intent checks the hand-off: the fields fill, the
		// picture loads, and the AdApplication hand-off fields are left null.
		CallActivity call = Robolectric.buildActivity(CallActivity.class, open).setup().get();
		assertEquals("Ann", ((EditText) call.findViewById(R.id.etname)).getText().toString());
		assertEquals("Ann-number", ((EditText) call.findViewById(R.id.etphone)).getText().toString());
		assertTrue(call.image);
		assertNotNull(call.bm);
		assertNull(AdApplication.name);
		assertNull(AdApplication.contact);
		assertNull(AdApplication.img);
	}

	@Test
	public void tappingASavedChatShowsItReadOnly() {
		saveChat();
		GridView grid = open();
		((android.app.Activity) grid.getContext()).findViewById(R.id.button2).performClick();
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatDisplay.class.getName(), open.getComponent().getClassName());
		// The id extra carries the chat id 3 from saveChat.
		assertEquals(3, open.getIntExtra("id", 0));

		ChatDisplay display = Robolectric.buildActivity(ChatDisplay.class, open).setup().get();
		// Runs posted work so the chat lines are loaded before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Eve", ((TextView) display.findViewById(R.id.FriendLabel)).getText().toString());
		assertEquals("777", ((TextView) display.findViewById(R.id.FriendContact)).getText().toString());
		ListAdapter lines = ((ListView) display.findViewById(R.id.messagesContainer)).getAdapter();
		assertEquals(2, lines.getCount());
		assertEquals("Hi", ((ChatMessage) lines.getItem(0)).getMessage());
		assertEquals("Hello", ((ChatMessage) lines.getItem(1)).getMessage());
		// Read-only: the message box and the send button are disabled.
		assertFalse(display.findViewById(R.id.messageEdit).isEnabled());
		assertFalse(display.findViewById(R.id.chatSendButton).isEnabled());
		RoboMenu menu = new RoboMenu(display);
		assertTrue(display.onCreateOptionsMenu(menu));
		assertTrue(display.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
