/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that is not served here).
 * Only the members the app calls; it lets the app's own ad flow run: initialisation completes,
 * a banner is a plain view that reports loaded, an interstitial loads and, when shown,
 * reports shown and then dismissed. No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete(new InitializationStatus() {});
			}
		});
	}
}
