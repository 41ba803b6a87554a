/*
 * Turns a connectivity-change broadcast into the EventuallyManager's active flag. The flag is
 * false when the intent reports no connectivity; otherwise it takes ConnectivityMonitor's current
 * isConnected result.
 */
package com.calralix.cloud.mobile;

import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * ネットワーク接続状態監視
 * 
 */
final class ConnectivityHandler {

    private EventuallyManager listener;

    /**
    * コンストラクタ
    * @param manager EventuallyManagerインスタンス
    */
    ConnectivityHandler(EventuallyManager manager) {
        listener = manager;
    }

    /**
     * 状態変更の通知
     * @param intent インテント
     */
    public final void onConnectivityChanged(Intent intent) {
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                false);
        if (noConnectivity) {
            listener.setActive(false);
        } else {
            listener.setActive(ConnectivityMonitor.getInstance().isConnected());
        }
    }
}
