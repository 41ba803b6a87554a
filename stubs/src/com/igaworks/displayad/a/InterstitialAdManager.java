/*
 * Stand-in for IGAWorks' InterstitialAdManager (an ad service, not rebuilt): an interstitial ad
 * that never has an ad; AdSpotManager creates, caches, rebinds and destroys it.
 */
package com.igaworks.displayad.a;

import android.content.Context;

public class InterstitialAdManager {

	public InterstitialAdManager(Context context) {
	}

	public InterstitialAdManager() {
	}

	public void setContext(Context context) {
	}

	public void destroy() {
	}
}
