/*
 * Handles the reply to the connect request, which runs when no uid is stored yet. On success it
 * saves any newly issued uuid and uid to the activity's preferences, then moves on to the version
 * check. On failure it shows a non-cancelable dialog that offers finish or retry.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.ConnectModel;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;

final class ConnectCallback implements ResultCallback {
    private MainActivity activity;

    ConnectCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(CommonResultModel commonResultModel) {
        if (commonResultModel.isOk()) {
            ConnectModel connectModel = (ConnectModel) commonResultModel;
            SharedPreferences.Editor edit = activity.prefs.edit();
            // Ids are written only when the reply says new ones were issued; otherwise the stored
            // values stay. apply() updates the in-memory preferences at once, so requestVersion
            // below already reads the new uid.
            if (connectModel.isIssuedNewIds()) {
                edit.putString(activity.getString(R.string.shared_preferences_key_uuid), connectModel.getUuid());
                edit.putLong(activity.getString(R.string.shared_preferences_key_uid), connectModel.getUid());
                edit.apply();
            }
            activity.requestVersion();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.request_fail_message);
            builder.setNegativeButton(R.string.finish, new FinishOnClickListener(this.activity));
            builder.setPositiveButton(R.string.retry, new MainDialogClickListener(this.activity));
            // With cancel disabled, the back key cannot dismiss the dialog; one of the two buttons
            // must be chosen.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public final boolean shouldSkipProgress() {
        return false;
    }

    @Override
    public final void onFinished() {
    }
}
