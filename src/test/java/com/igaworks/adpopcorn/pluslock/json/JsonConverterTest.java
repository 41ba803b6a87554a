/*
 * Robolectric test of JsonConverter.parseContents, which builds ContentItemModel cards from a JSON
 * array of contents. Four entries go in and two are expected out, in input order, and malformed
 * text must give an empty list rather than an exception.
 */
package com.igaworks.adpopcorn.pluslock.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igaworks.adpopcorn.pluslock.model.ContentItemModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock-screen ad SDK copy turning a contents answer into card models. */
@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

	@Test
	public void parseContentsKeepsCardsAndOnlyInstallCampaignsOfAppsNotInstalled() {
		Context context = RuntimeEnvironment.getApplication();
		String json = "["
				+ "{\"ContentsType\":1,\"ImageURL\":\"a.png\",\"RewardCampaignInfo\":{\"Type\":1,\"CampaignName\":\"A\"}},"
				// the campaign info may come as a string holding JSON
				+ "{\"ImageURL\":\"b.png\",\"RewardCampaignInfo\":\"{\\\"Type\\\":6,\\\"PackageName\\\":\\\"com.example.absent\\\"}\"},"
				+ "{\"ImageURL\":\"c.png\",\"RewardCampaignInfo\":{\"Type\":7,\"PackageName\":\"" + context.getPackageName() + "\"}},"
				+ "{\"ImageURL\":\"d.png\",\"RewardCampaignInfo\":{\"Type\":6}}]";

		ArrayList contents = JsonConverter.parseContents(context, json);

		// Entries a (Type 1) and b (Type 6 with an absent package) are kept. Entry c names the
		// running app's own package, so it counts as installed, and d gives no package; both are
		// dropped.
		assertEquals(2, contents.size());
		assertEquals("a.png", ((ContentItemModel) contents.get(0)).getImageUrl());
		assertEquals("b.png", ((ContentItemModel) contents.get(1)).getImageUrl());
		assertTrue(JsonConverter.parseContents(context, "not json").isEmpty());
	}
}
