/*
 * Drives AdDialogFragment's adContainer from ad events: an arriving ad shows the container, and a
 * limit or connection error hides it.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.view.View;

import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;

/**
 * AD-Generation広告のステータスを管理
 * 
 */
final class AdStateListener extends ADGListener {
	private AdDialogFragment fragment;
	AdStateListener(AdDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 取得失敗した場合のエラーごとの処理
	 */
	@Override
	public final void onFailedToReceiveAd(ADGErrorCode errorCode) {
		switch (errorCode) {
		case EXCEED_LIMIT:
			fragment.adContainer.setVisibility(View.GONE);
			return;
		case NEED_CONNECTION:
			fragment.adContainer.setVisibility(View.GONE);
			return;
		default:
			break;
		}
		// Any other error code falls through to here and starts the same ad view again, leaving
		// the container's visibility as it was.
		fragment.adView.start();
	}

	/**
	 * 広告内のリンク先を開いた
	 */
	@Override
	public final void onOpenUrl() {
		// 何もしない
	}

	/**
	 * 広告を受け取った
	 */
	@Override
	public final void onReceiveAd() {
		fragment.adContainer.setVisibility(View.VISIBLE);
	}
}
