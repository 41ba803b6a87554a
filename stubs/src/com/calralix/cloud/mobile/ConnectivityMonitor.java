/*
 * Stand-in for the mobile-backend SDK's connectivity monitor (not in the tree): whether the device
 * is online, and connectivity changes handed to the listeners.
 */
package com.calralix.cloud.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * isConnected asks Android's ConnectivityManager for the active network. Each addListener call
 * registers a new receiver for connectivity broadcasts and forwards every intent to that listener.
 */
final class ConnectivityMonitor {

    private static final ConnectivityMonitor instance = new ConnectivityMonitor();

    static ConnectivityMonitor getInstance() {
        return instance;
    }

    static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ApiUtil.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    void addListener(final ConnectivityHandler listener) {
        ApiUtil.applicationContext.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onConnectivityChanged(intent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
