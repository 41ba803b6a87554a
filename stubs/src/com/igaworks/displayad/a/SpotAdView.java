/*
 * Stand-in for IGAWorks' spot ad view (an ad service, not rebuilt): a spot ad that never has an
 * ad; AdSpotManager creates, caches, rebinds and destroys it.
 */
package com.igaworks.displayad.a;

import android.content.Context;

public class SpotAdView {

	public SpotAdView(Context context) {
	}

	public SpotAdView() {
	}

	public void setContext(Context context) {
	}

	public void destroy() {
	}
}
