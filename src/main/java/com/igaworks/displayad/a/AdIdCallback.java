/*
 * Receives the result of the advertising-ID lookup started by AdIdThread and stores the ID on the
 * owning manager's request parameters. When the result is null it falls back to the "google_ad_id"
 * value saved in the "adpopcorn_parameter" preferences. Either way it then ends initialization: it
 * marks the manager complete and clears both the manager's initializing flag and the thread's
 * pending flag.
 */
package com.igaworks.displayad.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.AdvertisingIdClient.AdInfo;
import com.igaworks.displayad.common.Logger;

class AdIdCallback implements AdvertisingIdClient.ADIDCallbackListener {
	final AdIdThread thread;
	AdIdCallback(AdIdThread adIdThread) {
		thread = adIdThread;
	}
	@Override
	public void onResult(AdInfo adInfo) {
		if(AdSpotManager.logger == null) AdSpotManager.logger = new Logger();
		AdSpotManager.logger.log(AdSpotManager.TAG, "AdInfo onResult, adInfo : " + adInfo, 2, false);
		
		if(adInfo != null){
    		thread.spotController.params.setAdId(adInfo.getId());
    		// The limit-ad-tracking flag feeds the request's opt-out parameter.
    		thread.spotController.params.setOptOut(adInfo.isLimitAdTrackingEnabled());
    	}
		else{
			try{
				SharedPreferences prefsAdId = thread.context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
				String adId = prefsAdId.getString("google_ad_id", "");
				thread.spotController.params.setAdId(adId);
			
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// Runs after both branches, so a failed preference read still ends initialization.
		thread.spotController.setInitCompleted(true);
		thread.spotController.initializing = false;
		thread.pending = false;
	}
}
