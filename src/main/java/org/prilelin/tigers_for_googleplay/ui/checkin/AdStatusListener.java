/*
 * Handles ad load results for a GachaFragment. A received ad makes its ad container visible. A
 * failure for exceeding the limit or for needing a connection hides the container, and any other
 * failure calls start on the fragment's ad view again.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.util.Log;
import android.view.View;

import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

/**
 * 広告が読み込みに成功、もしくは失敗した時のリスナ
 *
 */
final class AdStatusListener extends ADGListener {

    private GachaFragment fragment;

    AdStatusListener(GachaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
        Log.d("ADGListener", "onFailedToReceiveAd");
        // Only these two codes stop retrying. Every other error code calls adView.start() again
        // each time this callback fires.
        switch (errorCode) {
            case EXCEED_LIMIT:
            case NEED_CONNECTION:
                fragment.adContainer.setVisibility(View.GONE);
                break;
            default:
                fragment.adView.start();
                break;
        }
    }

    @Override
    public final void onOpenUrl() {
        Log.d("ADGListener", "onOpenUrl");
    }

    @Override
    public final void onReceiveAd() {
        Log.d("ADGListener", "onReceiveAd");
        fragment.adContainer.setVisibility(View.VISIBLE);
    }
}
