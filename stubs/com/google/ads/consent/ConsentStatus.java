package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's consent status.
 */
public enum ConsentStatus {
	PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
