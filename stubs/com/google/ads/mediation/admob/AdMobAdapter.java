package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK, which no registry here
 * serves: only its Class is passed, as the key of a request's network extras.
 */
public class AdMobAdapter {
}
