/*
 * Stand-in for IGAWorks' PopupDialog (an ad service, not rebuilt): an empty dialog in the given
 * theme; no campaign art is shown.
 */
package com.igaworks.displayad.activity;

import android.app.Dialog;
import android.content.Context;

import com.igaworks.displayad.model.CampaignInfo;

public class PopupDialog extends Dialog {

	public PopupDialog(Context context, int theme, CampaignInfo campaignInfo, String adPayload) {
		super(context, theme);
	}
}
