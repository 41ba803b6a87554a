/*
 * Stand-in for IGAWorks' InterstitialAdManager (an ad service, not rebuilt): a interstitial ad that never has an
 * ad; AdSpotManager only creates, caches and destroys it.
 */
package com.igaworks.displayad.a;

import android.content.Context;

public class InterstitialAdManager {

	private Context context;

	public InterstitialAdManager(Context context) {
		this.context = context;
	}

	public InterstitialAdManager() {
	}

	public void destroy() {
		context = null;
	}
}
