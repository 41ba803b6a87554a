package com.calralix.cloud.mobile;

/**
 * Holds one part's headers and body for MultipartFormWriter.
 */
final /* package */class MultipartItem {

	//ヘッダー
	private HeaderList headers;
	//送信内容
	private TimedValue content;

	/**
	 * 送信内容の取得.
	 * 
	 * @return 送信内容.
	 */
	public TimedValue getContent() {
		return content;
	}

	public HeaderList getHeaders() {
		return headers;
	}
}
