/*
 * Offers only onAdLoaded; the real class also has onAdClosed and onAdFailedToLoad.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener: InterstitialAd calls onAdLoaded.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
