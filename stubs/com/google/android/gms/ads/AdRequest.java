package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: it keeps one extras bundle for each adapter,
 * the last one added, as the SDK does.
 */
public class AdRequest {
	final Bundle extras = new Bundle();

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
			request.extras.putBundle(adapter.getName(), extras);
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
