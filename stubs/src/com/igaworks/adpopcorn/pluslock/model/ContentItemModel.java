/*
 * Stand-in for IGAWorks' pluslock ContentItemModel (an ad service, not rebuilt): one lock-screen
 * card, as JsonConverter reads it; the card view shows its image URL.
 */
package com.igaworks.adpopcorn.pluslock.model;

public class ContentItemModel {

	private int contentsType;
	private String imageUrl;
	private String impressionUrl;
	private String inHouseDeepLink;
	private int inHouseType;
	private String redirectUrl;
	private String participationStep;
	private String rewardCondition;
	private int campaignType;
	private String packageName;
	private String auth;
	private String campaignName;
	private long rewardQuantity;
	private String contentsKey;
	private boolean hasReward;
	private String clickReportUrl;
	private String pushDescription;
	private String pushTitle;
	private long pushValidDateTimeTicks;

	public void setContentsType(int contentsType) { this.contentsType = contentsType; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getImageUrl() { return imageUrl; }
	public void setImpressionUrl(String impressionUrl) { this.impressionUrl = impressionUrl; }
	public void setInHouseDeepLink(String inHouseDeepLink) { this.inHouseDeepLink = inHouseDeepLink; }
	public void setInHouseType(int inHouseType) { this.inHouseType = inHouseType; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
	public void setParticipationStep(String participationStep) { this.participationStep = participationStep; }
	public void setRewardCondition(String rewardCondition) { this.rewardCondition = rewardCondition; }
	public void setCampaignType(int campaignType) { this.campaignType = campaignType; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public void setAuth(String auth) { this.auth = auth; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public void setRewardQuantity(long rewardQuantity) { this.rewardQuantity = rewardQuantity; }
	public void setContentsKey(String contentsKey) { this.contentsKey = contentsKey; }
	public void setHasReward(boolean hasReward) { this.hasReward = hasReward; }
	public void setClickReportUrl(String clickReportUrl) { this.clickReportUrl = clickReportUrl; }
	public void setPushDescription(String pushDescription) { this.pushDescription = pushDescription; }
	public void setPushTitle(String pushTitle) { this.pushTitle = pushTitle; }
	public void setPushValidDateTimeTicks(long pushValidDateTimeTicks) { this.pushValidDateTimeTicks = pushValidDateTimeTicks; }
}
