/*
 * Closes the dialog on any click by calling finish() on the stored NCMBDialogActivity; the clicked
 * view is not used.
 */
package com.calralix.cloud.mobile;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener
{
    private NCMBDialogActivity activity;

    CloseDialogClickListener(final NCMBDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        this.activity.finish();
    }

}
