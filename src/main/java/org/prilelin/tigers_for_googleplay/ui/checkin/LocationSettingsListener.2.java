package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener implements
        DialogInterface.OnClickListener {

    private TrainSearchFragment fragment;

    LocationSettingsListener(TrainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens system location settings. If no activity handles that intent, the dialog just
        // closes.
        try {
            fragment.startActivity(new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // do nothing
        }
    }
}
