/*
 * Base for GET calls: the URL is the endpoint URI followed by the query string that the subclass
 * builds, so buildQuery must include its leading "?". The full URL also serves as the cache key.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http Get request.
 * 
 */
public abstract class GetRequest extends ApiRequest {

	public GetRequest(Context context, String uriPath, Class responseType) {
		super(context, uriPath, responseType);
	}

    @Override
	public final HttpRequestBase createRequest() {
		return new HttpGet(getUri().toString() + this.buildQuery());
	}

	/**
	 * Build HTTP query
	 */
	public abstract String buildQuery();

}
