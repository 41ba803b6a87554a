/*
 * Stand-in for IGAWorks' pluslock ContentsInfoModel (an ad service, not rebuilt):
 * the contents settings JsonConverter reads.
 */
package com.igaworks.adpopcorn.pluslock.model;

public class ContentsInfoModel {

	private String contents;
	private String contentsRollingOrder;
	private int gauge;
	private boolean hasGauge;
	private long validDateTimeTicks;
	private long rpl;
	private String maxGaugeReward;
	private String rewardUnit;
	private String defaultImg;

	public void setContents(String contents) { this.contents = contents; }
	public void setContentsRollingOrder(String contentsRollingOrder) { this.contentsRollingOrder = contentsRollingOrder; }
	public void setGauge(int gauge) { this.gauge = gauge; }
	public void setHasGauge(boolean hasGauge) { this.hasGauge = hasGauge; }
	public void setValidDateTimeTicks(long validDateTimeTicks) { this.validDateTimeTicks = validDateTimeTicks; }
	public void setRpl(long rpl) { this.rpl = rpl; }
	public void setMaxGaugeReward(String maxGaugeReward) { this.maxGaugeReward = maxGaugeReward; }
	public void setRewardUnit(String rewardUnit) { this.rewardUnit = rewardUnit; }
	public void setDefaultImg(String defaultImg) { this.defaultImg = defaultImg; }
}
