package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: it keeps the extras of every bundle added.
 */
public class AdRequest {
	final Bundle extras = new Bundle();

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
			request.extras.putAll(extras);
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
