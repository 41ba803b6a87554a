/*
 * Dialog click handler that just dismisses the dialog, whichever button was pressed.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
