/*
 * Click handler for a dialog button that only dismisses the dialog; ApiTask uses it for its error
 * alert's OK button.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// OK ボタンにより終了
		dialog.dismiss();
	}
}
