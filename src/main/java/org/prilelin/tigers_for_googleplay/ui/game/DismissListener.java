/*
 * Click handler that calls BaseGameFragment.reset and then closes the dialog; showDialog uses it
 * for Cancel.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    @Override
	public final void onClick(DialogInterface dialog, int which) {

    	BaseGameFragment.reset();
		dialog.dismiss();
	}
}
