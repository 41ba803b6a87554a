/*
 * Stand-in for the mobile-backend SDK's dialog-push activity (not in the tree; the app shows no
 * dialog pushes): the stroke width its buttons' listeners draw with.
 */
package com.calralix.cloud.mobile;

import android.app.Activity;

public class NCMBDialogActivity extends Activity {

    static int getStrokeWidth(NCMBDialogActivity activity) {
        return Math.round(activity.getResources().getDisplayMetrics().density);
    }
}
