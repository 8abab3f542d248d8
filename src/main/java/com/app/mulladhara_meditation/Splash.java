/*
 * Initializes the ads SDK, runs the consent flow, and after a delay opens MainActivity with an
 * interstitial shown over it. Outside the EEA, an ad request and a 6000 ms timer start at once. In
 * every case the consent form is loaded and shown when the SDK reports it ready. Closing the form
 * with a personalized or non-personalized choice sets the static flags ActivitySol reads, loads an
 * ad and starts another timer. Each timer opens the menu only while onPauseDone is 0; otherwise it
 * just finishes.
 */
package com.app.mulladhara_meditation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;

public class Splash extends Activity {
	/**
	 * Delay in milliseconds used after the form closes; SPLASH_TIME2 is the same delay for the
	 * timer started outside the EEA.
	 */
	private static int SPLASH_TIME = 6000;
	private static int SPLASH_TIME2 = 6000;
	private InterstitialAd advertise;

	/**
	 * Set to 1 by onPause and never reset, so once the splash has been left, a pending timer
	 * finishes it without opening the menu or an ad.
	 */
	public int onPauseDone = 0;

	public static ConsentForm form;

	/**
	 * Read by ActivitySol to pick its ad request. The defaults 1 and 0 mean personalized until the
	 * form closes with a non-personalized choice. They are static, so the values last for the
	 * process.
	 */
	public static int Personalized = 1;
	public static int NonPersonalized = 0;
	public static int consentInfo;

	public boolean EURO;

	SharedPreferences sPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		advertise = new InterstitialAd(this);
		advertise.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

		advertise.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}


		});

		final ConsentInformation instance = ConsentInformation
				.getInstance(this);
		// True inside the EEA and also when the location is unknown.
		EURO = instance.isRequestLocationInEeaOrUnknown();
		if (!EURO) {
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "T");

			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			advertise.loadAd(adRequest);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					// An IllegalStateException from starting the menu or showing the ad is caught
					// and dropped, ending the callback quietly.
					try {


						if (onPauseDone == 0) {
							Intent ii = new Intent(getApplicationContext(), MainActivity.class);
							startActivity(ii);
							// Shows the ad after startActivity so it appears over the menu, and
							// only if loading finished within the delay.
							displayInterstitial();
							finish();
						} else {
							finish();
						}
					} catch (IllegalStateException e) {
					}
				}
			}, SPLASH_TIME2);
		}

		instance.requestConsentInfoUpdate(
				new String[] { "pub-0000000000000000" },
				new ConsentInfoUpdateListener() {
					// The status is not stored here; the flags change only when the form closes.
					@Override
					public void onConsentInfoUpdated(ConsentStatus status) {
						// User's consent status successfully updated.

						if (status == ConsentStatus.PERSONALIZED) {
						}

						if (status == ConsentStatus.NON_PERSONALIZED) {
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
						// User's consent status failed to update.
					}
				});

		URL privacyUrl = null;
		try {
			privacyUrl = new URL(
					"https://support.google.com/admob/answer/6128543?hl=en");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(Splash.this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Shows the form as soon as the SDK reports it loaded.
						form.show();
					}

					@Override
					public void onConsentFormOpened() {
					}

					@Override
					public void onConsentFormClosed(
							ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// Only the three statuses are branched on; the ad-free flag passed in is
						// not read.
						if (consentStatus == ConsentStatus.PERSONALIZED) {
							Personalized = 1;
							NonPersonalized = 0;

							Bundle extras = new Bundle();
							extras.putString("max_ad_content_rating", "T");

							AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
							advertise.loadAd(adRequest);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {


										if (onPauseDone == 0) {
											Intent ii = new Intent(getApplicationContext(), MainActivity.class);
											startActivity(ii);
											displayInterstitial();
											finish();
										} else {
											finish();
										}
									} catch (IllegalStateException e) {
									}
								}
							}, SPLASH_TIME);
						}

						if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
							Personalized = 0;
							NonPersonalized = 1;

							Bundle extras = new Bundle();
							extras.putString("max_ad_content_rating", "T");

							Bundle npa = new Bundle();
							npa.putString("npa", "1");
							// The SDK keeps only the last bundle added for an adapter, so it carries
							// npa too.
							extras.putAll(npa);

							AdRequest adRequest = new AdRequest.Builder()
									.addNetworkExtrasBundle(AdMobAdapter.class, npa)
									.addNetworkExtrasBundle(AdMobAdapter.class, extras)
									.build();
							advertise.loadAd(adRequest);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {

										if (onPauseDone == 0) {
											Intent ii = new Intent(getApplicationContext(), MainActivity.class);
											startActivity(ii);
											displayInterstitial();
											finish();
										} else {
											finish();
										}
									} catch (IllegalStateException e) {
									}
								}
							}, SPLASH_TIME);

						} else if (consentStatus == ConsentStatus.UNKNOWN) {
							// An UNKNOWN status sends the user to the store page of the pro
							// package, trying the market link first and the web page if no
							// activity handles it, and ends the splash.
							try {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.app.mulladhara_meditationpro")));
								finish();
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id=com.app.mulladhara_meditationpro")));
								finish();
							}
						}
					}

					@Override
					public void onConsentFormError(String errorDescription) {
						// In the EEA no timer runs yet: without a form, as offline, go on to the menu.
						if (EURO) {
							startActivity(new Intent(getApplicationContext(), MainActivity.class));
							finish();
						}
					}
				})

				.withPersonalizedAdsOption().withNonPersonalizedAdsOption()
				.withAdFreeOption().build();

		form.load();

	}

	/**
	 * Also requires that the splash has not been paused, so no ad appears after the user has left
	 * it.
	 */
	public void displayInterstitial() {
		if (advertise.isLoaded() && onPauseDone == 0) {
			advertise.show();
		}
	}

	/**
	 * Back is ignored, so only a timer, the form or a form error ends the splash.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read by each timer and by displayInterstitial.
		onPauseDone = 1;
	}
}
