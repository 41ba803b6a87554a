/*
 * Dialog button listener that finishes MainActivity whichever dialog or button index fires it; the
 * failure dialogs use it for their finish button.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    FinishOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
