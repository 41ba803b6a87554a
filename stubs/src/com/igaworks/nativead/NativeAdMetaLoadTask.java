/*
 * Stand-in for IGAWorks' delayed native ad meta list request (an ad service, not rebuilt): asks
 * again once the SDK has had time to initialize.
 */
package com.igaworks.nativead;

import android.content.Context;

class NativeAdMetaLoadTask implements Runnable {
	private final Context context;
	private final String campaignKey;
	private final IgawNativeAdExtensionListener listener;

	NativeAdMetaLoadTask(Context context, String campaignKey, IgawNativeAdExtensionListener listener) {
		this.context = context;
		this.campaignKey = campaignKey;
		this.listener = listener;
	}

	public void run() {
		IgawNativeAdExtension.loadNativeAdMetaList(context, campaignKey, listener);
	}
}
