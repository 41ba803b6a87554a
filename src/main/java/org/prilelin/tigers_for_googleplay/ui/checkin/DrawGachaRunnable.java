/*
 * Checks the fragment's point balance before a draw and either shows an alert or sends the draw
 * request. GachaFragment clears canDraw before posting this runnable, so each alert branch sets it
 * back to true, while the request branch leaves it false for GachaDrawListener to settle.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.preference.PreferenceManager;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.GachaCardRequest;
import org.prilelin.tigers_for_googleplay.ui.LoadingIndicator;

final class DrawGachaRunnable implements Runnable {

    private GachaFragment fragment;

    DrawGachaRunnable(GachaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // points stays at -1 until a balance has loaded, so a negative value means there is
        // nothing known to draw against.
        if (fragment.points < 0) {
            fragment.showAlert(R.string.gacha_error_title_draw, R.string.gacha_error_message_draw);
            fragment.canDraw = true;
        } else if (fragment.points - fragment.costPoints < 0) {
            fragment.showAlert(R.string.gacha_error_title_poor, R.string.gacha_error_message_poor);
            fragment.canDraw = true;
        } else {
            LoadingIndicator indicator = new LoadingIndicator(fragment.getActivity());
            indicator.show();
            long userId = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                    .getLong(fragment.getString(R.string.saved_user_key_id), -1);
            fragment.requestModel(new GachaCardRequest(fragment.getActivity(), userId, fragment.costPoints),
                    new GachaDrawListener(fragment, userId));
        }
    }
}
