/*
 * Immutable serializable record of a cached API body and its timestamp; the fixed serialVersionUID
 * keeps stored entries readable while the field layout stays unchanged.
 */
package org.prilelin.tigers_for_googleplay.utils;

import java.io.Serializable;

/**
 * APIレスポンスのキャッシュ. 保存した時刻と本文を持つ.
 */
public final class CacheEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long timestamp;
	private final String content;

	public CacheEntry(long timestamp, String content) {
		this.timestamp = timestamp;
		this.content = content;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getContent() {
		return this.content;
	}
}
