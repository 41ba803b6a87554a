/*
 * Handles the version-check reply and picks the next startup step. A successful reply with
 * differential data starts DataSyncTask behind a progress dialog and the splash animation. A
 * successful reply without it goes straight to login. A failed reply shows the non-cancelable
 * finish/retry dialog.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.VerModel;
import org.prilelin.tigers_for_googleplay.api.LoginRequest;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;

final class VersionCallback implements ResultCallback {
    private MainActivity activity;

    VersionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(CommonResultModel commonResultModel) {
        if (commonResultModel.isOk()) {
            VerModel verModel = (VerModel) commonResultModel;
            if (verModel.existDifferentialData()) {
                activity.showProgressDialog(activity.getString(R.string.request_in_progress_title), activity.getString(R.string.request_in_progress_message));
                activity.splashImage.setVisibility(View.VISIBLE);
                activity.splashAnimation.start();
                // Created on the thread running onResult, so the ToastRunnable that the background
                // sync posts runs there rather than on the worker thread.
                Handler handler = new Handler();
                new DataSyncTask(activity, handler).execute(new VerModel[]{verModel});
                return;
            }
            // There is no diff to apply, so the stored version stays as it is and login follows
            // with the stored uid.
            long uid = activity.prefs.getLong(activity.getString(R.string.shared_preferences_key_uid), -1);
            activity.callApi(new LoginRequest(activity, uid), new LoginCallback(activity));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.request_fail_message);
        builder.setNegativeButton(R.string.finish, new FinishOnClickListener(this.activity));
        builder.setPositiveButton(R.string.retry, new MainDialogClickListener(this.activity));
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public final boolean shouldSkipProgress() {
        return false;
    }

    @Override
    public final void onFinished() {
    }
}
