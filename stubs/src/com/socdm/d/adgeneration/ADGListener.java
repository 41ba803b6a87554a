/*
 * Stand-in for the Ad Generation SDK (an ad service, not rebuilt): the banner listener.
 */
package com.socdm.d.adgeneration;

public abstract class ADGListener {

    public ADGListener() {
    }

    public void onReceiveAd() {
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onOpenUrl() {
    }
}
