/*
 * Stand-in for IGAWorks' BannerAdManager (an ad service, not rebuilt): a banner ad that never has an
 * ad; AdSpotManager creates, caches, rebinds and destroys it.
 */
package com.igaworks.displayad.a;

import android.content.Context;

public class BannerAdManager {

	public BannerAdManager(Context context) {
	}

	public BannerAdManager() {
	}

	public void setContext(Context context) {
	}

	public void destroy() {
	}
}
