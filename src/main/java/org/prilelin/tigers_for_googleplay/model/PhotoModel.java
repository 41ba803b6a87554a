/*
 * Adds the detail-page URL of a posted photo to the shared result fields of CommonResultModel.
 */
package org.prilelin.tigers_for_googleplay.model;

/**
 * 写真投稿APIの結果データモデル.
 *
 */
public class PhotoModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 1L;

	/** 投稿した写真の詳細ページURL. */
	private String url;

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
