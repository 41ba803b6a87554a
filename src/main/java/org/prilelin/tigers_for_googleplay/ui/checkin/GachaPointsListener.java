/*
 * Passes point-balance results back to GachaFragment.onResult and drives the fragment's
 * pull-to-refresh spinner around the request.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;

final class GachaPointsListener implements ResultCallback {

    private GachaFragment fragment;

    GachaPointsListener(GachaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(CommonResultModel result) {
        fragment.onResult(result);
    }

    @Override
    public final void onFinished() {
        fragment.hideRefreshing();
    }

    @Override
    public final boolean shouldSkipProgress() {
        // Shows the fragment's own refresh spinner and returns true; onFinished hides the spinner
        // when the request ends.
        fragment.showRefreshing();
        return true;
    }
}
