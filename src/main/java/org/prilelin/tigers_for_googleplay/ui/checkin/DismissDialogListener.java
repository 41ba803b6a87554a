/*
 * Closes the dialog on any button press; it serves as the cancel button of the point exchange
 * dialog.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
