/*
 * Stand-in for IGAWorks' CampaignInfo (an ad service, not rebuilt): a campaign's tracking URL.
 */
package com.igaworks.displayad.model;

public class CampaignInfo {

	private final String trackingUrl;

	public CampaignInfo(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}
}
