package com.brivezo.wingsuit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the engine's part on the game's first frames: starts MainActivity and makes the calls the
 * game makes, printing each answer. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void firstFrames() {
		// Sends android.util.Log output, including the stubs' log lines, to the console.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted to the main looper during start before any value is read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("internalGetTimeLeft: " + activity.internalGetTimeLeft());
		System.out.println("internalGetServerTime: " + activity.internalGetServerTime());
		View fakeLoading = activity.findViewById(R.id.fake_loading);
		System.out.println("fake_loading visible: " + (fakeLoading.getVisibility() == View.VISIBLE));
		activity.internalHideFakeLoading();
		// Idles again so the hide has run when the view is read a second time.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("fake_loading visible: " + (fakeLoading.getVisibility() == View.VISIBLE));
	}
}
