package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.utils.AppManager;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;
import org.prilelin.tigers_for_googleplay.utils.CacheEntry;

/**
 * API request object.
 */
@SuppressLint("DefaultLocale")
public abstract class ApiRequest {

    // applicationContext
    private Context context = null;
    // count of expire(millisec=minute*sec*1000)
    private final static long expire = 5 * 60 * 1000;
    // cache access.
    final AppManager cache = AppManager.getInstance();
    // RESTful api uri.
    private final Uri uri;
    // whether cached responses expire.
    private final boolean useCache;
    // cached http response.
    JSONObject cachedJson;
    // model class of the response.
    private final Class responseType;
    /**
     * Text body set via setBodyText; when non-empty it is sent instead of bodyBytes.
     */
    private String body;
    /**
     * Raw bytes body, sent only when body is empty or null and this array is non-empty.
     */
    private byte[] bodyBytes;
    DefaultHttpClient httpClient;

    /**
     * useCache is fixed at construction: when BillingManager.isSupported() is false, cached
     * entries never expire for this request.
     */
    public ApiRequest(Context context, String uriPath, Class responseType) {
        this.uri = Uri.withAppendedPath(cache.getAppUri(), uriPath);
        this.useCache = BillingManager.isSupported();
        this.context = context;
        this.responseType = responseType;
    }

    /**
     * Create new http request object.
     */
    public abstract HttpRequestBase createRequest();

    public final Context getContext() { return context; }

    /**
     * Perform API call.
     *
     * @param canCache read the response from cache if possible
     */
    public final CommonResultModel execute(boolean canCache) {
        // Labelled block so a cache hit can skip the network call yet still reach parseResult
        // below.
        network:
        try {
            // prepare the next request.
            prepare();

            // prepare runs first because it sets the body fields that are attached to this request
            // further down.
            final HttpRequestBase request = createRequest();
            request.setHeader(new BasicHeader(HTTP.USER_AGENT, ApiRequest.userAgent(context)));

            // Full request URI including the query string; this is the cache key for both reading
            // here and storing in ApiResponseHandler.
            final String uri = request.getURI().toString();
            if (canCache) {
                // read from http response if cached.
                cachedJson = this.readCache(uri);
                if (cachedJson != null) {
                    // cached, so skip the network call.
                    break network;
                }
            }

            // generate http client.
            httpClient = cache.newHttpClient();
            final String loginId = context.getString(R.string.basic_auth_user);
            final String loginPassword = context.getString(R.string.basic_auth_password);
            // Credentials are set only when the basic auth user string is non-empty; the password
            // is used as given.
            if (loginId.equals("") == false) {
                // set basic auth credentials if configured
                final UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(loginId, loginPassword);
                // Scope is the app host on port 443 only, so requests to any other port or host
                // get no credentials.
                final AuthScope basicScope = new AuthScope(cache.getAppUri().getHost(), 443);
                httpClient.getCredentialsProvider().setCredentials(basicScope, credentials);
            }

            // Setting a body is valid only when createRequest returns an HttpPost; on a GET the
            // cast throws ClassCastException.
            if (TextUtils.isEmpty(body) == false) {
                new StringBuilder("set body: ").append(body);
                BillingManager.noOp();
                final StringEntity json = new StringEntity(body, HTTP.UTF_8);
                json.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json;charset=UTF-8"));
                ((HttpPost) request).setEntity(json);
            } else if (bodyBytes != null && bodyBytes.length > 0) {
                ((HttpPost) request).setEntity(new ByteArrayEntity(bodyBytes));
            }

            new StringBuilder("ApiTemplate: perform: ").append(request.getURI());
            BillingManager.noOp();

            // the handler parses the response and caches it
            httpClient.execute(request, new ApiResponseHandler(this, uri));

        } catch (ClientProtocolException e) {
            // Network and protocol failures propagate unchecked; no result model is returned for
            // them.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // parse to common result model.
        CommonResultModel result;
        // Any exception from parseResult, including JSONException wrapped by subclasses, becomes
        // an internal error model instead of propagating.
        try {
            result = parseResult();
        } catch (Exception e) {
            result = CommonResultModel.createInternalError(this, e);
        }
        return result;
    }

    /**
     * Before execution, perform them.
     */
    public abstract void prepare();


    /**
     * Parse json body to result object.
     */
    public CommonResultModel parseResult() {
        final CommonResultModel model = newModel();
        applyReturnCode(model);
        return model;
    }

    /**
     * responseType must be a CommonResultModel subclass with an accessible no-argument
     * constructor, or this throws.
     */
    public final CommonResultModel newModel() {
        try {
            return (CommonResultModel) responseType.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * RESTful api uri of this request.
     */
    public final Uri getUri() {
        return uri;
    }

    /**
     * Get http cached response.
     */
    public final JSONObject getJson() {
        return cachedJson;
    }

    public final void setJson(JSONObject json) {
        cachedJson = json;
    }

    /**
     * Read cached json from memory cache or network cache.
     *
     * @return null if it not cached
     */
    public final JSONObject readCache(String uri) {
        // Once cachedJson is set it is returned for any uri, so re-executing the same instance
        // reuses the first response.
        if (cachedJson != null) {
            // already read this request.
            return cachedJson;
        }

        // get cached entry.
        final CacheEntry entry = cache.getApiCache(uri);

        // With useCache off, any stored entry counts; with it on, only entries younger than 5
        // minutes count. Example: stored at 1,000,000 ms, valid while now is below 1,300,000 ms.
        boolean isValid = false;
        if (useCache == false && entry != null) {
            // cache data never expires if useCache is off.
            isValid = true;
        }

        if (useCache && entry != null && entry.getTimestamp() > (System.currentTimeMillis() - expire)) {
            // cache data is valid if it not expired.
            isValid = true;
        }

        // Unparseable cached content is treated as a miss and null is returned.
        try {
            if (isValid) {
                cachedJson = new JSONObject(entry.getContent());
                return cachedJson;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Unlike readCache, returns expired entries too, marked with "is_expired" set to true; null
     * only when nothing is stored or the content is not JSON.
     */
    public final JSONObject readCacheWithExpiry(String uri) {
        if (cachedJson != null) {
            // already read this request.
            return cachedJson;
        }

        // get cached entry.
        final CacheEntry entry = cache.getApiCache(uri);
        if (entry == null) {
            return null;
        }

        try {
            cachedJson = new JSONObject(entry.getContent());
            // An entry exactly 300,000 ms old already counts as expired, the same boundary
            // readCache uses.
            if (entry.getTimestamp() <= (System.currentTimeMillis() - expire)) {
                // cache data is invalid if it expired.
                cachedJson.put("is_expired", true);
            }
            return cachedJson;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * URL string of this request.
     */
    public final String getUrl() {
        // Builds a fresh request, so the result must match the key execute uses; it depends on
        // buildQuery and therefore on subclass fields.
        return createRequest().getURI().toString();
    }

    /**
     * Invalidate cache to external call.
     */
    public final void invalidateCache() {
        // Subclass constructors must call this after assigning the fields buildQuery reads, or the
        // wrong key is removed.
        cache.removeApiCache(getUrl());
    }

    /**
     * Set post data.
     */
    public final void setBodyText(String bodyText) {
        this.body = bodyText;
    }

    /**
     * Set post data.
     */
    public final void setBody(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    /**
     * Apply "code" member to model object.
     */
    public final void applyReturnCode(CommonResultModel model) {
        final JSONObject json = cachedJson;
        if (json == null) {
            return;
        }

        try {
            // A response without "code" gets return code "R"; a JSONException leaves the model's
            // return code unchanged.
            model.setReturnCode(cachedJson.has("code") ? cachedJson.getString("code") : "R");
            // readCacheWithExpiry marks an expired cache entry with "is_expired".
            model.setExpired(cachedJson.optBoolean("is_expired"));
        } catch (JSONException e) {
        }
    }

    /**
     * Get user agent
     *
     * @param context application context
     */
    public static String userAgent(Context context) {
        // Fallback returned when the package lookup or formatting throws.
        String userAgent = "StDKAndroidApp";

        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            String versionName = info.versionName;
            int versionCode = info.versionCode;
            String brand = Build.BRAND;
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String androidOsVersion = Build.VERSION.RELEASE;
            int androidSdkInt = Build.VERSION.SDK_INT;

            // Example: versionName "1.2", versionCode 5 gives "TigersApp-Android/1.2/5/UnitInfo/"
            // followed by brand, manufacturer, model, OS release and SDK level.
            userAgent = String.format("TigersApp-Android/%s/%d/UnitInfo/%s/%s/%s/%s/%d",
                    versionName, versionCode, brand, manufacturer, model, androidOsVersion, androidSdkInt);
        } catch (final Exception e) {}

        return userAgent;
    }
}
