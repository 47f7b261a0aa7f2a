/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that is not served here).
 * Only the members the app calls; it lets the app's own ad flow run: initialisation completes,
 * a banner is a plain view that reports loaded, an interstitial loads and, when shown,
 * reports shown and then dismissed. No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** An anchored banner as wide as asked and 50 dp high. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, 50);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
