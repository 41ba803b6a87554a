/*
 * Same behaviour as DismissListener: it calls reset and then closes; showDialog uses it for the
 * single OK button.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnClickListener {

    @Override
	public final void onClick(DialogInterface dialog, int which) {

    	BaseGameFragment.reset();
		dialog.dismiss();
	}
}
