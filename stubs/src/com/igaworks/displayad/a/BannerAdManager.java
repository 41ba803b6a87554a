/*
 * Stand-in for IGAWorks' BannerAdManager (an ad service, not rebuilt): a banner ad that never has an
 * ad; AdSpotManager only creates, caches and destroys it.
 */
package com.igaworks.displayad.a;

import android.content.Context;

public class BannerAdManager {

	public BannerAdManager(Context context) {
	}

	public BannerAdManager() {
	}

	public void destroy() {
	}
}
