/*
 * Initializes the mobile backend SDK and registers the device for push notifications when built
 * with a Context; the no-argument constructor does nothing. Steps run in order: SDK setup, push
 * settings, registration of the current installation, then a default callback bound to
 * MainActivity.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.content.Context;

import com.calralix.cloud.mobile.NCMBInstallation;
import com.calralix.cloud.mobile.PushReceiver;
import com.calralix.cloud.mobile.r;

/**
 * mBaaS関係の初期化を行うクラス
 */
public final class BaasInitializer {

    /**
     * 何も初期化しないコンストラクタ。
     */
    public BaasInitializer() {
    }

    /**
     * mBaaSの初期化とプッシュ通知の登録を行うコンストラクタ.
     *
     * @param context Application Context
     */
    public BaasInitializer(final Context context) {
        r.a(context,
                "YOUR_APPLICATION_KEY",
                "YOUR_CLIENT_KEY");

        PushReceiver.setCancelCanonicalId(context);

        final NCMBInstallation installation = NCMBInstallation.getCurrent();
        // The callback gets this same installation object, so once registration completes it can
        // save it with the values set here.
        installation.registerForPush("YOUR_SENDER_ID", new ConnectionCheckCallback(installation));
        PushReceiver.saveDefaultCallback(context, MainActivity.class);
    }
}
