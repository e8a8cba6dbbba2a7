/*
 * Drives the home screen under Robolectric: each test builds and starts the activity, clicks its
 * views or presses back, then reads the next started intent or the latest dialog from
 * Robolectric's shadows. The tile test checks that a second tap is ignored until the activity
 * pauses and resumes. The settings test checks that the open dialog blocks the tiles until one of
 * its buttons closes it. The exit test answers the alert first with no, then with yes.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obnerix.fakedialing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void tilesOpenTheirScreensAndIgnoreASecondTap() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		int[] tiles = { R.id.imgcall, R.id.imgcallsaved, R.id.imgsms };
		Class<?>[] screens = { CallActivity.class, SavedCallActivity.class, SmsActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// The next tile is clicked at once, with the index wrapping by modulo so the last
			// round taps the first tile; the asserts below expect only the first tile's screen to
			// start and nothing after it.
			home.findViewById(tiles[(i + 1) % tiles.length]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertNull(shadowOf(home).getNextStartedActivity());
			// The test expects a pause and resume to let the next round's first tap open its
			// screen again.
			controller.pause().resume();
		}
	}

	@Test
	public void settingsDialogButtonsCloseItAndTheTilesWorkAgain() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] buttons = { R.id.tvRate, R.id.tvMore, R.id.tvLikeFb, R.id.ivback };
		for (int button : buttons) {
			home.findViewById(R.id.imgsetting).performClick();
			Dialog settings = ShadowDialog.getLatestDialog();
			assertTrue(settings.isShowing());
			// While the settings dialog shows, a tile click must start nothing.
			home.findViewById(R.id.imgcall).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertNull(opened);
			settings.findViewById(button).performClick();
			// Runs posted work so the dismissal has taken effect before isShowing is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(settings.isShowing());
			opened = shadowOf(home).getNextStartedActivity();
			// ivback only closes the dialog; each of the other three buttons also starts an
			// ACTION_VIEW intent.
			if (button != R.id.ivback) {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
			}
		}
		// Once the dialog has been closed four times, a tile opens the call screen again.
		home.findViewById(R.id.imgcall).performClick();
		assertEquals(CallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToExitAndOnlyYesCloses() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.attention), shadowOf(ask).getTitle().toString());
		assertEquals(home.getString(R.string.exit_message), shadowOf(ask).getMessage().toString());
		assertEquals(home.getString(R.string.no), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// answer taps the button and idles the main looper, so the click handler has run before
		// isFinishing is read.
		Util.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());

		home.onBackPressed();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.yes), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		Util.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}
}
