/*
 * Result holding one list created with the object; the getter returns that same list, so callers
 * fill it in place. The raw List does not check element types.
 */
package org.prilelin.tigers_for_googleplay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 写真の枚数取得のAPIのデータモデル.
 *
 */
public class TrainSearchModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 513851305776029814L;

	/** 写真枚数モデルリスト. */
	private final List photoCountModels = new ArrayList();

	/**
	 * 写真枚数モデルリストを取得します。
	 * @return 写真枚数モデルリスト
	 */
	public List getPhotoCountModels() {
		return this.photoCountModels;
	}

}
