/*
 * Stand-in for the Ad Generation SDK (an ad service, not rebuilt): an interstitial that never has
 * an ad. preload() reports NEED_CONNECTION to the listener on the main thread; show() and
 * dismiss() have nothing to show or close.
 */
package com.socdm.d.adgeneration.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.socdm.d.adgeneration.ADGConsts;

public class ADGInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private String locationId;

    public ADGInterstitial(Context context) {
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setSpan(int span) {
    }

    public void setSpan(int span, boolean isPercentage) {
    }

    public void setPreventAccidentalClick(boolean prevent) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void preload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
            }
        });
    }

    public void show() {
    }

    public void dismiss() {
    }
}
