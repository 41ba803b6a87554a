/*
 * Ad listener for TrainSearchFragment: the ad container, hidden at creation, becomes visible when
 * an ad arrives, and load failures either hide it or trigger another try.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.util.Log;
import android.view.View;

import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;

final class PhotoAdListener extends ADGListener {

    private TrainSearchFragment fragment;

    PhotoAdListener(TrainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailedToReceiveAd(ADGErrorCode errorCode) {
        Log.d("ADGListener", "onFailedToReceiveAd");
        // Over the limit or without a connection, the container is hidden and no retry is made;
        // any other error calls start on the ad view again.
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
