/*
 * A dialog button handler that opens the system location settings from the given
 * CheckinMapFragment. The pressed button is never checked, so every button this listener is
 * attached to opens the same screen.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 位置情報設定画面を表示するリスナ
 *
 */
final class CheckinMapLocationSettingsListener implements DialogInterface.OnClickListener {

    /**
     * The activity is started from this fragment.
     */
    private CheckinMapFragment fragment;

    CheckinMapLocationSettingsListener(CheckinMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a location settings screen, ActivityNotFoundException is swallowed and the
        // dialog just closes.
        try {
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // do nothing
        }
    }
}
