package org.prilelin.tigers_for_googleplay.model;

import java.io.Serializable;

/**
 * カード取得（チェックイン）APIの結果データモデル.
 */
public class CheckinModel extends CommonResultModel implements Serializable {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 466358811641077790L;

	/** 返却コード：既に取得済み. */
	public static final String RETURN_CODE_ALREADY_CHECKIN = "R0000";

	/** 返却コード：通常チェックイン. */
	public static final String RETURN_CODE_NORMAL_CHECKIN = "R0001";

	/** 返却コード：スペシャルチェックイン. */
	public static final String RETURN_CODE_SPECIAL_CHECKIN = "R0002";

	/** カードID. */
	private int cardId;

	/** ポイント. */
	private int point;

	/**
	 * カードIDを取得します。
	 * @return カードID
	 */
	public int getCardId() {
		return this.cardId;
	}

	/**
	 * ポイントを取得します。
	 * @return ポイント
	 */
	public int getPoint() {
		return this.point;
	}

	/**
	 * 返却コードが既に取得済みの場合にtrueを返却します。
	 * @return true:既に取得済み false:それ以外
	 */
	public boolean isAlreadyCheckin() {
		// The null check comes first, so a model with no return code answers false instead of
		// throwing.
		return (super.getReturnCode() != null) && super.getReturnCode().equals(RETURN_CODE_ALREADY_CHECKIN);
	}

	/**
	 * 返却コードが通常チェックインの場合にtrueを返却します。
	 * @return true:通常チェックイン false:それ以外
	 */
	public boolean isNormalCheckin() {
		return (super.getReturnCode() != null) && super.getReturnCode().equals(RETURN_CODE_NORMAL_CHECKIN);
	}

	/**
	 * 返却コードがスペシャルチェックインの場合にtrueを返却します。
	 * @return true:スペシャルチェックイン false:それ以外
	 */
	public boolean isSpecialCheckin() {
		return (super.getReturnCode() != null) && super.getReturnCode().equals(RETURN_CODE_SPECIAL_CHECKIN);
	}

	/**
	 * カードIDをセットします。
	 * @param cardId カードID
	 */
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	/**
	 * ポイントをセットします。
	 * @param point ポイント
	 */
	public void setPoint(int point) {
		this.point = point;
	}

}
