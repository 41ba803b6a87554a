/*
 * Adds the file name that the server gave an uploaded image to the shared result fields of
 * CommonResultModel.
 */
package org.prilelin.tigers_for_googleplay.model;

/**
 * 画像アップロードAPIの結果データモデル.
 *
 */
public class ImageModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 1L;

	/** サーバーに保存された画像のファイル名. */
	private String fileName;

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
