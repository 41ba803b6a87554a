/*
 * OK-button handler for GachaFragment's alerts: it reloads the point balance without the cache, so
 * the user sees fresh figures after a refused draw.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

    private GachaFragment fragment;

    RetryDialogListener(GachaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.loadGachaPoints(false);
    }
}
