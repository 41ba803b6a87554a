/*
 * Keeps headers as an ordered list plus an index keyed by lower-cased name, with each key holding
 * every pair of that name. getHeader lower-cases the requested name the same way and returns the
 * first pair, or null when there is none, while iteration walks the list in order without allowing
 * changes.
 */
package com.calralix.cloud.mobile;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ヘッダー一覧オブジェクト.
 */
final class HeaderList implements Iterable<HeaderPair> {

	//ヘッダー一覧
	private List<HeaderPair> headerList;
	//ヘッダー一覧のindex
	private Map<String, List<HeaderPair>> headerIndex;

	/**
	 * ヘッダーを取得する.
	 * 
	 * @param name
	 *            ヘッダー名
	 * @return ヘッダーのペア or null
	 */
	public HeaderPair getHeader(String name) {
		name = name.toLowerCase(Locale.US);
		List headers = headerIndex.get(name);
		if ((headers == null) || (headers.isEmpty())) {
			return null;
		}
		return (HeaderPair) headers.get(0);
	}

	@Override
	public Iterator<HeaderPair> iterator() {
		return Collections.unmodifiableList(headerList).iterator();
	}

	/**
	 * ヘッダーのToString.
	 */
	@Override
	public String toString() {
		return headerList.toString();
	}
}
