package org.prilelin.tigers_for_googleplay.app;

import android.content.DialogInterface;

/**
 * MainActivityにおけるダイアログのクリック処理
 */
final class MainDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Keeps the activity it was built with; every click is passed to that instance.
     */
    private MainActivity activity;

    MainDialogClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every button calls restartStartup, since the which argument is ignored.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.restartStartup();
    }
}
