package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.util.Log;
import android.view.View;

import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;

/**
 * Reveals the ad area only after an ad has been received.
 */
final class RevealAdListener extends ADGListener {

    private CardRevealFragment owner;

    RevealAdListener(CardRevealFragment owner) {
        this.owner = owner;
    }
    /**
     * Called when an ad failed for some reason
     * @param code ADGErrorCode
     */
    @Override
    public final void onFailedToReceiveAd(ADGErrorCode code) {
        Log.d("ADGListener", "onFailedToReceiveAd");
        switch (code) {
            // When the limit is reached or there is no connection, the ad area is hidden and no
            // new request is made. Every other error requests again through start.
            case EXCEED_LIMIT:
            case NEED_CONNECTION:
                this.owner.adContainer.setVisibility(View.GONE);
                break;
            default:
                this.owner.adView.start();
                break;
        }
    }

    /**
     * Called when an ad was loaded.
     */
    @Override
    public final void onReceiveAd() {
        Log.d("ADGListener", "onReceiveAd");
        this.owner.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Called when an ad redirects to browser.
     */
    @Override
    public final void onOpenUrl() {
        Log.d("ADGListener", "onOpenUrl");
    }
}
