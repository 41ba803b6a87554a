/*
 * Version-check result holding a version id and eleven JSONObject difference sets. The place,
 * place category, card, rare level and place special sets each come as an added-or-updated set and
 * a deleted set, and photos has only the added-or-updated set. No parsing happens here: every
 * field is stored and returned by reference, so changes to a returned object show in the model.
 */
package org.prilelin.tigers_for_googleplay.model;

import org.json.JSONObject;

/**
 * Any set that was never given reads null, so callers need a null check before using it.
 */
public class VerModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 2971647315269774783L;

	/** 返却コード：差分データあり. */
	public static final String RETURN_CODE_EXIST_DIFFERENTIAL_DATA = "R0001";

	/** バージョンID. */
	private long versionId;

	/** 追加、更新があった名場面差分データ. */
	private JSONObject places;

	/** 削除があった名場面差分データ. */
	private JSONObject delPlaces;

	/** 追加、更新があった名場面カテゴリ差分データ. */
	private JSONObject placeCategories;

	/** 削除があった名場面カテゴリ差分データ. */
	private JSONObject delPlaceCategories;

	/** 追加、更新があった名場面写真差分データ. */
	private JSONObject photos;

	/** 追加、更新があったカード差分データ. */
	private JSONObject cards;

	/** 削除があったカード差分データ. */
	private JSONObject delCards;

	/** 追加、更新があったレアリティ差分データ. */
	private JSONObject rareLevels;

	/** 削除があったレアリティ差分データ. */
	private JSONObject delRareLevels;

	/** 追加、更新があった特殊場面差分データ. */
	private JSONObject placeSpecials;

	/** 削除があった特殊場面差分データ. */
	private JSONObject delPlaceSpecials;

	/**
	 * 差分データが存在するとtrueを返します。
	 * @return true:差分あり false:差分なし
	 */
	public boolean existDifferentialData() {
		// Only "R0001" counts. "R0000" or null gives false, even though isOk is true for "R0000".
		return (getReturnCode() != null) && getReturnCode().equals(VerModel.RETURN_CODE_EXIST_DIFFERENTIAL_DATA);
	}

	public JSONObject getCards() {
		return this.cards;
	}

	public JSONObject getDelCards() {
		return this.delCards;
	}

	public JSONObject getDelPlaceCategories() {
		return this.delPlaceCategories;
	}

	public JSONObject getDelPlaceSpecials() {
		return this.delPlaceSpecials;
	}

	public JSONObject getDelPlaces() {
		return this.delPlaces;
	}

	public JSONObject getDelRareLevels() {
		return this.delRareLevels;
	}

	public JSONObject getPhotos() {
		return this.photos;
	}

	public JSONObject getPlaceCategories() {
		return this.placeCategories;
	}

	public JSONObject getPlaceSpecials() {
		return this.placeSpecials;
	}

	public JSONObject getPlaces() {
		return this.places;
	}

	public JSONObject getRareLevels() {
		return this.rareLevels;
	}

	/**
	 * Reads 0 until setVersionId is called.
	 */
	public long getVersionId() {
		return this.versionId;
	}

	/**
	 * Setters accept null, which then reads the same as a set that was never given.
	 */
	public void setCards(JSONObject cards) {
		this.cards = cards;
	}

	public void setDelCards(JSONObject delCards) {
		this.delCards = delCards;
	}

	public void setDelPlaceCategories(JSONObject delPlaceCategories) {
		this.delPlaceCategories = delPlaceCategories;
	}

	public void setDelPlaceSpecials(JSONObject delPlaceSpecials) {
		this.delPlaceSpecials = delPlaceSpecials;
	}

	public void setDelPlaces(JSONObject delPlaces) {
		this.delPlaces = delPlaces;
	}

	public void setDelRareLevels(JSONObject delRareLevels) {
		this.delRareLevels = delRareLevels;
	}

	public void setPhotos(JSONObject photos) {
		this.photos = photos;
	}

	public void setPlaceCategories(JSONObject placeCategories) {
		this.placeCategories = placeCategories;
	}

	public void setPlaceSpecials(JSONObject placeSpecials) {
		this.placeSpecials = placeSpecials;
	}

	public void setPlaces(JSONObject places) {
		this.places = places;
	}

	public void setRareLevels(JSONObject rareLevels) {
		this.rareLevels = rareLevels;
	}

	public void setVersionId(long versionId) {
		this.versionId = versionId;
	}

}
