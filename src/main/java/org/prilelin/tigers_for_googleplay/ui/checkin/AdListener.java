/*
 * Reacts to banner ad load results for a CardGalleryFragment by changing its bannerContainer and
 * bannerAd fields directly, so that fragment must have both set before an ad result arrives.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;

import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

/**
 * 広告取得結果のリスナー
 */
final class AdListener extends ADGListener {
    private CardGalleryFragment fragment;

    AdListener(final CardGalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveAd() {
        fragment.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailedToReceiveAd(final ADGConsts.ADGErrorCode errorCode) {
        // EXCEED_LIMIT and NEED_CONNECTION hide the banner area; every other error code calls
        // bannerAd.start() again.
        switch (errorCode) {
            case EXCEED_LIMIT:
            case NEED_CONNECTION:
                fragment.bannerContainer.setVisibility(View.GONE);
                break;

            default:
                fragment.bannerAd.start();
                break;
        }
    }

    @Override
    public final void onOpenUrl() {
    }
}
