/*
 * Handles the login reply that ends startup. If the reply says the user is already logged in, it
 * fills the bar, stores the login date, opens the tab screen and finishes MainActivity. Otherwise
 * it adds the reply's points to the stored login count and shows the bonus dialog, whose OK button
 * uses the retry listener. A failed reply gets the finish/retry dialog.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.LoginModel;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

final class LoginCallback implements ResultCallback {
    private MainActivity activity;

    LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(CommonResultModel commonResultModel) {
        if (commonResultModel.isOk()) {
            LoginModel loginModel = (LoginModel) commonResultModel;
            if (loginModel.isAlreadyLogin()) {
                activity.progressBar.setProgress(10000);
                // The date comes from the current device time, formatted by
                // BillingManager.formatDate before it is stored.
                String loginDate = BillingManager.formatDate(Calendar.getInstance().getTimeInMillis());
                SharedPreferences.Editor edit = activity.prefs.edit();
                edit.putString(activity.getString(R.string.shared_preferences_key_login_date), loginDate);
                edit.apply();
                Intent intent = new Intent(activity, TabContainerActivity.class);
                // REORDER_TO_FRONT brings an existing tab screen forward instead of stacking
                // another. MainActivity then finishes, so back does not return to the splash.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            // current is the count before this bonus. With current 11 and a point of 1, the stored
            // count becomes 12, and since current exceeds 10, two more points go through
            // GamePrefs. With current 10 the count becomes 11 but no extra points are added.
            int current = activity.prefs.getInt(activity.getString(R.string.shared_preferences_key_login_count), 0);
            int point = loginModel.getPoint();
            activity.prefs.edit().putInt(activity.getString(R.string.shared_preferences_key_login_count), current + point).apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(loginModel.getLoginBonusTitle());
            builder.setMessage(loginModel.getLoginBonusMessage());
            builder.setPositiveButton(android.R.string.ok, new MainDialogRetryClickListener(activity));
            builder.setCancelable(false);
            // show() returns at once, so the lines after it run while the dialog is still on
            // screen.
            builder.show();
            if (current > 10) {
                new GamePrefs(activity).addToradamaPoint(2);
                return;
            }
            return;
        }
        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity);
        errorBuilder.setTitle(R.string.app_name);
        errorBuilder.setMessage(R.string.request_fail_message);
        errorBuilder.setNegativeButton(R.string.finish, new FinishOnClickListener(this.activity));
        errorBuilder.setPositiveButton(R.string.retry, new MainDialogClickListener(this.activity));
        errorBuilder.setCancelable(false);
        errorBuilder.show();
    }

    @Override
    public final boolean shouldSkipProgress() {
        return false;
    }

    @Override
    public final void onFinished() {
    }
}
