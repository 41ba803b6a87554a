/*
 * Stand-in for IGAWorks' InterstitialAdManager (an ad service, not rebuilt): an interstitial ad
 * that never has an ad; AdSpotManager only creates, caches and destroys it.
 */
package com.igaworks.displayad.a;

import android.content.Context;

public class InterstitialAdManager {

	public InterstitialAdManager(Context context) {
	}

	public InterstitialAdManager() {
	}

	public void destroy() {
	}
}
