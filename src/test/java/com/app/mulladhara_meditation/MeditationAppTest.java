/*
 * Drives the app as a user would: each test starts the launcher activity, advances the main looper
 * past the splash delay, and then starts by hand each intent a screen queued, so screens are
 * chained through intents rather than a real back stack. The ad classes log to the Ads tag, and
 * the last such line tells which ad was loaded or shown with what extras. The class default en-rUS
 * counts as outside the EEA and skips the consent form, while de-rDE makes the splash wait for a
 * choice.
 */
package com.app.mulladhara_meditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's jobs, run from the launcher intent and along the intents that each screen starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MeditationAppTest {
	/**
	 * The key AdRequest writes extras under, the adapter's class name, so the expected log strings
	 * match the bundle's printed form.
	 */
	private static final String ADMOB = "com.google.ads.mediation.admob.AdMobAdapter";

	@Before
	public void host() {
		// Every media source gets a 60000 ms duration and no preparation delay, so each screen's
		// player can prepare and play at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/**
	 * The intent must name a component; its class is loaded by name and run through setup, which
	 * creates, starts and resumes it.
	 */
	private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
	}

	private static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Each call takes the oldest queued intent off the shadow's list, or null when none is left,
	 * so asking twice moves on to the next start.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String nextClass(Activity activity) {
		return next(activity).getComponent().getClassName();
	}

	private static Activity follow(Activity activity) throws Exception {
		return start(next(activity)).get();
	}

	/**
	 * Runs every task posted up to 6 seconds ahead; a splash delay longer than that would leave
	 * the menu unstarted in every test.
	 */
	private static void waitSplash() {
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
	}

	/** The menu, as the launcher reaches it outside the EEA. */
	private static Activity menu() throws Exception {
		Activity splash = launch().get();
		waitSplash();
		return follow(splash);
	}

	private static void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	/**
	 * Reads the public field MP by reflection, so each meditation screen must keep its player
	 * there; getField throws otherwise.
	 */
	private static MediaPlayer player(Activity screen) throws Exception {
		return (MediaPlayer) screen.getClass().getField("MP").get(screen);
	}

	/**
	 * Throws when nothing has been logged with the Ads tag yet.
	 */
	private static String lastAd() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * Needs an EEA locale: the form must show right after setup, and after the wait nothing is
	 * started, so the splash holds for the choice; the idle then runs what the click posts.
	 */
	private static Activity consent(int button) throws Exception {
		Activity splash = launch().get();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.isShowing());
		waitSplash();
		assertNull(next(splash));
		form.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return splash;
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void personalizedConsentOpensMenuWithAdAndScreensAskRatingG() throws Exception {
		// BUTTON_POSITIVE is the form's Personalized button; the ad loads right after the choice,
		// before the wait, with rating T and no npa.
		Activity splash = consent(AlertDialog.BUTTON_POSITIVE);
		assertEquals("loaded ca-app-pub-0000000000000000/0000000002 Bundle[{" + ADMOB + "=Bundle[{max_ad_content_rating=T}]}]", lastAd());
		waitSplash();
		Activity menu = follow(splash);
		assertEquals(MainActivity.class, menu.getClass());
		assertEquals("shown ca-app-pub-0000000000000000/0000000002", lastAd());
		assertTrue(splash.isFinishing());

		// A meditation screen loads its own ad unit with rating G, unlike the splash's T.
		click(menu, R.id.imageViewSolfeggio, 1);
		follow(menu);
		assertEquals("loaded ca-app-pub-0000000000000000/0000000001 Bundle[{" + ADMOB + "=Bundle[{max_ad_content_rating=G}]}]", lastAd());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void nonPersonalizedConsentAsksNpaAlsoOnScreens() throws Exception {
		// BUTTON_NEUTRAL is Non-personalized; the splash request and each screen's request must
		// all carry npa=1.
		Activity splash = consent(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(lastAd().contains("npa=1") && lastAd().contains("max_ad_content_rating=T"));
		waitSplash();
		Activity menu = follow(splash);
		for (int entry : new int[] { R.id.imageViewSolfeggio, R.id.imageViewBowl, R.id.imageViewKundalini }) {
			click(menu, entry, 1);
			follow(menu);
			assertTrue(lastAd().contains("npa=1") && lastAd().contains("max_ad_content_rating=G"));
		}
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void consentFormFailingToLoadOfflineOpensMenu() throws Exception {
		// With no active network the form's load fails, and the menu must already be queued
		// without advancing the clock for the delay.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = launch().get();
		assertEquals(MainActivity.class.getName(), nextClass(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void adFreeConsentOpensProListing() throws Exception {
		// BUTTON_NEGATIVE is Ad-free: the first queued intent is the pro listing, not the menu.
		Activity splash = consent(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.app.mulladhara_meditationpro", next(splash).getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void outsideEeaMenuOpensWithoutChoiceAndBackDoesNothing() throws Exception {
		Activity splash = launch().get();
		// Back on the splash must be ignored; the delay still opens the menu with an ad shown.
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		waitSplash();
		assertEquals(MainActivity.class.getName(), nextClass(splash));
		assertTrue(lastAd().startsWith("shown"));
	}

	@Test
	public void pauseBeforeTheDelayOpensNoMenuAndNoAd() throws Exception {
		ActivityController<? extends Activity> splash = launch();
		// Pausing before the delay runs must cancel the menu start; the ad stays loaded but
		// unshown.
		splash.pause();
		waitSplash();
		assertNull(next(splash.get()));
		assertTrue(lastAd().startsWith("loaded"));
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void menuEntriesOpenTheirScreensAndLeaveTheMenu() throws Exception {
		// entries and screens pair by index; a new menu is built each round because a chosen entry
		// finishes the menu.
		int[] entries = { R.id.imageViewSolfeggio, R.id.imageViewBowl, R.id.imageViewKundalini };
		Class<?>[] screens = { ActivitySol.class, ActivityBowl.class, ActionKund.class };
		for (int i = 0; i < entries.length; i++) {
			Activity menu = menu();
			click(menu, entries[i], 1);
			assertEquals(screens[i].getName(), nextClass(menu));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void downloadOpensProListingAndKeepsTheMenu() throws Exception {
		Activity menu = menu();
		click(menu, R.id.imageViewSwad, 1);
		Activity download = follow(menu);
		assertEquals("market://details?id=com.app.mulladhara_meditationpro", next(download).getDataString());
		assertTrue(download.isFinishing());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void menuBackDialogRatesShowsPolicyCancelsExitsAndReopensConsent() throws Exception {
		Activity menu = menu();
		menu.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_Rate).performClick();
		// Each next call consumes one intent, so Rate, which opens this app's own listing, and the
		// policy link are checked in click order.
		assertEquals("market://details?id=com.app.mulladhara_meditation", next(menu).getDataString());
		dialog.findViewById(R.id.textViewPP).performClick();
		assertEquals("https://privacy-policy.example/", next(menu).getDataString());
		// button_Cancek only dismisses, so a second Back can show the dialog again and reach Exit.
		dialog.findViewById(R.id.button_Cancek).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_Exit).performClick();
		assertTrue(menu.isFinishing());

		menu = menu();
		menu.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.textViewData).performClick();
		assertEquals(Splash.class.getName(), nextClass(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void meditationScreensPlaySetVolumeShowInfoCycleAnimationsAndExit() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		for (int entry : new int[] { R.id.imageViewSolfeggio, R.id.imageViewBowl, R.id.imageViewKundalini }) {
			Activity menu = menu();
			click(menu, entry, 1);
			ActivityController<? extends Activity> controller = start(next(menu));
			MediaPlayer played = player(controller.get());
			assertTrue(played.isPlaying() && played.isLooping());
			// Rotation: the new screen plays, the old one's player is released.
			controller.recreate();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
			Activity screen = controller.get();
			assertTrue(player(screen).isPlaying());

			// Volume clamps at both ends: 16 raises from any start stop at 15, one lower gives 14,
			// 15 lowers from 14 stop at 0 rather than -1, and one raise gives 1.
			click(screen, R.id.imageView_VolPlus, 16);
			assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			click(screen, R.id.imageView_VolMinus, 1);
			assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			click(screen, R.id.imageView_VolMinus, 15);
			assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			click(screen, R.id.imageView_VolPlus, 1);
			assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

			// The dialog latest before the tap is kept to prove the Info dialog is new; lacking
			// button_Exit shows it is not the exit dialog.
			Dialog shownBefore = ShadowDialog.getLatestDialog();
			click(screen, R.id.imageView_Info, 1);
			Dialog info = ShadowDialog.getLatestDialog();
			assertNotSame(shownBefore, info);
			assertTrue(info.isShowing());
			assertNull(info.findViewById(R.id.button_Exit));
			info.dismiss();

			// r_ot_in, r_ot_out, r_ot_s and r_ot each have their own duration.
			View sign = screen.findViewById(R.id.imageView_SignC7);
			// Each Anim tap must put a new animation on imageView_SignC7, in the order 3000, 5000,
			// 1000 and 4000 ms.
			for (long duration : new long[] { 3000, 5000, 1000, 4000 }) {
				click(screen, R.id.imageView_Anim, 1);
				assertEquals(duration, sign.getAnimation().getDuration());
			}

			// PlayStop1 opens the exit dialog instead of stopping at once; Back reopens that same
			// dialog object, and Exit sets MP to null and returns to the menu with an ad shown.
			click(screen, R.id.imageView_PlayStop1, 1);
			Dialog exit = ShadowDialog.getLatestDialog();
			assertTrue(exit.isShowing());
			exit.findViewById(R.id.button_Cancek).performClick();
			assertFalse(exit.isShowing());
			screen.onBackPressed();
			assertTrue(exit.isShowing());
			exit.findViewById(R.id.button_Exit).performClick();
			assertNull(player(screen));
			assertEquals(MainActivity.class.getName(), nextClass(screen));
			assertTrue(lastAd().startsWith("shown"));
			assertTrue(screen.isFinishing());
		}
	}
}
