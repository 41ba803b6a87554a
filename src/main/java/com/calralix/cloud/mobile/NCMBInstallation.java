/*
 * Manages this device's installation record and push registration. One current instance is shared
 * through a static field, backed by a local cache entry that persistToCache rewrites.
 * registerForPush saves the sender ID, checks Google Play services, and starts DeviceTokenTask,
 * whose outcome reaches the static callback. Device metadata keys are refreshed by
 * updateDeviceInfo through super.put, while the public put rejects them.
 */
package com.calralix.cloud.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidのデバイスのPush通知情報を管理します。
 * GCMから通知されるdeviceToken情報を管理します。
 * 
 */
@NCMBClassName(value = "installation")
public class NCMBInstallation extends NCMBObject {
    
    /**
     * Keys filled by updateDeviceInfo. The public put rejects them, so only code calling super.put
     * can change them.
     */
    private static final List READ_ONLY_KEYS;

    static {        
        READ_ONLY_KEYS = Arrays.asList(new String[] {
            "timeZone", "appVersion", "applicationName", "sdkVersion"
        }
        );
    }

    /**
     * In-memory current installation shared by getCurrent, getCurrentObjectId, delete and
     * persistToCache. Null means it has not been loaded yet or was cleared by delete.
     */
    private static NCMBInstallation currentInstance = null;
    /**
     * Shared by all instances. registerForPush assigns it, and DeviceTokenTask reads it when the
     * token request finishes, so a later registration replaces the callback for any task still
     * running.
     */
    static ErrorCallback callback = null;
    
    /**
     * GCMクライアント
     */
    GoogleCloudMessaging gcmClient = null;    

    /**
     * Returns the in-memory instance, else the one saved under currentInstallation, else a newly
     * created object. Whichever is chosen is kept for later calls.
     */
    public static NCMBInstallation getCurrent() {
        if (currentInstance != null) {
            return currentInstance;
        }

        NCMBObject current = cachedLoad(ApiUtil.applicationContext, "currentInstallation");
        if (current == null) {
            currentInstance = (NCMBInstallation) NCMBObject.create(NCMBInstallation.class);
        } else {
            currentInstance = (NCMBInstallation) current;
        }
        return currentInstance;
    }
    
    public static NCMBQuery query() {
        return NCMBQuery.forClass(NCMBInstallation.class);
    }
    
    /**
     * 現在の Installation の objectId を取得します。
     * @return objectId
     */
    private static synchronized String getCurrentObjectId() {
        // Uses the same lookup as getCurrent but under the class lock. The result can be null,
        // which is why delete checks it before comparing.
        String objectId = "";
        if (currentInstance != null) {
            objectId = currentInstance.getObjectId();
        } else {
            NCMBObject current = cachedLoad(ApiUtil.applicationContext, "currentInstallation");
            if (current == null) {
                currentInstance = (NCMBInstallation) NCMBObject.create(NCMBInstallation.class);
            } else {
                currentInstance = (NCMBInstallation) current;
            }
            objectId = currentInstance.getObjectId();
        }
        return objectId;
    }

    /**
     * サーバー上のインストール情報を削除します。
     * 現在のインストール情報がサーバー上に見つからない場合は、ローカルの保存データも削除します。
     */
    @Override
    public final void delete() {
        // The outer catch passes every throwable on unchanged through sneakyThrow, because delete
        // declares no checked exceptions.
        try {
            try {
                // 宣言されていない NCMBException を捕捉するため
                if (false) {
                    throw (NCMBException) null;
                }
                super.delete();
            } catch (NCMBException e) {
                // Local data is cleared only when this object is the current installation and the
                // server returned E404001. Deleting some other installation leaves the cache
                // untouched.
                boolean deleteCurrent = false;
                if (getCurrentObjectId() != null) {
                    deleteCurrent = getCurrentObjectId().equals(getObjectId());
                }
                
                if (deleteCurrent && "E404001".equals(e.getCode())) {
                    currentInstance = null;
                    cachedDelete(ApiUtil.applicationContext, "currentInstallation");
                    ApiUtil.logWarn(TAG, "currentInstallation is found. delete local data.");
                }

                // The exception is rethrown even after the local cleanup, so callers still see the
                // server error.
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * GCMへ本端末の登録を行います。
     * 
     * Google Cloud Messagingにも非同期にて登録を行いたい場合は本メソッドを呼び出します。
     * 
     * 引数として指定したコールバックに渡される例外を確認し、
     * エラーが発生していないかチェックを行う必要があります。
     * 
     * @param senderId
     *            プロジェクトを使用する権限を持つ Google API プロジェクトに対して登録された
     *            sender ID
     * @param callback
     *            登録完了後に実行する処理
     */
	public final void registerForPush(String senderId, ErrorCallback callback) {
		// This writes the static field, so the callback applies to all instances, not only this
		// one.
		this.callback = callback;
		ApiUtil.checkContext();

		Context context = ApiUtil.applicationContext;

		// sender ID をローカルに保存
		JSONObject senderIdJson = new JSONObject();
		try {
			senderIdJson.put("senderId", senderId);
		} catch (JSONException e) {
			throw new RuntimeException("could not serialize object to JSON");
		}
		// The sender ID is saved before the Play services check, so it is stored even when no
		// token task starts.
		cachedSave(context, "senderId", senderIdJson);
		 
		boolean available = true;
        // Google Play Services 利用可能か判断
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // When services are unavailable, either the library's error dialog is shown (only for a
        // recoverable error with an Activity context) or an info line is logged. In both cases
        // available becomes false, no task starts and the callback is not called.
        if (result != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result) && context instanceof Activity) {
                GooglePlayServicesUtil.a(result, (Activity) context).show();
            } else {
                ApiUtil.logInfo(TAG, "This device is not supported google-play-services.");
            }
            available = false;
        }

		// 利用可能の場合
		if (available) {
			// トークン発行
			new DeviceTokenTask(this).execute(senderId,null,null);
		}
	}

    /**
     * timeZone, appVersion, applicationName, sdkVersion の変更は許可されていません。
     * @param key
     * @param value
     */
    @Override
    public final void put(String key, Object value) {

        // Java monitors are reentrant, so the nested block on the same lock does not block. The
        // key check and the store happen under one hold of the lock.
        synchronized (lock) {
            
        	synchronized (lock) {
                // For example, put("timeZone", "UTC") throws IllegalArgumentException, while
                // updateDeviceInfo's super.put calls skip this check.
                if (READ_ONLY_KEYS.contains(key)) {
                    throw new IllegalArgumentException("Cannot change "
                            + key + " property of an installation object.");
                }
            }

        	super.put(key, value);
        }
    }

    @Override
    final String getApiUrl() {
        // Fixed endpoint, the API base URL plus installations, which matches the endpoint
        // NCMBQuery uses for the installation class.
        return CommonConstant.API_BASE_URL + "installations";
    }

    @Override
    final void setDefaultValues() {
        super.setDefaultValues();
        // deviceType is written after the superclass defaults, through super.put.
        super.put("deviceType", "android");
    }

    @Override
    protected final void updateDeviceInfo() {

    	// A zone ID is stored only if it has a slash after its first character (for example
    	// Asia/Tokyo) or is exactly GMT, so an ID like GMT+09:00 is skipped. It is also written
    	// only when it differs from the stored value.
    	String timeZone = TimeZone.getDefault().getID();
        if ((timeZone.indexOf('/') > 0 || timeZone.equals("GMT"))
                && !timeZone.equals(get("timeZone"))) {
            super.put("timeZone", timeZone);
        }

        synchronized (lock) {
            // AppVersion
            String appVersion = null;
            
            // The application label and version name come from the package manager. If the package
            // lookup fails, a warning is logged and both keys keep their previous values.
            try {
                String pkgName = ApiUtil.applicationContext.getPackageName();
                PackageManager pm = ApiUtil.applicationContext.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(pkgName, 0);
                appVersion = pInfo.versionName;
                String applicationName = pm.getApplicationLabel(
                        pm.getApplicationInfo(pkgName, 0)).toString();

                if (applicationName != null
                        && !applicationName.equals(get("applicationName"))) {
                    super.put("applicationName", applicationName);
                }
                if (appVersion != null
                        && !appVersion.equals(get("appVersion"))) {
                    super.put("appVersion", appVersion);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ApiUtil.logWarn(TAG, "Cannot load package info; will not be saved to installation");
            }

            // SDKのバージョン
            if (!"1.3.7".equals(get("sdkVersion"))) {
                super.put("sdkVersion", "1.3.7");
            }
        }
    }

    @Override
    protected final void persistToCache() {
        Context ctx = ApiUtil.applicationContext;
        synchronized (lock) {
            // Saves the full JSON under currentInstallation, the key that getCurrent and
            // getCurrentObjectId load from.
            cachedSave(ctx, "currentInstallation", toJSONObject());
        }

        /**
         * Update memory as well.
         */
        currentInstance = this;
    }

    // 宣言されていない例外をそのまま再送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without being declared. The
        // method always throws and never returns its declared RuntimeException.
        throw (T) thrown;
    }
    
    private static final String TAG = "com.calralix.cloud.mb.NCMBInstallation";
}
