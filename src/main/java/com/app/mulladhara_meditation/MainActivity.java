/*
 * Shows the menu: each of four images plays the click sound and opens a screen, and back opens a
 * dialog. The dialog can rate the app, open the privacy policy, reopen Splash, exit or cancel.
 * Three of the screens are opened with finish, so back from them does not return here. Download is
 * opened on top, so closing it returns to the menu.
 */
package com.app.mulladhara_meditation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	public AudioManager audio;
	ImageView sol;
	ImageView bowl;
	ImageView kund;
	ImageView swad;
	private static InterstitialAd ad1, ad2;

	public static SoundPool sp;
	public static int soundIDclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
				
		sol=findViewById(R.id.imageViewSolfeggio);
		bowl=findViewById(R.id.imageViewBowl);
		kund=findViewById(R.id.imageViewKundalini);
		swad=findViewById(R.id.imageViewSwad);
		
		
		
		audio =(AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The static pool can outlive an earlier instance, so it is released before a new one is
		// made. It is a separate field from ActivitySol's sp.
		if (sp != null) sp.release();
		sp=new SoundPool(1, AudioManager.STREAM_MUSIC ,0);
        soundIDclick=sp.load(this, R.raw.knopka, 1);
		
		sol.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				Intent ii = new Intent(getApplicationContext(), ActivitySol.class);
				startActivity(ii);
				// finish drops the menu from the back stack; ActivitySol's Exit starts a new
				// MainActivity to come back.
				finish();
			}
		});
		
		bowl.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				Intent ii = new Intent(getApplicationContext(), ActivityBowl.class);
				startActivity(ii);
				finish();
			}
		});
		
		kund.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				Intent ii = new Intent(getApplicationContext(), ActionKund.class);
				startActivity(ii);
				finish();
			}
		});
		
		swad.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				Intent ii = new Intent(getApplicationContext(), Download.class);
				// No finish here, so closing Download returns to this menu.
				startActivity(ii);
			}
		});
	}	
	
	/**
	 * Builds a new dialog on each back press. setCancelable(false) means back or a tap outside
	 * will not close it, only its buttons.
	 */
	public void onBackPressed(){
		
		final Dialog dialogVihod=new Dialog(MainActivity.this);
		dialogVihod.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
		dialogVihod.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogVihod.setContentView(R.layout.dialog_vihod);
		dialogVihod.setCancelable(false);
		Button rate=dialogVihod.findViewById(R.id.button_Rate);
		Button exit=dialogVihod.findViewById(R.id.button_Exit);
		Button cancel=dialogVihod.findViewById(R.id.button_Cancek);
		TextView policyP=dialogVihod.findViewById(R.id.textViewPP);
		TextView data=dialogVihod.findViewById(R.id.textViewData);
		
		
		// Cyan, multiplied into the button backgrounds as a tint.
		int colorNew = Color.CYAN;
		rate.getBackground().setColorFilter(colorNew, Mode.MULTIPLY);
		exit.getBackground().setColorFilter(colorNew, Mode.MULTIPLY);
        cancel.getBackground().setColorFilter(colorNew, Mode.MULTIPLY);
        
		
		policyP.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				String url = "https://privacy-policy.example/";
				try {
					// Opens the policy page in whichever app handles web links.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}

			}
		});

		data.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				// Restarts Splash, which loads the consent form again so the ad choice can change.
				// finish drops this menu, and Splash opens a new one later.
				Intent ii = new Intent(getApplicationContext(), Splash.class);
				startActivity(ii);

				finish();
			}
		});
		
		rate.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				String appPackage="com.app.mulladhara_meditation";
				
				// Tries the store app's market link first. If no activity handles that scheme,
				// ActivityNotFoundException sends the same id to the store's web page.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + appPackage));
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage));
					startActivity(intent);
				}
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				// Closes the dialog before finishing the menu.
				dialogVihod.cancel();
				finish();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				dialogVihod.cancel();
			}
		});
		dialogVihod.show();
	
	}		

}
