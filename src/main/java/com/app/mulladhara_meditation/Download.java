/*
 * Builds a view intent for the pro package's store page, trying the market: scheme first and the
 * store's web page second, and ends this screen within the same onCreate.
 */
package com.app.mulladhara_meditation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Menu entry that opens the store listing of the separate pro package, then finishes so that Back
 * comes to the menu.
 */
public class Download extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String appPackage = "com.app.mulladhara_meditationpro";

		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + appPackage));
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// Reached when no installed app handles market: links, as on a device without the
			// store app.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage));
			startActivity(intent);
		}
		finish();
	}
}
