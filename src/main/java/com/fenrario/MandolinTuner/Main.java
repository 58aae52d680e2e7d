/*
 * Entry screen with three image buttons, each giving a 50 ms vibration before it launches
 * something: the start button opens the MandolinTuner activity, and the other two open the same
 * store search by publisher. An interstitial ad is requested when the screen is created and again
 * each time it is closed, until a back press shows it and clears that listener.
 */
package com.fenrario.MandolinTuner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Main extends Activity {
	
	private Vibrator vibrator;
	/**
	 * Shared by onCreate and onBackPressed; its listener is what keeps a fresh ad loading.
	 */
	private InterstitialAd ad;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		
		ImageButton start = (ImageButton)findViewById(R.id.start);
		ImageButton wb = (ImageButton)findViewById(R.id.wb);
		ImageButton more = (ImageButton)findViewById(R.id.more);

		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		ad = new InterstitialAd(this); 
		ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adR = new AdRequest.Builder().build();
		ad.loadAd(adR);
		// Only onAdClosed is overridden: each close builds a new request, so a later back press
		// can find an ad ready.
		ad.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adR = new AdRequest.Builder().build();
				ad.loadAd(adR);
			}
		});
		
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrator.vibrate(50);
				Intent i = new Intent(Main.this,MandolinTuner.class);
				startActivity(i);
	
			}
		});
		
		
		wb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrator.vibrate(50);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\""));
				startActivity(intent);
			}
		});
		
		
		
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrator.vibrate(50);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\""));
				startActivity(intent);
			}
		});

	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The ad is shown only if loading has finished; clearing the listener afterwards means
		// closing this ad starts no new load.
		if(ad.isLoaded()){
			ad.show();
			ad.setAdListener(null);
		}
	}

}
