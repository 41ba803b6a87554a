/*
 * Turns the HTTP response of an ApiRequest into the JSON object that the request later reads
 * through getJson. A 200 response whose body parses as JSON is stored on the request and written
 * to the shared API cache under the URL the request was sent to. Any other status, or a body that
 * is not JSON, leads to a second GET of the maintenance page under the app URI. In that case the
 * request gets a fallback object with code "-1" and a reason. ApiRequest.execute then calls
 * parseResult, which reads whichever object was set here.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;

/**
 * Holds the request whose JSON it sets, and the URL used as the cache key; execute passes the same
 * URL string it looked up in the cache.
 */
final class ApiResponseHandler implements ResponseHandler {
    private ApiRequest request;
    private String url;

    ApiResponseHandler(ApiRequest request, String url) {
        this.request = request;
        this.url = url;
    }

    /*
     *  Parse the result from http response, and store the content to cache.
     * @param response http response.
     * @return json object if it has valid content, else an error json object.
     */
    private JSONObject parseResponse(final HttpResponse response) throws IOException {
        final int statusCode = response.getStatusLine().getStatusCode();
        switch (statusCode) {
            case 200:
                // The raw text is kept so that it can be both parsed and cached; readCache
                // rebuilds the object from this text later.
                final String content = EntityUtils.toString(response.getEntity());
                BillingManager.noOp();
                try {
                    request.setJson(new JSONObject(content));

                    request.httpClient.getCookieStore().getCookies();

                    // Caching happens only after the body parsed, so a body that is not JSON is
                    // never written to the cache.
                    request.cache.putApiCache(url, content);
                    return request.getJson();
                } catch (JSONException e) {
                    // ignore invalid http response.
                    new StringBuilder("json error: ").append(response);
                    BillingManager.noOp();
                }
                break;
            default:
                // ignore cannot get valid response.
                new StringBuilder("http response error: ").append(statusCode).append(" / ").append(response);
                BillingManager.noOp();
                break;
        }

        // network processing error.
        final Uri maintenancePageUri = Uri.withAppendedPath(request.cache.getAppUri(), "elb/maintenance.html");
        // The maintenance check uses a new client without the basic auth credentials set on
        // request.httpClient; an IOException here leaves handleResponse and becomes a
        // RuntimeException in execute.
        final HttpGet maintenancePageRequest = new HttpGet(maintenancePageUri.toString());
        final HttpClient maintenancePageClient = new DefaultHttpClient();
        final HttpResponse maintenancePageResponse = maintenancePageClient.execute(maintenancePageRequest);
        // return special json object
        request.setJson(new JSONObject());
        try {
            request.getJson().put("code", "-1");
            // Only a 200 from the maintenance page counts as maintenance; any other status is
            // reported as a network error.
            if (maintenancePageResponse.getStatusLine().getStatusCode() == 200) {
                // maintenance
                request.getJson().put("reason", "under maintenance");
            } else {
                // network processing error
                request.getJson().put("reason", "internal network processing error");
            }
        } catch (JSONException e1) {
            // never invoked
            throw new RuntimeException(e1);
        }

        return request.getJson();
    }

    @Override
    public final Object handleResponse(HttpResponse response) throws IOException {
        return parseResponse(response);
    }
}
