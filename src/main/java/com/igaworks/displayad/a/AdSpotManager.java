/*
 * Coordinates display ads through a process-wide instance that owns the shared AdRequestParams,
 * runs initialization and caches ad objects per spot key in static maps. init reads the media key
 * and market info from manifest meta-data, resets the request counter and spot-key preferences,
 * sets debug state and starts AdIdThread, whose thread or callback later sets initCompleted and
 * clears initializing. getInstance(Context, boolean) calls resume, which re-runs init only when
 * neither the caller nor this object reports initialization done or under way. destroy tears down
 * adapters, cached ads and shared resources; the static getters then create fresh entries on next
 * use.
 */
package com.igaworks.displayad.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igaworks.displayad.adapter.NetworkAdapterFactory;
import com.igaworks.displayad.common.CommonResources;
import com.igaworks.displayad.common.DisplayAdConstants;
import com.igaworks.displayad.common.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class AdSpotManager {

	/**
	 * Static, so it is shared by every instance; each constructor clears it through resetState,
	 * and checkDebug sets it during init.
	 */
	public static boolean debugMode = false; 
	static String TAG = "IgawDisplayAdSpotController";

	static Logger logger = new Logger();

	/**
	 * Set true only through setInitCompleted, which AdIdThread and AdIdCallback call from their
	 * own threads.
	 */
	private boolean initCompleted = false;
	/**
	 * -1000 marks "no location set", a value outside any valid latitude or longitude.
	 */
	private double latitude;
	private double longitude;

	AdRequestParams params;
	/**
	 * True from the start of init until the ID thread or its callback clears it; resume skips init
	 * while it is set.
	 */
	boolean initializing = false;
	public static boolean started = false;
	private Context context;
	public AdSpotManager(Context context) {
		super();
		this.context = context;
		resetState();
		params = new AdRequestParams();
		CommonResources.init(context);
	}
	/**
	 * Leaves context and params null. init creates params, and the preference helpers catch the
	 * resulting exceptions and return their defaults.
	 */
	public AdSpotManager() {
		super();
		resetState();
	}
	/**
	 * An explicit true wins. Otherwise debugMode is true only when a package named
	 * "com.igaworks.adpopcorn.debug" is installed; a failed lookup, including one with a null
	 * context, gives false.
	 */
	private void checkDebug(boolean isDebug){
		if (isDebug) {
			debugMode = isDebug;
		} else {
			try {
				context.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
				debugMode = true;
			} catch (Exception ex) {
				debugMode = false;
			}
		}
	}

	/**
	 * Every construction makes the new object the shared instance and resets the static started
	 * and debugMode flags, so creating another manager affects every getInstance caller.
	 */
	private void resetState() {
		instance = this;
		latitude  = -1000;
		longitude  = -1000;
        started = false;
        debugMode = false;
    }

    /**
     * Static caches keyed by spot key, shared by all instances until destroy or releaseSpotAds
     * clears them; they are raw maps, so values are cast on read.
     */
    private static HashMap spotAds = new HashMap();
    private static HashMap bannerAds = new HashMap();
	private static HashMap nativeAds = new HashMap();
	private static HashMap interstitialAds = new HashMap();
    private static AdSpotManager instance=null;

    /**
     * Destroys each cached spot ad, then empties the map. If any destroy throws, the remaining ads
     * are skipped and the map keeps its entries.
     */
    private void clearSpotAds() {
        try {
            Iterator it = spotAds.keySet().iterator();
            String key;
            SpotAdView ad;
            while (it.hasNext()) {
                key = (String) it.next();
                ad = (SpotAdView) spotAds.get(key);
                ad.destroy();
            }
            spotAds.clear();
        } catch(Exception ex) {}
    }

    private void clearBanners() {
        try {
            Iterator it = bannerAds.keySet().iterator();
            String key;
            BannerAdManager ad;
            while (it.hasNext()) {
                key = (String) it.next();
                ad = (BannerAdManager) bannerAds.get(key);
                ad.destroy();
            }
            bannerAds.clear();
        } catch(Exception ex){}
    }

	/**
	 * Native entries are reset, not destroyed, before the map is cleared.
	 */
	private void clearNatives() {
		try {
			Iterator it = nativeAds.keySet().iterator();
			String key;
			PopupAdManager ad;
			while (it.hasNext()) {
				key = (String) it.next();
				ad = (PopupAdManager) nativeAds.get(key);
				ad.reset();
			}
			nativeAds.clear();
		} catch(Exception ex){}
	}

    private void clearInterstitials() {
        try {
            Iterator it = interstitialAds.keySet().iterator();
			String key;
            InterstitialAdManager ad;
            while (it.hasNext()) {
                key = (String) it.next();
                ad = (InterstitialAdManager) interstitialAds.get(key);
                ad.destroy();
            }
            interstitialAds.clear();
        } catch(Exception ex){}
    }

    /**
     * Wipes the "da_spotkey_init_sp" store; both init and destroy call this.
     */
    private void clearInitPrefs() {
        try {
            //Clear the spot key init prefs
            SharedPreferences prefsInit = context.getSharedPreferences("da_spotkey_init_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor initPrefsEditor = prefsInit.edit();
            initPrefsEditor.clear();
            initPrefsEditor.commit();
        } catch(Exception ex){}
    }

    //Client set the lat/lon
    public void setLocation(double latitude, double longitude) {
        try {
            // The fields are set before params is used, so with a null params the location is
            // still kept here while the exception is swallowed.
            this.latitude = latitude;
            this.longitude = longitude;
            params.setLongitude(longitude);
            params.setLatitude(latitude);
        } catch(Exception ex){}
    }

    /**
     * Saved to "adpopcorn_da_sp", where getRefreshRate reads it back.
     */
    public void setRefreshRate(int rate) {
        try {
            SharedPreferences prefsUser = context.getSharedPreferences("adpopcorn_da_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefsUser.edit();
            prefsEditor.putInt("refresh_rate", rate);
            prefsEditor.commit();
        } catch(Exception ex){}
    }

	/**
	 * Must run before requests are built, because it sets the media key and market info that every
	 * query string carries. Completion is asynchronous: initCompleted stays false until AdIdThread
	 * or its callback reports back.
	 */
	public void init(Context context, boolean isStarted, boolean isDebug){
		initCompleted = false;
		initializing = true;
		String mediaKey = "";
		String marketInfo = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
			// igaworks_* keys take precedence over adPOPcorn_* keys. Values are concatenated onto
			// "", so integer meta-data such as 12345 becomes "12345".
			if(metaData.containsKey("igaworks_app_key") == true){
				mediaKey += metaData.get("igaworks_app_key");
			}else if(metaData.containsKey("adPOPcorn_media_key") == true){
				mediaKey += metaData.get("adPOPcorn_media_key");
			}
			if(metaData.containsKey("igaworks_market_info") == true){
				marketInfo += metaData.get("igaworks_market_info");
			}else if(metaData.containsKey("adPOPcorn_market_info") == true){
				marketInfo += metaData.get("adPOPcorn_market_info");
			}else{
				// "google" is used only when neither market key is present; if the package lookup
				// throws, marketInfo stays "".
				marketInfo = "google";
			}
		} catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
		if (params == null){
			params = new AdRequestParams();
		}
		
		params.setMediaKey(mediaKey);
		params.setMarketInfo(marketInfo);
		params.resetCallCount();
		clearInitPrefs();
		// resume always passes false here, so only a direct init call can set started.
		started = isStarted;
		checkDebug(isDebug);

		if (logger == null){

			logger = new Logger();
		}
		logger.log(TAG, "Init DA SDK Version " + DisplayAdConstants.SDK_VERSION, 3, true);

		//Starts processing to establish the Google advertising ID
		new AdIdThread(this, context).start();
	}

	public void setInitCompleted(boolean initCompleted) {
		this.initCompleted = initCompleted;
	}


	public AdRequestParams getParams() {
		return params;
	}

	/**
	 * For example, the first getInstance(ctx, false) on a fresh manager runs init; a second call
	 * while AdIdThread is still working sees initializing true and skips init.
	 */
	public void resume(Context context, boolean initialized) {
		this.context = context;
		if (!initialized && !initCompleted && !initializing){
			//Not initialized yet, so run init
			init(context, false, false);
		}
	}

	/**
	 * Leaves the shared instance, params and initCompleted untouched, so a later resume does not
	 * re-run init on its own.
	 */
	public void destroy(){

		if(logger == null)	{
			logger = new Logger();
		}
		logger.log(TAG, "Destory DA SDK Version "+DisplayAdConstants.SDK_VERSION, 3, true);

        clearInitPrefs();

		//Release the network adapters
		NetworkAdapterFactory.destroyAdapterInstance();
        clearSpotAds();
        clearBanners();
		clearNatives();
		clearInterstitials();

        CommonResources.release();

		
	}

    public void releaseSpotAds() {
        clearSpotAds();
    }

    /**
     * Returns the cached view for spotKey, or creates and caches a new one.
     */
    public static SpotAdView getSpotAd(Context context,
			String spotKey) {

        if (spotAds == null) spotAds = new HashMap();
		SpotAdView adView;

        // A cached spot ad is rebound to the new context, as are cached banners and interstitials.
        if (spotAds.containsKey(spotKey)) {
			adView = (SpotAdView) spotAds.get(spotKey);
            adView.setContext(context);
        } else {
			adView = new SpotAdView(context);
            spotAds.put(spotKey, adView);
        }

		return adView;
	}

	/**
	 * Creates views without a context and never rebinds cached ones.
	 */
	public static SpotAdView getSpotAd(String spotKey) {

        if (spotAds == null) spotAds = new HashMap();
        SpotAdView adView;

        if (spotAds.containsKey(spotKey)) {
            adView = (SpotAdView) spotAds.get(spotKey);
        } else {
            adView = new SpotAdView();
            spotAds.put(spotKey, adView);
        }

        return adView;
    }
	
	/**
	 * Creates a manager without a context if none exists yet.
	 */
	public static AdSpotManager getInstance() {
		if(instance == null){
			instance = new AdSpotManager();
		}
		return instance;
	}

	public static AdSpotManager getInstance(Context context, boolean initialized) {
		if(instance == null){
			instance = new AdSpotManager(context);
		}

		// Runs on every call, so each caller's context replaces the stored one.
		instance.resume(context, initialized);

		return instance;
	}
        
	
	public static BannerAdManager getBanner(Context context, String spotKey) {
        if (bannerAds == null) bannerAds = new HashMap();
        BannerAdManager adView;

        if (bannerAds.containsKey(spotKey)) {
            adView = (BannerAdManager) bannerAds.get(spotKey);
            adView.setContext(context);
        } else {
            adView = new BannerAdManager(context);
            bannerAds.put(spotKey, adView);
        }

        return adView;
    }

	public static BannerAdManager getBanner(String spotKey) {

        if (bannerAds == null) bannerAds = new HashMap();
        BannerAdManager adView;

        if (bannerAds.containsKey(spotKey)) {
            adView = (BannerAdManager) bannerAds.get(spotKey);
        } else {
            adView = new BannerAdManager();
            bannerAds.put(spotKey, adView);
        }

        return adView;
    }

	/**
	 * Unlike the other getters, this one leaves a cached entry with the context it was created
	 * with.
	 */
	public static PopupAdManager getNative(Context context, String spotKey) {
		if (nativeAds == null) nativeAds = new HashMap();
		PopupAdManager ad;

		if (nativeAds.containsKey(spotKey)) {
			ad = (PopupAdManager) nativeAds.get(spotKey);
		} else {
			ad = new PopupAdManager(context);
			nativeAds.put(spotKey, ad);
		}

		return ad;
	}

    public static InterstitialAdManager getInterstitial(Context context, String spotKey) {
        if (interstitialAds == null) interstitialAds = new HashMap();
		InterstitialAdManager ad;

        if (interstitialAds.containsKey(spotKey)) {
            ad = (InterstitialAdManager) interstitialAds.get(spotKey);
            ad.setContext(context);
        } else {
            ad = new InterstitialAdManager(context);
            interstitialAds.put(spotKey, ad);
        }

        return ad;
    }

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Reads the same key as AdRequestParams.getGender; falls back to "3" when nothing is stored or
	 * the context is null.
	 */
	public String getGender() {
		String gender = "3";
		try {
			SharedPreferences prefsAdpop = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
			gender = prefsAdpop.getString("adpopcorn_sdk_gender", "3");

		} catch (Exception ex) { }

		return gender;
	}

	/**
	 * Falls back to 60 when no rate was saved or reading fails.
	 */
	public int getRefreshRate() {
		int rate = 60;
		try {
			SharedPreferences prefsUser = context.getSharedPreferences("adpopcorn_da_sp", Context.MODE_PRIVATE);
			rate =  prefsUser.getInt("refresh_rate", 60);
		} catch (Exception ex) {} 

		return rate;
	}
		
	/**
	 * Defaults to "0" here, while AdRequestParams.getAge defaults to "" for the same key.
	 */
	public String getAge() {

        String age = "0";

        try {
            SharedPreferences prefsAdpop = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
            age = prefsAdpop.getString("adpopcorn_sdk_age", "0");
        } catch(Exception ex){}

		return age;
	}
	
	public boolean isInitCompleted() {
		return initCompleted;
	}
	
}
