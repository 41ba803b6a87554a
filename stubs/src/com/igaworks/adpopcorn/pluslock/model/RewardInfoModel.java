/*
 * Stand-in for IGAWorks' pluslock RewardInfoModel (an ad service, not rebuilt):
 * the reward settings JsonConverter reads.
 */
package com.igaworks.adpopcorn.pluslock.model;

public class RewardInfoModel {

	private int cph;
	private long rpl;

	public void setCph(int cph) { this.cph = cph; }
	public void setRpl(long rpl) { this.rpl = rpl; }
}
