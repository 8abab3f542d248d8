package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point: with no ad network there is nothing to
 * set up.
 */
public class MobileAds {
	/**
	 * Only logs here; the real call starts the SDK.
	 */
	public static void initialize(Context context, String appId) {
		Log.i(InterstitialAd.TAG, "initialize " + appId);
	}
}
