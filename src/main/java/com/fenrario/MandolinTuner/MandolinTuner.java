/*
 * Plays a looping reference tone for each of four note buttons, and shows a banner and an
 * interstitial ad. The note buttons and the stop button share the single mediaPlayer field. Each
 * note release stops and releases the current player, then creates and starts a looping one for
 * its raw sound. Stop swaps in an idle player, and onDestroy releases the last one. Back shows a
 * loaded interstitial and finishes, while the volume keys adjust the music stream.
 */
package com.fenrario.MandolinTuner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MandolinTuner extends Activity {
	
	
	/**
	 * Bound to the g, d, a and e views in that order; each plays the raw sound with the same
	 * letter.
	 */
	private Button primo;
	private Button secondo;
	private Button terzo;
	private Button quarto;
	private Button stop;
	
	
	private Vibrator vibrator;
	private AudioManager audio;
	private MediaPlayer mediaPlayer;
	private AdView banner;
	private InterstitialAd ad;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		primo = (Button)findViewById(R.id.g);
		secondo = (Button)findViewById(R.id.d);
		terzo = (Button)findViewById(R.id.a);
		quarto = (Button)findViewById(R.id.e);
		stop = (Button)findViewById(R.id.stop);
		
		setTitle(R.string.app_name);
		mediaPlayer = new MediaPlayer();

		banner = (AdView)findViewById(R.id.adView);
		AdRequest adR = new AdRequest.Builder().build();
		banner.loadAd(adR);

		
		ad = new InterstitialAd(this); 
		ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest ntR = new AdRequest.Builder().build();
		ad.loadAd(ntR);
		ad.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest ntR = new AdRequest.Builder().build();
				ad.loadAd(ntR);
			}
		});
		
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// mediaPlayer is never null once onCreate ends, because the player made above is released
		// here and replaced before any listener can run.
		mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		
		primo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ACTION_DOWN only shows the pressed background; returning true keeps the gesture
				// with this listener, so ACTION_UP arrives here.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					primo.setBackgroundResource(R.drawable.transparent2);
					return true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					primo.setBackgroundResource(R.drawable.transparent);
					vibrator.vibrate(50);		
					// A player that is currently playing is stopped, and every player is released
					// before the reference is replaced.
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
					}
					mediaPlayer.release();		
					// MediaPlayer.create returns an already prepared player, which is why start
					// can follow without a prepare call.
					mediaPlayer = MediaPlayer.create(MandolinTuner.this, R.raw.g);
					mediaPlayer.start();
					// Looping makes the tone repeat until another note, the stop button or the
					// back key replaces or stops it.
					mediaPlayer.setLooping(true);
					return true;
				}else 
					return false;
			}
		});
		
		secondo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					secondo.setBackgroundResource(R.drawable.transparent2);
					return true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					vibrator.vibrate(50);
					secondo.setBackgroundResource(R.drawable.transparent);
					
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
						
					}
					mediaPlayer.release();
					// Same sequence as the first button, with the d sound.
					mediaPlayer = MediaPlayer.create(MandolinTuner.this, R.raw.d);
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					return true;
				}else 
					return false;
			}
		});
	
			
		terzo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					terzo.setBackgroundResource(R.drawable.transparent2);
					return true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					vibrator.vibrate(50);
					terzo.setBackgroundResource(R.drawable.transparent);
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
						
					}
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MandolinTuner.this, R.raw.a);
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					return true;
				}else 
					return false;
			}
		});
	
		
		
		quarto.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					quarto.setBackgroundResource(R.drawable.transparent2);
					return true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					vibrator.vibrate(50);
					quarto.setBackgroundResource(R.drawable.transparent);
					
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
						
					}
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MandolinTuner.this, R.raw.e);
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					return true;
				}else 
					return false;
			}
		});
		
		
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrator.vibrate(50);
				mediaPlayer.stop();
				mediaPlayer.release();
				// A fresh idle player replaces the released one, so the note listeners and
				// onDestroy still have an object to call release on.
				mediaPlayer = new MediaPlayer();
			}
		});

	}
	
	


	/**
	 * onResume, onPause and onStart add nothing to the superclass, so a looping tone keeps playing
	 * while the activity is paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The player is released before the superclass teardown, whichever note was last chosen.
		mediaPlayer.release();
		super.onDestroy();
	}

	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	       // A repeat count of 0 limits this branch to the first back event, so holding the key
	       // does not show the ad or finish again and again.
	       if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {  
	    	   
	    	   //INTERSTIZIALE
	    	   if(ad.isLoaded()){
	    		   ad.show();
	    		   ad.setAdListener(null);
	    	   }
	    	   
	    	   // A playing tone is stopped and released before leaving; finish runs at the end in
	    	   // either case.
	    	   if(mediaPlayer.isPlaying()){
	    		   mediaPlayer.stop();
	    		   mediaPlayer.release();
	    		   finish();
	    	   }
	    	   finish();  
	       }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	       // Both volume keys step STREAM_MUSIC by one level and show the system volume panel.
	       if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	       // Returning true for every key, handled or not, consumes it, so the default back and
	       // volume handling never runs.
	       return true;
	    }  

}
