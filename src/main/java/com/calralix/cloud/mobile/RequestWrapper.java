/*
 * Wraps an HttpClient request and exposes its method, URI, headers, body stream and content type.
 * The entity is captured once in the constructor and only for requests that carry one, so for any
 * other request getContent and getContentType return null.
 */
package com.calralix.cloud.mobile;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * HttpUriRequest Wrapperクラス.
 * 
 */
final class RequestWrapper {

	private HttpUriRequest request;

	private HttpEntity entity;

	/**
	 * コンストラクタ.
	 */
	public RequestWrapper(HttpUriRequest request) {
		this.request = request;
		// A body set on the request after construction is not seen by this wrapper.
		if (request instanceof HttpEntityEnclosingRequest) {
			this.entity = ((HttpEntityEnclosingRequest) request).getEntity();
		}
	}

	public String getMethod() {
		return this.request.getRequestLine().getMethod();
	}

	public String getHeader(String headerName) {
		Header header = this.request.getFirstHeader(headerName);
		// Only the first header with that name is used; a missing header gives null.
		return header == null ? null : header.getValue();
	}

	public void setHeader(String headerName, String value) {
		this.request.setHeader(headerName, value);
	}

	public String getUri() {
		return this.request.getURI().toString();
	}

	public InputStream getContent() throws IOException {
		return this.entity == null ? null : this.entity.getContent();
	}

	public String getContentType() {
		String ret = null;
		if (this.entity != null) {
			Header contentType = this.entity.getContentType();
			if (contentType != null) {
				ret = contentType.getValue();
			}
		}
		return ret;
	}
}
