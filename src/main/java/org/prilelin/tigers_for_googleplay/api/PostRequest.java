/*
 * Base for POST calls: the URL is the endpoint URI plus an optional query, and the request is
 * marked as JSON. The body itself is attached later by execute from setBodyText or setBody.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.content.Context;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http Post request.
 *
 */
public abstract class PostRequest extends ApiRequest {

	/**
	 * The default buildQuery returns "", so a subclass that does not override it posts to the bare
	 * endpoint URI.
	 */
	public PostRequest(Context context, String uriPath, Class responseType) {
		super(context, uriPath, responseType);
	}

	@Override
	public HttpRequestBase createRequest() {
		final HttpPost post = new HttpPost(getUri().toString() + buildQuery());
        // Header for the JSON text body; ImageRequest overrides createRequest to leave it out.
        post.addHeader("Content-type", "application/json; charset=utf-8");
        return post;
	}

	/**
	 * Build HTTP query
	 */
	public String buildQuery() { return ""; }

}
