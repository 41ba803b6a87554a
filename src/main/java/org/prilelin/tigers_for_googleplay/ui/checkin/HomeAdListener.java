/*
 * Ad listener given to both home ad views; each instance updates the top and bottom slots
 * together. A received ad shows both ad containers and hides the fallback images. A failure from
 * the limit or from no connection does the reverse, while any other error restarts both ad views.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;

import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

final class HomeAdListener extends ADGListener {
	
	private HomeFragment owner;
	
	HomeAdListener(HomeFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
		
		switch(errorCode) {
		case EXCEED_LIMIT:
		case NEED_CONNECTION:
			owner.bottomFallbackImage.setVisibility(View.VISIBLE);
			owner.topFallbackImage.setVisibility(View.VISIBLE);
			owner.topAdContainer.setVisibility(View.GONE);
			owner.bottomAdContainer.setVisibility(View.GONE);
			break;
		default:
			
			owner.topAdView.start();
			owner.bottomAdView.start();
			break;
		}
	}
	
	@Override
	public final void onReceiveAd() {
		owner.topAdContainer.setVisibility(View.VISIBLE);
		owner.bottomAdContainer.setVisibility(View.VISIBLE);
		owner.topFallbackImage.setVisibility(View.GONE);
		owner.bottomFallbackImage.setVisibility(View.GONE);
	}

	@Override
	public final void onOpenUrl() {
		// do nothing
	}
	
}
