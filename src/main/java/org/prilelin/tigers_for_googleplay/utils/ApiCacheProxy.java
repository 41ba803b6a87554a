/*
 * Serializable pair of a token and a CacheEntry, both final and set only through the
 * package-private constructor.
 */
package org.prilelin.tigers_for_googleplay.utils;

import java.io.Serializable;

/**
 * apicache.dat に書き出すキャッシュ. トークンとキャッシュを持つ.
 */
final class ApiCacheProxy implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String token;
	private final CacheEntry entry;

	ApiCacheProxy(String token, CacheEntry entry) {
		this.token = token;
		this.entry = entry;
	}
}
