/*
 * Stand-in for IGAWorks' pluslock RewardHistoryModel (an ad service, not rebuilt):
 * the reward history JsonConverter reads.
 */
package com.igaworks.adpopcorn.pluslock.model;

public class RewardHistoryModel {

	private int gauge;
	private String point;
	private String unit;
	private boolean hasGauge;

	public void setGauge(int gauge) { this.gauge = gauge; }
	public void setPoint(String point) { this.point = point; }
	public void setUnit(String unit) { this.unit = unit; }
	public void setHasGauge(boolean hasGauge) { this.hasGauge = hasGauge; }
}
