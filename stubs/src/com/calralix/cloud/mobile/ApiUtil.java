/*
 * Stand-in for the mobile-backend SDK's utilities (not in the tree): the settings given at
 * initialize (context, application key, client key), logging, the SDK's folder, the response cache
 * and the JSON encoding of query values.
 */
package com.calralix.cloud.mobile;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.SimpleTimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context and keys are static fields assigned elsewhere. checkContext throws until
 * applicationContext is set, and the cache helpers dereference it, so they also need it set first.
 * Responses are cached as files named by key in a responses folder inside the app's private SDK
 * folder. loadCache treats a file whose modification time is more than maxAge milliseconds old as
 * absent. encode turns Date, NCMBObject and Relation into typed JSON objects and passes other
 * values through unchanged.
 */
final class ApiUtil {

    static Context applicationContext = null;

    static String applicationKey = null;

    static String clientKey = null;

    private ApiUtil() {
    }

    static void checkContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("The SDK is not initialized; call initialize first.");
        }
    }

    static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /**
     * SDKのファイルを置くフォルダ
     */
    static File getCacheDir() {
        return applicationContext.getDir("NCMB", Context.MODE_PRIVATE);
    }

    static File getRootDir() {
        return getCacheDir();
    }

    private static File cacheFile(String key) {
        return new File(new File(getCacheDir(), "responses"), key);
    }

    static void saveCache(String key, String responseBody) {
        try {
            NCMBObject.writeToFile(cacheFile(key), new JSONObject(responseBody));
        } catch (JSONException e) {
            logWarn("com.calralix.cloud.mb.ApiUtil", "response is not JSON; not cached");
        }
    }

    /**
     * maxAgeミリ秒以内に保存したレスポンスを返します。なければnull。
     */
    static Object loadCache(String key, long maxAge) {
        File file = cacheFile(key);
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAge) {
            return null;
        }
        return NCMBObject.readFromFile(file);
    }

    static JSONObject encodeDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(new SimpleTimeZone(0, "GMT"));
        try {
            return new JSONObject().put("__type", "Date").put("iso", format.format(date));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 問い合わせの値をJSONの値にします。日付とオブジェクトは型付きのJSONになります。
     */
    static Object encode(Object value) throws JSONException {
        if (value instanceof Date) {
            return encodeDate((Date) value);
        }
        if (value instanceof NCMBObject) {
            NCMBObject object = (NCMBObject) value;
            return new JSONObject().put("__type", "Pointer")
                    .put("className", object.toJSONObject().optString("className"))
                    .put("objectId", object.getObjectId());
        }
        if (value instanceof Relation) {
            return ((Relation) value).toJson();
        }
        return value;
    }

    static String join(Collection items, String delimiter) {
        StringBuilder joined = new StringBuilder();
        for (Iterator i = items.iterator(); i.hasNext();) {
            joined.append(i.next());
            if (i.hasNext()) {
                joined.append(delimiter);
            }
        }
        return joined.toString();
    }

    static String jsonToString(JSONObject json) throws JSONException {
        return json.toString();
    }

    static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object describe(Object object, boolean verbose) {
        try {
            return encode(object);
        } catch (JSONException e) {
            return object.getClass().getName();
        }
    }
}
