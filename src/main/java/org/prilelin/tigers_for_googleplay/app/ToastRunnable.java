/*
 * Shows the sync-failure Toast on the thread of the Handler it is posted to, using the owning
 * task's activity as context.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;

final class ToastRunnable implements Runnable {
    private DataSyncTask task;

    ToastRunnable(DataSyncTask dataSyncTask) {
        this.task = dataSyncTask;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.activity, R.string.error_sync_failed, Toast.LENGTH_LONG).show();
    }
}
