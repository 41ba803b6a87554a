/*
 * TrainSearchFragment registers this for its reload broadcast action in onCreateView and
 * unregisters it in onDestroyView; each broadcast reruns startLocationSearch, progress dialog
 * included.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * リロード通知を受けたら位置情報の検索をやり直す
 */
final class ReloadReceiver extends BroadcastReceiver {

    private TrainSearchFragment fragment;

    ReloadReceiver(TrainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.startLocationSearch();
    }
}
