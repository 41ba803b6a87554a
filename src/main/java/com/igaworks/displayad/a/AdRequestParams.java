/*
 * Holds per-manager ad request state: media key, market info, advertising ID, opt-out flag,
 * location and a request counter. It turns that state, together with device, locale and preference
 * data read at call time, into a query string of key=value pairs joined by "&". buildUrl works out
 * orientation from the context and counts only banner requests; buildUrlCounted takes orientation
 * from its caller and counts every request. Media key and market info stay empty until something
 * sets them, which AdSpotManager.init does before any request.
 */
package com.igaworks.displayad.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.igaworks.displayad.common.DisplayAdConstants;

import java.net.URLEncoder;
import java.util.Locale;

public class AdRequestParams{
	/**
	 * Parameter names used in the query string; each value is appended right after one of these
	 * and "=".
	 */
	private final String mediaKeyName = "mediaKey";
	private final String spotKeyName = "spotKey";
	private final String adNetworkNameKey = "adNetworkName";
	private final String adIdKeyName = "androidAdvertisingID";
	private final String sdkVersionKey = "sdkVersion";
	private final String modelKey = "model";

	private final String platformTypeKey = "platformType";
	
	private final String osVersionKey = "osVersion";
	private final String deviceTypeKey = "deviceType";
	private final String vendorKey = "vendor";
	private final String carrierKey = "carrier";
	private final String heightKey = "height";
	private final String widthKey = "width";
	private final String orientationKey = "orientation";
	
	private final String latitudeKey = "latitude";
	private final String longitudeKey = "longitude";
	
	private final String ageKey = "age";
	private final String genderKey = "gender";
	
	private final String countryKey = "country";
	private final String languageKey = "language";
	
	private final String callCountKey = "callCount";
	private final String optOutKey = "android_opt_out_enabled";
	
	/**
	 * Overwritten by every getAge and getGender call; nothing in this class reads them back.
	 */
	private String cachedAge = "";
	private String cachedGender = "";
	
	private String mediaKey = "";
	private String marketInfo = "";
	private String adId = "";
	/**
	 * Value sent as callCount; starts at 1, and AdSpotManager.init resets it to 1 through
	 * resetCallCount.
	 */
	private int callCount = 1;
	/**
	 * Latitude and longitude stay 0.0 until AdSpotManager.setLocation passes values in.
	 */
	private double latitude;
	private double longitude;
	private boolean optOut = false;
	
	/**
	 * The shorter screen side in pixels is divided by densityDpi in int arithmetic before widening
	 * to float, so the inch value is truncated. For example, 1080 px at 420 dpi gives 2, which is
	 * not above 2.0 and so reports a phone; 1600 px at 240 dpi gives 6 and reports a tablet.
	 */
	protected boolean isTablet(Context context) { 
		float metricInch = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels) / context.getResources().getDisplayMetrics().densityDpi;
		return (metricInch > 2.0);
	 }
	public void setAdId(String adId){
		this.adId = adId;
	}
	private Display getDisplay(Context context){
		WindowManager window = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));	
		return window.getDefaultDisplay();
		
	}
	
	public void setMediaKey(String mediaKey) {
		
		this.mediaKey = mediaKey;
	}
	/**
	 * Builds the full query string. Only the carrier value passes through URLEncoder; every other
	 * value is appended as it is. isBanner decides whether callCount is sent and advanced.
	 */
	public String buildUrl(Context context, String adNetworkName, String spotKey, boolean isBanner){
		
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append(mediaKeyName).append("=").append(getMediaKey());
		
		paramBuilder.append("&").append(spotKeyName).append("=").append(spotKey);
		
		// A cached ID is used directly. Otherwise the stored "google_ad_id" is read and also kept
		// in adId, so later calls skip the preference read once it is non-empty.
		if (adId != null && adId.length() > 0){
			paramBuilder.append("&").append(adIdKeyName).append("=").append(adId);
		}else{		
			try{
				SharedPreferences prefsAdId = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
				adId = prefsAdId.getString("google_ad_id", "");
				if (adId!=null && adId.length()>0){
					paramBuilder.append("&").append(adIdKeyName).append("=").append(adId);
				}else{
					// With no stored ID the key is still sent, with an empty value.
					paramBuilder.append("&").append(adIdKeyName).append("=");
				}
			
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
		
		// The boolean is appended as the text "true" or "false".
		paramBuilder.append("&").append(optOutKey).append("=").append(optOut);
		
		paramBuilder.append("&").append(sdkVersionKey).append("=").append(DisplayAdConstants.SDK_VERSION);
		
		String tmpString = "";
		tmpString= (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase("")) ? Build.MODEL
				: "";
		paramBuilder.append("&").append(modelKey).append("=").append(tmpString); 
		
		paramBuilder.append("&").append(platformTypeKey).append("=").append("android");
		
		tmpString = (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase("")) ? Build.VERSION.RELEASE
				: "";
		// The release string gets an "a_" prefix, so release 9 sends osVersion=a_9.
		paramBuilder.append("&").append(osVersionKey).append("=").append("a_").append(tmpString);
		
		if(isTablet(context)){
			paramBuilder.append("&").append(deviceTypeKey).append("=").append("tablet");
		}else{
			paramBuilder.append("&").append(deviceTypeKey).append("=").append("phone");
		}
		
		// vendor takes the market info set by AdSpotManager.init.
		paramBuilder.append("&").append(vendorKey).append("=").append(getMarketInfo());
		
		String operatorName = "";
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telManager != null){
				operatorName = telManager.getNetworkOperatorName();
			}
			// A missing service or a blank operator name becomes "unknown". If getSystemService
			// throws, operatorName keeps its initial "" and the carrier goes out empty.
			if (operatorName == null || operatorName.equalsIgnoreCase("")) {
				operatorName = "unknown";
			}
		} catch (Exception ex) {
		}
		// The one-argument encode uses the platform default charset and turns spaces into "+".
		operatorName = URLEncoder.encode(operatorName);
		paramBuilder.append("&").append(carrierKey).append("=").append(operatorName);
		
		Display display = getDisplay(context); 
		paramBuilder.append("&").append(heightKey).append("=").append(display.getHeight());
		paramBuilder.append("&").append(widthKey).append("=").append(display.getWidth());
		
		int angle;
		
		try
	      {
				// A context that is not an Activity throws ClassCastException here, which moves
				// control to the display-rotation fallback below.
				Configuration config = ((Activity)context).getResources().getConfiguration();
	            
				if(config != null && config.orientation == Configuration.ORIENTATION_PORTRAIT){
					paramBuilder.append("&").append(orientationKey).append("=").append("portrait");
				}else{
					paramBuilder.append("&").append(orientationKey).append("=").append("landscape");
				}
	      }
	      catch(Exception ex){
	    	  angle = display.getRotation();
	    	  
				// ROTATION_0 and ROTATION_180 count as portrait; ROTATION_90 and ROTATION_270
				// count as landscape.
				if(angle == Surface.ROTATION_0 || angle == Surface.ROTATION_180){
					paramBuilder.append("&").append(orientationKey).append("=").append("portrait");
				}else{
					paramBuilder.append("&").append(orientationKey).append("=").append("landscape");
				}
	      }
	      
		// Sent as Java double text, for example 37.5, or 0.0 when no location has been set.
		paramBuilder.append("&").append(latitudeKey).append("=").append(getLatitude());
		paramBuilder.append("&").append(longitudeKey).append("=").append(getLongitude());
		
		paramBuilder.append("&").append(ageKey).append("=").append(getAge(context));
		// Both values are read from preferences at call time; age defaults to "" and gender to
		// "3".
		paramBuilder.append("&").append(genderKey).append("=").append(getGender(context));
		
		// The default locale is read on each call, so en_US sends country=US and language=en.
		Locale locale = Locale.getDefault();
		
		paramBuilder.append("&").append(countryKey).append("=").append(locale.getCountry());
		paramBuilder.append("&").append(languageKey).append("=").append(locale.getLanguage());
		
		// adNetworkName is left out when it is null or empty.
		if (adNetworkName != null && adNetworkName.length() > 0) {
			paramBuilder.append("&").append(adNetworkNameKey).append("=")
					.append(adNetworkName);
		}

		
		// Only banner requests send the counter and then advance it, so the first banner after
		// init sends 1 and the next sends 2.
		if (isBanner) {
			paramBuilder.append("&").append(callCountKey).append("=")
					.append(getCallCount());
			incrementCallCount();
		}
		

		return paramBuilder.toString();
	}
	
	/**
	 * Sends the same parameters as buildUrl, except that orientation comes from bPortrait and
	 * callCount is sent and advanced on every call.
	 */
	public String buildUrlCounted(Context context, String adNetworkName, String spotKey, boolean bPortrait){
		
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append(mediaKeyName).append("=").append(getMediaKey());
		
		paramBuilder.append("&").append(spotKeyName).append("=").append(spotKey);
		
		if (adId != null && adId.length() > 0){
			paramBuilder.append("&").append(adIdKeyName).append("=").append(adId);
		}else{		
			try{
				SharedPreferences prefsAdId = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
				adId = prefsAdId.getString("google_ad_id", "");
				if (adId!=null && adId.length()>0){
					paramBuilder.append("&").append(adIdKeyName).append("=").append(adId);
				}else{
					paramBuilder.append("&").append(adIdKeyName).append("=");
				}
			
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}

		paramBuilder.append("&").append(optOutKey).append("=").append(optOut);
		
		
		
		paramBuilder.append("&").append(sdkVersionKey).append("=").append(DisplayAdConstants.SDK_VERSION);
		
		String tmpString = "";
		tmpString= (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase("")) ? Build.MODEL
				: "";
		paramBuilder.append("&").append(modelKey).append("=").append(tmpString); 
		
		paramBuilder.append("&").append(platformTypeKey).append("=").append("android");
		
		tmpString = (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase("")) ? Build.VERSION.RELEASE
				: "";
		paramBuilder.append("&").append(osVersionKey).append("=").append("a_").append(tmpString);
		
		if(isTablet(context)){
			paramBuilder.append("&").append(deviceTypeKey).append("=").append("tablet");
		}else{
			paramBuilder.append("&").append(deviceTypeKey).append("=").append("phone");
		}
		
		paramBuilder.append("&").append(vendorKey).append("=").append(getMarketInfo());
		
		String operatorName = "";
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telManager != null){
				operatorName = telManager.getNetworkOperatorName();
			}
			if (operatorName == null || operatorName.equalsIgnoreCase("")) {
				operatorName = "unknown";
			}
		} catch (Exception ex) {
		}
		operatorName = URLEncoder.encode(operatorName);
		paramBuilder.append("&").append(carrierKey).append("=").append(operatorName);
		
		Display display = getDisplay(context); 
		paramBuilder.append("&").append(heightKey).append("=").append(display.getHeight());
		paramBuilder.append("&").append(widthKey).append("=").append(display.getWidth());
			
			// The caller decides orientation, so no Activity context is needed here.
			if(bPortrait){
				paramBuilder.append("&").append(orientationKey).append("=").append("portrait");
			}else{
				paramBuilder.append("&").append(orientationKey).append("=").append("landscape");
			}
		
		paramBuilder.append("&").append(latitudeKey).append("=").append(getLatitude());
		paramBuilder.append("&").append(longitudeKey).append("=").append(getLongitude());
		
		paramBuilder.append("&").append(ageKey).append("=").append(getAge(context));
		paramBuilder.append("&").append(genderKey).append("=").append(getGender(context));
		
		Locale locale = Locale.getDefault();
		
		paramBuilder.append("&").append(countryKey).append("=").append(locale.getCountry());
		paramBuilder.append("&").append(languageKey).append("=").append(locale.getLanguage());
		
		if (adNetworkName != null && adNetworkName.length() > 0) {
			paramBuilder.append("&").append(adNetworkNameKey).append("=")
					.append(adNetworkName);
		}

		
		// Shares the counter with buildUrl's banner path, so a banner request followed by a
		// counted request sends 1 and then 2.
		paramBuilder.append("&").append(callCountKey).append("=").append(getCallCount());
		incrementCallCount();
		
				

		return paramBuilder.toString();
	}
	
	public void setLatitude(double lati){
		latitude = lati;
	}
	
	public void setOptOut(boolean optOut){
		this.optOut = optOut;
	}
	
	public void setLongitude(double longi){
		longitude = longi;
	}
	public void setMarketInfo(String marketInfo) {
		this.marketInfo = marketInfo;
	}

	public String getMediaKey() {
		return mediaKey;
	}
	/**
	 * Reads the preferences on every call; returns "" when no age is stored, unlike
	 * AdSpotManager.getAge, which defaults to "0".
	 */
	public String getAge(Context context){
		SharedPreferences prefsAdpop = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE); 
		cachedAge = prefsAdpop.getString("adpopcorn_sdk_age", "");
		
		return cachedAge;
	}
	
	/**
	 * Returns "3" when no gender is stored, the same default AdSpotManager.getGender uses.
	 */
	public String getGender(Context context){
		SharedPreferences prefsAdpop = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE); 
		cachedGender = prefsAdpop.getString("adpopcorn_sdk_gender", "3");
		
		return cachedGender;
	}
	
	public String getMarketInfo() {
		return marketInfo;
	}

	public String getAdId(){
		return adId;
	}
	
	public String getLatitude(){
		return latitude + "";
	}
	
	public String getLongitude(){
		return longitude + "";
	}
	
	public int getCallCount()
	{
		return callCount;
	}

	/**
	 * Called by AdSpotManager.init, so each init restarts counting at 1.
	 */
	public void resetCallCount()
	{
		callCount = 1;
	}

	public void incrementCallCount() {
		callCount++;
	}
}
