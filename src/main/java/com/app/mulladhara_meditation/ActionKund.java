/*
 * Plays a looping mantra track on a full-screen meditation screen, animates the sign, title and
 * aura images, and loads an interstitial ad whose request depends on the consent flags held by
 * Splash. onCreate sets everything up in one pass: the ad request, the exit-confirmation dialog,
 * the click sound pool, the views and animations, the volume and info buttons, and finally the
 * MediaPlayer. Back and the stop image both open the exit dialog; its Exit button stops the player
 * through RelMP, starts MainActivity, shows the interstitial if it has loaded, and finishes. The
 * static vol, sp, soundIDclick and interstitial fields are shared by every instance of this class.
 */
package com.app.mulladhara_meditation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class ActionKund extends Activity {

	ImageView Anim, Info, Minus, Plus, Sign, Title, auraView, ivStop;

	/**
	 * Holds which of the four Sign animations the next Anim tap starts; it only takes the values 1
	 * to 4.
	 */
	public int animCounter = 1;

	/**
	 * Static, so the level survives new instances of this screen; it starts at 14 and is not read
	 * back from AudioManager, only changed by the Minus and Plus handlers.
	 */
	public static int vol = 14;
	public AudioManager audio;

	public Dialog dialog;

	/**
	 * Static, so each onCreate replaces it with an ad bound to the newest instance, and
	 * displayInterstitial reads whichever was made last.
	 */
	private static InterstitialAd interstitial;

	public static int soundIDclick;
	public static SoundPool sp;

	public MediaPlayer MP;

	public Animation rotation, rotationIn, rotationOut,
			rotationFast, fade, entrance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_kund);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// If both flags are 1 or both are 0, neither branch runs, no ad is requested, and
		// displayInterstitial later shows nothing.
		if (Splash.Personalized == 1 && Splash.NonPersonalized == 0) {
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			interstitial.loadAd(adRequest);
		}

		else if (Splash.NonPersonalized == 1 && Splash.Personalized == 0) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			Bundle extras2 = new Bundle();
			extras2.putString("max_ad_content_rating", "G");
			// The SDK keeps only the last bundle added for an adapter, so it carries npa too.
			extras2.putAll(extras);

			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.addNetworkExtrasBundle(AdMobAdapter.class, extras2)
					.build();

			interstitial.loadAd(adRequest);
		}

		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.e);
		// Back and outside touches do not dismiss the dialog, so the user has to choose Exit or
		// Cancel.
		dialog.setCancelable(false);

		Button ivExit = dialog.findViewById(R.id.button_Exit);
		Button ivCancel = dialog.findViewById(R.id.button_Cancek);

		ivExit.getBackground().setColorFilter(Color.YELLOW,
				PorterDuff.Mode.MULTIPLY);
		ivCancel.getBackground().setColorFilter(Color.YELLOW,
				PorterDuff.Mode.MULTIPLY);

		ivExit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Plays the click at 0.3 volume on each side, priority 0, no loop, normal rate.
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				// The mantra is stopped before MainActivity starts, and the interstitial is shown
				// after that start so it appears over the new screen.
				RelMP();

				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				displayInterstitial();

				dialog.cancel();
				finish();
			}
		});

		ivCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				dialog.cancel();
			}
		});

		// Frees the pool left in the static field by an earlier instance before replacing it.
		if (sp != null) sp.release();
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous, so a tap before it finishes may play no click.
		soundIDclick = sp.load(this, R.raw.knopka, 1);

		Sign = findViewById(R.id.imageView_SignC7);
		ivStop = findViewById(R.id.imageView_PlayStop1);
		Info = findViewById(R.id.imageView_Info);
		Minus = findViewById(R.id.imageView_VolMinus);
		Plus = findViewById(R.id.imageView_VolPlus);
		Anim = findViewById(R.id.imageView_Anim);
		Title = findViewById(R.id.imageView_Cha1Title);
		auraView = findViewById(R.id.imageView_Sign1Aura);

		audio = (AudioManager) this.getSystemService(AUDIO_SERVICE);

		rotation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.r_ot);
		rotationIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.r_ot_in);
		rotationOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.r_ot_out);
		rotationFast = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.r_ot_s);
		entrance = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.e_n_title);
		fade = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.f_f);

		auraView.startAnimation(fade);

		Minus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				// At vol 0 the value stays 0 and the stream is set to 0 again.
				if (vol > 0) {
					vol--;
				}
				// Flag 0 changes the music stream without showing the system volume panel.
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			}
		});

		final Dialog dialoginfo = new Dialog(this);
		dialoginfo.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoginfo.setContentView(R.layout.info_2);

		Info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				dialoginfo.show();
			}
		});

		Plus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				// Capped at 15: from 14 one tap gives 15, and later taps keep 15.
				if (vol < 15) {
					vol++;
				}
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			}
		});

		ivStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				dialog.show();
			}
		});

		Anim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1f);
				// Each tap starts the next animation in the cycle rotationIn, rotationOut,
				// rotationFast, rotation, then back to rotationIn.
				if (animCounter == 1) {
					Sign.clearAnimation();
					Sign.startAnimation(rotationIn);
					animCounter = 2;
				}

				else if (animCounter == 2) {
					Sign.clearAnimation();
					Sign.startAnimation(rotationOut);
					animCounter = 3;
				}

				else if (animCounter == 3) {
					Sign.clearAnimation();
					Sign.startAnimation(rotationFast);
					animCounter = 4;
				}

				else if (animCounter == 4) {
					Sign.clearAnimation();
					Sign.startAnimation(rotation);
					animCounter = 1;
				}
			}
		});

		Sign.startAnimation(entrance);

		MP = new MediaPlayer();
		MP.setAudioStreamType(AudioManager.STREAM_MUSIC);
		MP.setLooping(true);

		// A view runs one animation at a time, so this replaces entrance on Sign.
		Sign.startAnimation(rotation);
		Title.startAnimation(entrance);

		try {
			// Releases the player made above and replaces it with one built from the raw mantra
			// resource, which create returns already prepared.
			MP.release();
			MP = MediaPlayer.create(this, R.raw.mantra);
			MP.setLooping(true);
			MP.start();
			MP.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MP.start();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes the screen directly; it only opens the exit
		// dialog.
		dialog.show();
	}

	/**
	 * Acts only while the player is playing; otherwise MP is left for onDestroy. An
	 * IllegalStateException from the player is ignored.
	 */
	public void RelMP() {
		try {
			if (MP.isPlaying()) {
				MP.stop();
				MP.reset();
				MP.release();
				MP = null;
			}
		} catch (IllegalStateException e) {

		}
	}

	/**
	 * Releases the player when the screen goes, as on rotation, so it does not keep playing beside
	 * the next one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// RelMP may already have set MP to null on Exit, so it is checked before release.
		if (MP != null) {
			MP.release();
			MP = null;
		}
	}

	/**
	 * Shows the ad only if its load has finished; otherwise nothing happens and no new load
	 * starts.
	 */
	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
