package com.calralix.cloud.mobile;

/**
 * ヘッダーペア.
 */
final class HeaderPair {

	//ヘッダー名
	private String name;
	//ヘッダーの値
	private String value;

	/**
	 * ヘッダー名の取得
	 * 
	 * @return ヘッダー名.
	 */
	public String getName() {
		return name;
	}

	/**
	 * ヘッダー値の取得.
	 * 
	 * @return ヘッダー値
	 */
	public String getValue() {
		return value;
	}

	/**
	 * ToString.
	 */
	@Override
	public String toString() {
		// Same "name: value" shape as a header line, without the CRLF.
		return name + ": " + value;
	}
}
