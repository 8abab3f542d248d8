/*
 * Starts the launcher activity once, advances the main looper six seconds and prints the intent
 * the first screen queued, or null when it queued none.
 */
package com.app.mulladhara_meditation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, which does the host's part: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		// The simulated media engine plays each sound of the app, as a device decodes it, as a
		// track of a minute.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Echoes every Log call to the console, so the Ads lines show which ads were loaded and
		// shown.
		ShadowLog.stream = System.out;

		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Starting " + launch.getComponent().getClassName());
		Activity first = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		// Six seconds lets delayed tasks posted by the first screen run before the check.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		System.out.println("Opened next: " + shadowOf(first).getNextStartedActivity());
	}
}
