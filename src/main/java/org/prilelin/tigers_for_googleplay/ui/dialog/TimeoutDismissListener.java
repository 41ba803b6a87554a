/*
 * Button listener that closes the dialog it is attached to; TimeoutTask uses it for its confirm
 * button.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.content.DialogInterface;

final class TimeoutDismissListener implements DialogInterface.OnClickListener {
	/**
	 * ダイアログを閉じる
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
