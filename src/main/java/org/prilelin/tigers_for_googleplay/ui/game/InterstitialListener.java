/*
 * Relays the interstitial's load results to the owning GameStatusFragment: it shows the ad once
 * received and dismisses it on failure.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import com.socdm.d.adgeneration.ADGConsts;

final class InterstitialListener extends com.socdm.d.adgeneration.interstitial.a_2 {
	private GameStatusFragment owner;

	InterstitialListener(GameStatusFragment fragment) {
		owner = fragment;
	}

	/**
	 * owner.interstitial is assigned before preload starts, so it is set when this runs.
	 */
	@Override
	public void onReceiveAd() {
		/**
		 * 広告の読み込み完了時にインタースティシャルを表示させます。
		 */
		owner.interstitial.show();
	}

	@Override
	public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
		// 広告読み込み失敗
		owner.interstitial.dismiss();
	}

	@Override
	public void a() {
		/** 広告を閉じます。 */
		owner.interstitial.dismiss();
	}

	@Override
	public void onOpenUrl() {

	}
}
