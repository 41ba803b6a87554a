/*
 * Dialog button handler that opens the system location-source settings screen from a
 * TrainMapFragment or a TrainSearchFragment. The two constructors accept only those two fragment
 * types, and both store the fragment as a plain Fragment.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * 位置情報の設定画面
 */
final class LocationSettingsListener implements DialogInterface.OnClickListener {
    private Fragment fragment;
    LocationSettingsListener(final TrainMapFragment fragment) {
        this.fragment = fragment;
    }
    LocationSettingsListener(final TrainSearchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // If no activity can handle the settings intent, the click does nothing.
        try {
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (final ActivityNotFoundException e) {
            // 無い場合は無視
        }
    }
}
