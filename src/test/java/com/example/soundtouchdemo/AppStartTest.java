/*
 * Reads the launcher intent from the package manager and runs the splash under Robolectric. It
 * checks that back is ignored, that after at least three seconds the splash starts HomeActivity
 * and finishes, and that the home screen shows its imgcall view.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the manifest's launcher, through the splash, to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsSplashThenOpensHome() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		long start = System.nanoTime();
		Activity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		splash.onBackPressed();
		// Back during the splash must not finish it early.
		assertFalse(splash.isFinishing());

		// The splash's thread starts Home, then finishes: wait for the finish, its last step.
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			Thread.sleep(20);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Nanoseconds divided by 1,000,000 give milliseconds, and the wait from launch must reach
		// 3000 ms.
		assertTrue((System.nanoTime() - start) / 1000000 >= 3000);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building Home from the captured intent checks that it opens with what the splash passed.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertTrue(home.findViewById(com.obnerix.fakedialing.R.id.imgcall).isShown());
	}
}
