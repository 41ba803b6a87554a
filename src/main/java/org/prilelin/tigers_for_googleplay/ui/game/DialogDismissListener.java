/*
 * Closes the dialog it is attached to, whichever button was pressed.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
