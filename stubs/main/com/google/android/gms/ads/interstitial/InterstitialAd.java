/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that is not served here).
 * Only the members the app calls; it lets the app's own ad flow run: initialisation completes,
 * a banner is a plain view that reports loaded, an interstitial loads and, when shown,
 * reports shown and then dismissed. No network, no real ads.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** An interstitial that loads at once and, when shown, is shown and dismissed in turn. */
public class InterstitialAd {
	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadCallback.onAdLoaded(new InterstitialAd());
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		final FullScreenContentCallback shown = callback;
		if (shown == null) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				shown.onAdShowedFullScreenContent();
				shown.onAdImpression();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				shown.onAdDismissedFullScreenContent();
			}
		});
	}
}
