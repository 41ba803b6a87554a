/*
 * Adds the points held and the points one gacha draw costs to the shared result fields of
 * CommonResultModel. Both values are stored as given, and nothing here compares them.
 */
package org.prilelin.tigers_for_googleplay.model;

/**
 * ガチャポイントAPIの結果データモデル.
 *
 */
public class GachaPointModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 1L;

	/** 所持ポイント. */
	private int point;

	/** ガチャ1回に使うポイント. */
	private int usePoint;

	public int getPoint() {
		return this.point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getUsePoint() {
		return this.usePoint;
	}

	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}
}
