/*
 * Reacts to interstitial ad events by driving the fragment's adDialog. The dialog is shown only
 * once an ad has been received. It is dismissed when the ad fails to load or when a() runs.
 * Opening an ad URL is only logged and leaves the dialog as it is.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.util.Log;

import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;

/**
 * 広告インタースティシャルリスナー
 * 
 */
final class AdInterstitialListener extends com.socdm.d.adgeneration.interstitial.a_2 {
	/** フラグメント */
	private CheckinFragment fragment;

	/**
	 * インストラクタ
	 * 
	 * @param fragment
	 *            フラグメント画面
	 */
	AdInterstitialListener(CheckinFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * インタースティシャルを閉じる
	 */
	@Override
	public final void a() {
		Log.d("ADG", "onCloseInterstitial");
		fragment.adDialog.dismiss();
	}

	/**
	 * 広告の取得を失敗した
	 * 
	 * @param gErrorCode
	 *            エラーコード
	 */
	@Override
	public final void onFailedToReceiveAd(ADGErrorCode gErrorCode) {
		Log.d("ADG", "onFailedToReceiveAd");
		fragment.adDialog.dismiss();
	}

	/**
	 * 広告のURLを開いた時
	 */
	@Override
	public final void onOpenUrl() {
		Log.d("ADG", "onOpenUrl");
	}

	/**
	 * 広告の取得を成功した
	 */
	@Override
	public final void onReceiveAd() {
		// 広告のの取得既に成功しましたので、ダイアログを表示する
		fragment.adDialog.show();
		Log.d("ADG", "onReceiveAd");
	}
}
