/*
 * Stand-in for IGAWorks' pluslock AppDetailModel (an ad service, not rebuilt):
 * the app details JsonConverter reads.
 */
package com.igaworks.adpopcorn.pluslock.model;

public class AppDetailModel {

	private String landscapeImageUrl;
	private String iconImageUrl;
	private String name;
	private String desc;
	private String videoUrl;
	private String redirectUrl;
	private double averageRating;
	private String numberOfDownloads;
	private int adType;
	private String clickAction;

	public void setLandscapeImageUrl(String landscapeImageUrl) { this.landscapeImageUrl = landscapeImageUrl; }
	public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }
	public void setName(String name) { this.name = name; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
	public void setAverageRating(double averageRating) { this.averageRating = averageRating; }
	public void setNumberOfDownloads(String numberOfDownloads) { this.numberOfDownloads = numberOfDownloads; }
	public void setAdType(int adType) { this.adType = adType; }
	public void setClickAction(String clickAction) { this.clickAction = clickAction; }
}
