/*
 * load answers its listener before returning, unlike the real form, which reports only after
 * fetching; a button's choice becomes the status ConsentInformation reports next.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URL;

/**
 * Stand-in for the Consent SDK's consent form: a plain dialog with one button for each option
 * that the builder asked for. Ad-free closes with UNKNOWN, as the real form reports that choice.
 * Without a network the form, which the real SDK fetches, fails to load.
 */
public class ConsentForm {
	private final Builder builder;

	private ConsentForm(Builder builder) {
		this.builder = builder;
	}

	public void load() {
		NetworkInfo network = ((ConnectivityManager) builder.context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			builder.listener.onConsentFormError("No network connection");
			return;
		}
		builder.listener.onConsentFormLoaded();
	}

	public void show() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context).setCancelable(false);
		if (builder.personalized) {
			dialog.setPositiveButton("Personalized", choice(ConsentStatus.PERSONALIZED, false));
		}
		if (builder.nonPersonalized) {
			dialog.setNeutralButton("Non-personalized", choice(ConsentStatus.NON_PERSONALIZED, false));
		}
		if (builder.adFree) {
			dialog.setNegativeButton("Ad-free", choice(ConsentStatus.UNKNOWN, true));
		}
		dialog.show();
		builder.listener.onConsentFormOpened();
	}

	private DialogInterface.OnClickListener choice(final ConsentStatus status, final boolean adFree) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ConsentInformation.status = status;
				builder.listener.onConsentFormClosed(status, adFree);
			}
		};
	}

	public static class Builder {
		private final Context context;
		private ConsentFormListener listener;
		private boolean personalized, nonPersonalized, adFree;

		/**
		 * privacyUrl is ignored here; the real form links to it.
		 */
		public Builder(Context context, URL privacyUrl) {
			this.context = context;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			personalized = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			nonPersonalized = true;
			return this;
		}

		public Builder withAdFreeOption() {
			adFree = true;
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
