/*
 * Runs the first startup step, which MainActivity posts 500 ms after resume. It binds the
 * horizontal progress bar with a maximum of 10000, then requests new ids when no uid is stored, or
 * otherwise goes straight to the version check.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.widget.ProgressBar;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ConnectRequest;

final class InitRunnable implements Runnable {
    private MainActivity activity;

    InitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar_horizontal);
            activity.progressBar.setMax(10000);
            long uid = activity.prefs.getLong(activity.getString(R.string.shared_preferences_key_uid), -1);
            // -1 is the default for a missing uid, meaning no connect has succeeded yet; the
            // connect request is built with that -1.
            if (uid == -1) {
                activity.callApi(new ConnectRequest(activity, uid), new ConnectCallback(activity));
            } else {
                activity.requestVersion();
            }
        } catch ( Exception e) {}
    }
}
