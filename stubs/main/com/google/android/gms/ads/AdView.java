/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that is not served here).
 * Only the members the app calls; it lets the app's own ad flow run: initialisation completes,
 * a banner is a plain view that reports loaded, an interstitial loads and, when shown,
 * reports shown and then dismissed. No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A plain banner: a grey bar that says it is an ad. */
public class AdView extends TextView {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setText("広告");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void setAdSize(AdSize size) {
		setMinHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void resume() {
	}

	public void destroy() {
		adListener = null;
	}
}
