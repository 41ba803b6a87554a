/*
 * Swaps the game screen between live ads and fallback images as ads fail or arrive, by changing
 * the visibility of four views and restarting two ad views, all held by the GameActivity passed
 * in. A failure from the request limit or from a missing connection hides both ad containers and
 * shows the images. Any other failure restarts loading on both ad views. A received ad reverses
 * the swap.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.util.Log;
import android.view.View;

import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;

final class AdEventListener extends ADGListener {

	private GameActivity activity;
	
    AdEventListener(final GameActivity activity) {
    	this.activity = activity;
	}

	@Override
    public void onFailedToReceiveAd(ADGErrorCode errorCode) {
    	Log.d("ADGListener", "onFailedToReceiveAd");

        // Only these two error codes give up on ads; every other code retries at once, with no
        // delay or retry limit.
        switch(errorCode) {
            case EXCEED_LIMIT:
            case NEED_CONNECTION:
            	
            	activity.topImage.setVisibility(View.VISIBLE);
            	activity.bottomImage.setVisibility(View.VISIBLE);
            	
                activity.topAdContainer.setVisibility(View.GONE);
                activity.bottomAdContainer.setVisibility(View.GONE);
                break;

            default:
            	activity.topAdView.start();
            	activity.bottomAdView.start();
                break;
        }
    }

    @Override
    public void onOpenUrl() {
    	Log.d("ADGListener", "onOpenUrl");
    }

    @Override
    public void onReceiveAd() {
    	Log.d("ADGListener", "onReceiveAd");

        activity.topAdContainer.setVisibility(View.VISIBLE);
        activity.bottomAdContainer.setVisibility(View.VISIBLE);
        
        activity.topImage.setVisibility(View.GONE);
        activity.bottomImage.setVisibility(View.GONE);
    }
}
