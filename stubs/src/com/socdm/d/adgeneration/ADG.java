/*
 * Stand-in for the Ad Generation SDK (an ad service, not rebuilt): a banner view that never has
 * an ad. start() reports NEED_CONNECTION to the listener on the main thread, so the app shows its
 * fallback images; stop() cancels a pending report.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {

    public enum AdFrameSize {
        SP
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noAd = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
        }
    };
    private ADGListener listener;
    private String locationId;
    private AdFrameSize frameSize;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize frameSize) {
        this.frameSize = frameSize;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
    }

    public void setFillerRetry(boolean retry) {
    }

    public void start() {
        handler.removeCallbacks(noAd);
        handler.post(noAd);
    }

    public void stop() {
        handler.removeCallbacks(noAd);
    }
}
