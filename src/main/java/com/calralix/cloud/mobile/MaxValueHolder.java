/*
 * Callback base that keeps the largest Integer seen, replacing it only when a strictly larger
 * value arrives.
 */
package com.calralix.cloud.mobile;

/**
 * 最大値保持対応.
 */
public abstract class MaxValueHolder extends CallbackBase {
	private Integer maxValue;

	/**
	 * 最大値比較をしつつ、必要な場合にのみ更新.
	 */
	final void updateMax(Integer newValue) {
		if (newValue.intValue() > maxValue.intValue()) {
			this.maxValue = newValue;
		}
	}
}
