package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad. With no ad network, a load logs the
 * ad unit and the request's extras and counts as loaded; show logs the ad and spends the load.
 */
public class InterstitialAd {
	static final String TAG = "Ads";

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls onAdLoaded before returning; the real ad loads over the network and reports later.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "loaded " + adUnitId + " " + request.extras);
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i(TAG, "shown " + adUnitId);
		loaded = false;
	}
}
