/*
 * Reports the consent status synchronously and ignores the publisher IDs, while the real SDK asks
 * a server and answers later.
 */
package com.google.ads.consent;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Consent SDK's consent information. The real SDK asks a server where the device
 * is; here the device's locale stands in, and the status is the one last chosen in the form.
 */
public class ConsentInformation {
	private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
			"EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
			"RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

	static ConsentStatus status = ConsentStatus.UNKNOWN;

	private final Context context;

	private ConsentInformation(Context context) {
		this.context = context;
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		String country = context.getResources().getConfiguration().locale.getCountry();
		return country.isEmpty() || EEA.contains(country);
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(status);
	}
}
