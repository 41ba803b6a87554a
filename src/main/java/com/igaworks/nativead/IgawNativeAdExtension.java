/*
 * Requests native ad metadata for a campaign key. If the SDK is still initializing, it posts a
 * NativeAdMetaLoadTask 200 ms later on a new Handler and returns. Otherwise it builds the request
 * URL with network name IGAW, Base64-encodes it and passes it to a lazily created shared
 * NativeAdLoader.
 */
package com.igaworks.nativead;

import android.content.Context;
import android.os.Handler;

import com.igaworks.displayad.common.Logger;
import com.igaworks.displayad.a.AdSpotManager;
import com.igaworks.util.IgawBase64;

public class IgawNativeAdExtension {
	private static String logTag = "IgawNativeAdExtension";
	private static AdSpotManager sdkManager;
	private static NativeAdLoader nativeLoader;
	private static Logger logger = new Logger();

	private static NativeAdLoader getNativeLoader(){
		
		if(nativeLoader == null){
			nativeLoader = new NativeAdLoader();
		}else{
			return nativeLoader;
		}
		
		return nativeLoader;
	}	
	
	public static void loadNativeAdMetaList(Context context, String campaignKey, IgawNativeAdExtensionListener callbackListener){
		String buildUrl;
		
		sdkManager = AdSpotManager.getInstance(context,false);
		
		// An exception from the init check or from creating the Handler is swallowed, and the
		// request goes ahead without waiting.
		try{
			if(sdkManager.isInitCompleted()){
			}else{
				new Handler().postDelayed(new NativeAdMetaLoadTask(context, campaignKey, callbackListener), 200);				
				logger.log(logTag , "loadNativeAdMetaList >> sdk initializing...", 2, true);
				return;
			}
			
		}catch(Exception e){
			
		}
		
		//build url
		buildUrl = sdkManager.getParams().buildUrl(context,"IGAW",campaignKey, true); 

		//Base64-encode buildUrl
		buildUrl = IgawBase64.encodeString(buildUrl);		
		
		getNativeLoader().requestMetaList(buildUrl, new NativeAdMetaCallback(callbackListener));
	}

}
