/*
 * Starts one background request thread per call and records which NetResponseListener should get
 * the reply for each request type. HttpRequestThread and ResponseDispatcher read the listeners map
 * and the static mainHandler to deliver the reply on the main thread, dropping the listener after
 * one use.
 */
package com.igaworks.displayad.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.displayad.common.Logger;
import com.igaworks.displayad.interfaces.NetResponseListener;

import java.util.LinkedHashMap;

public class AdRequestSender {

	Context context;
	/**
	 * Keyed by request type in insertion order, so the oldest type can be evicted first.
	 */
	LinkedHashMap listeners;
	static Handler mainHandler = new Handler( Looper.getMainLooper() );
	Logger logger = new Logger();
	
	public AdRequestSender(Context context){
		this.context = context;
	}
	
	public void registerListener(int requestType, NetResponseListener listener){
		if(listeners == null)
			listeners = new LinkedHashMap();

		// drop the oldest entry once the map grows too large
		if(listeners.size() > 15){
			// With more than 15 entries the first-inserted key is removed, so after the put the
			// map holds at most 16. Re-putting an existing type keeps its old position.
			Object obj = listeners.keySet().iterator().next();
			listeners.remove(obj);
		}
		
		// Both branches leave the given listener stored for the type.
		if(listeners.get(requestType) != null){
			if(listeners.get(requestType) != listener)
				listeners.put(requestType, listener);
		}else{
			listeners.put(requestType, listener);
		}
	}
	
	public void sendTrackingRequest(int requestType, String url, NetResponseListener listener){
		registerListener(requestType, listener);
		
		switch(requestType){
    	case 6: // tracking request
    		// HttpRequestThread appends nothing for type 6, so the given URL is fetched unchanged.
    		new HttpRequestThread(this, 6, url, "", "").start();                    
    		break;
    	case 9: // ending screen failure report
    		new TrackingRequestThread(this, 9, "http://adserver.example/DA/Tracking/TrackingService.svc/ReportEndingScreenFailBEQ", url).start();
    		break;
		}
	}
	
	public void requestCampaign(int requestType, String adNetworkName, String placementId, NetResponseListener listener){
		registerListener(requestType, listener);

   		switch(requestType){
			case 1: // banner ad
				new HttpRequestThread(this, 1, "http://adserver.example/DA/AdsCenter/AdsCenterService.svc/GetBannerCampaignBEQ?qrstr=", adNetworkName, placementId).start();
				break;
			case 2: // interstitial ad
				new HttpRequestThread(this, 2, "http://adserver.example/DA/AdsCenter/AdsCenterService.svc/GetInterstitialCampaignBEQ?qrstr=", adNetworkName, placementId).start();
				break;
			case 3: // popup ad
				new HttpRequestThread(this, 3, "http://adserver.example/DA/AdsCenter/AdsCenterService.svc/GetPartialInterstitialCampaignBEQ?qrstr=", adNetworkName, placementId).start();
				break;
			case 4: // ending screen ad
				new HttpRequestThread(this, 4, "http://adserver.example/DA/AdsCenter/AdsCenterService.svc/GetEndingScreenCampaignBEQ?qrstr=", adNetworkName, placementId).start();
				break;
			case 5: // ending screen ad, fail variant
				// Same endpoint as type 4; HttpRequestThread tells them apart by passing false
				// instead of true to buildUrlCounted.
				new HttpRequestThread(this, 5, "http://adserver.example/DA/AdsCenter/AdsCenterService.svc/GetEndingScreenCampaignBEQ?qrstr=", adNetworkName, placementId).start();
				break;       
			case 11:
				// Type 11 shares type 2's endpoint and parameter building; other types register a
				// listener but start no thread.
				new HttpRequestThread(this, 11, "http://adserver.example/DA/AdsCenter/AdsCenterService.svc/GetInterstitialCampaignBEQ?qrstr=", adNetworkName, placementId).start();
				break;
		}
	}
}
