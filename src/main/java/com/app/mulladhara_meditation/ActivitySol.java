/*
 * Plays a looping tone under a rotating sign, and lets the user change the music volume, cycle the
 * sign's animation, open an info panel and leave through a confirm dialog. onCreate loads an
 * interstitial according to the consent flags that Splash sets. It then builds both dialogs, the
 * click SoundPool and the animations, and starts the player. The dialog's Exit stops the player
 * with RelMP, opens MainActivity, shows the interstitial if it has loaded and finishes. onDestroy
 * releases any player still held.
 */
package com.app.mulladhara_meditation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class ActivitySol extends Activity {
	
	/**
	 * Music-stream volume the buttons set, kept static so it lasts across instances. It starts at
	 * 14 and is never read back from the AudioManager, so the first Minus tap sets 13 whatever the
	 * device volume was.
	 */
	public static int vol=14;
	public AudioManager audio;
	public Dialog dialog;	
	/**
	 * Static so the static displayInterstitial can reach it; it holds the ad from the most recent
	 * onCreate.
	 */
	private static InterstitialAd advertisement;
	/**
	 * Static, so it is shared by every instance of this screen; onCreate releases the old pool
	 * before making a new one.
	 */
	public static SoundPool sp;
	public static int soundIDclick;
	
	public MediaPlayer MP;
	
	ImageView Plus;
	ImageView Minus;
	ImageView ivStop;
	ImageView Info;	
	ImageView Anim;
	ImageView Sign;
	ImageView Title;
	ImageView auraView;
	
	public Animation rotation;
	public Animation rotationFast;
	public Animation fade;
	public Animation rotationIn;
	public Animation rotationOut;
	public Animation entrance;
	
	/**
	 * Picks the animation the next Anim tap starts: 1 rotationIn, 2 rotationOut, 3 rotationFast, 4
	 * rotation. Any other value makes taps start nothing. It starts at 1 to match the rotation
	 * onCreate leaves running.
	 */
	public int animCounter=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sol);

		advertisement = new InterstitialAd(this);
		advertisement.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

		// With the flags at their defaults of 1 and 0, this personalized branch runs. If both
		// flags held the same value, neither branch would load an ad and displayInterstitial would
		// show nothing.
		if (Splash.Personalized == 1 && Splash.NonPersonalized == 0) {
			Bundle extras = new Bundle();
			// Caps the content rating of served ads at G.
			extras.putString("max_ad_content_rating", "G");

			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
			advertisement.loadAd(adRequest);
		}

		if (Splash.NonPersonalized == 1 && Splash.Personalized == 0) {
			Bundle npa = new Bundle();
			npa.putString("npa", "1");

			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			// The SDK keeps only the last bundle added for an adapter, so it carries npa too.
			extras.putAll(npa);

			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, npa)
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
			advertisement.loadAd(adRequest);
		}
		
		
		dialog = new Dialog(ActivitySol.this);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.e);
		// Not cancelable, so back or a tap outside cannot close it; only Exit or Cancel do.
		dialog.setCancelable(false);
		Button Exit=dialog.findViewById(R.id.button_Exit);
		Button Cancel=dialog.findViewById(R.id.button_Cancek);
		// Yellow, multiplied into the default button background as a tint.
		int colorNew = Color.YELLOW;
		Exit.getBackground().setColorFilter(colorNew, Mode.MULTIPLY);
        Cancel.getBackground().setColorFilter(colorNew, Mode.MULTIPLY);
		Exit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				// Stops the player before leaving so the tone does not go on under the menu.
				RelMP();
				Intent ii = new Intent(getApplicationContext(), MainActivity.class);
				 startActivity(ii);
				 // Called after startActivity, so a loaded ad appears over the menu.
				 displayInterstitial();
				 dialog.cancel();
				finish();
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				dialog.cancel();				
			}
		});
		
		// sp is static and outlives a destroyed instance, so a pool from an earlier onCreate is
		// released before being replaced.
		if (sp != null) sp.release();
		sp=new SoundPool(1, AudioManager.STREAM_MUSIC ,0);
        soundIDclick=sp.load(this, R.raw.knopka, 1);
		
		Sign=findViewById(R.id.imageView_SignC7);
		ivStop=findViewById(R.id.imageView_PlayStop1);		
		Info=findViewById(R.id.imageView_Info);
		Minus=findViewById(R.id.imageView_VolMinus);
		Plus=findViewById(R.id.imageView_VolPlus);
		Anim=findViewById(R.id.imageView_Anim);
		Title=findViewById(R.id.imageView_Cha1Title);
		auraView=findViewById(R.id.imageView_Sign1Aura);
				
		audio =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.r_ot);
		rotationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.r_ot_in);
		rotationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.r_ot_out);	
		rotationFast = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.r_ot_s);
		entrance = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.e_n_title);
		fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.f_f);
		auraView.startAnimation(fade);
		
		Minus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				// Clamps at 0: from 0 a tap leaves vol at 0 and sets it again. Flag 0 changes the
				// volume without showing the system volume panel.
				if(vol>0) vol--;
				audio.setStreamVolume(AudioManager.STREAM_MUSIC , vol, 0);
			}
		});
		
		// Cancelable by default, so unlike the exit dialog this one closes on back or a tap
		// outside.
		final Dialog Dinfo=new Dialog(ActivitySol.this);
		Dinfo.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
		Dinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dinfo.setContentView(R.layout.info_1);
		Info.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				Dinfo.show();
			}
		});
		Plus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				// Clamps at 15: from 14 one tap gives 15, and a second tap leaves 15.
				if(vol<15) vol++;
				audio.setStreamVolume(AudioManager.STREAM_MUSIC , vol, 0);
			}
		});		
		
		ivStop.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				// The stop icon opens the same exit dialog as back, so playback ends here only
				// through its Exit.
				dialog.show();
			}
		});
		
		// Each tap switches the sign to the next of four animations in turn
		Anim.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				
				if(animCounter==1){
					// clearAnimation drops the running animation before the next one starts.
					Sign.clearAnimation();
					Sign.startAnimation(rotationIn); 
					animCounter=2;
				}
				else if(animCounter==2){
					Sign.clearAnimation();
					Sign.startAnimation(rotationOut); 
					animCounter=3;
				}
				else if(animCounter==3){
					Sign.clearAnimation();
					Sign.startAnimation(rotationFast); 
					animCounter=4;
				}
				else if(animCounter==4){
					Sign.clearAnimation();
					Sign.startAnimation(rotation); 
					animCounter=1;
				}				
			}
		});
		
		
		Sign.startAnimation(entrance);
		
		MP = new MediaPlayer();
		MP.setAudioStreamType(AudioManager.STREAM_MUSIC); 
		MP.setLooping(true);
		// A view runs one animation at a time, so this call replaces the entrance started just
		// above and leaves the sign rotating. This is the state animCounter 1 assumes.
		Sign.startAnimation(rotation);
		
		Title.startAnimation(entrance);
		
		
		try{
		
		MP.release();
		// MediaPlayer.create returns a player already prepared from the raw resource. It replaces
		// the player configured above, which is released first, so looping is set again on the new
		// object.
		MP = MediaPlayer.create(ActivitySol.this, R.raw.s396);
		MP.setLooping(true);
        MP.start();		
		MP.prepare();
		} catch (IllegalArgumentException e) {
            e.printStackTrace();
      } catch (SecurityException e) {
            e.printStackTrace();
      } catch (IllegalStateException e) {
            e.printStackTrace();
      } catch (IOException e) {
            e.printStackTrace();
      }      
        MP.start();
		
	}	
	
	/**
	 * Back never closes the screen directly; it opens the exit dialog, whose Exit does the
	 * cleanup.
	 */
	public void onBackPressed(){
		dialog.show();
	}
	
	
	/**
	 * Tears down the player only while it is playing, then nulls MP so onDestroy skips a second
	 * release. A paused or stopped player is left for onDestroy. An IllegalStateException from
	 * isPlaying or stop is swallowed.
	 */
	public void RelMP(){
		try{
		if(MP.isPlaying()) {
			  MP.stop();
			  MP.reset();		  
			  MP.release();			  
			  MP=null;
			 }
		} catch (IllegalStateException e) {
}
	}
	
	
	/**
	 * Releases the player when the screen goes, as on rotation, so it does not keep playing beside
	 * the next one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MP != null) {
			MP.release();
			MP = null;
		}
	}

	/**
	 * Shows the ad from the most recent onCreate, and only once it has finished loading; otherwise
	 * it does nothing.
	 */
	public static void displayInterstitial() {
		if (advertisement.isLoaded()) {
			advertisement.show();
		}
	}

}
