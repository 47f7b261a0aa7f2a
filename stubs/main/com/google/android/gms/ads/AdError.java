/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that is not served here).
 * Only the members the app calls; it lets the app's own ad flow run: initialisation completes,
 * a banner is a plain view that reports loaded, an interstitial loads and, when shown,
 * reports shown and then dismissed. No network, no real ads.
 */
package com.google.android.gms.ads;

public class AdError {
	private final int code;
	private final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code + ":" + message;
	}
}
