/*
 * Dialog button listener that only dismisses the dialog it belongs to and changes no data.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{
//キャンセル時はダイアログを消すのみ
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
