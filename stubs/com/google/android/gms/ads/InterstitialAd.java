// Stand-in for the ad library's interstitial, which no registry here serves. Nothing is fetched:
// a load makes an ad ready, and show() uses it up. With nothing on screen the ad closes at once,
// telling the listener then set, as a user closing a real one would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// Ready at once, whereas the library reports a load only after fetching it asynchronously.
		loaded = true;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdClosed();
			}
		});
	}
}
