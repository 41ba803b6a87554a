/*
 * Adds the card id returned by the gacha API to the shared result fields that CommonResultModel
 * carries.
 */
package org.prilelin.tigers_for_googleplay.model;

/**
 * ガチャAPIの結果データモデル.
 *
 */
public class GachaCardModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 1L;

	/** 引いたカードのID. */
	private int cardId;

	public int getCardId() {
		return this.cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
}
