/*
 * Closes the name dialog, then finishes the hosting activity, so cancelling the name leaves
 * character creation altogether.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.view.View;

final class DismissExitListener implements View.OnClickListener {

	private CharacterCreateFragment owner;
	private AlertDialog alert;
	
	DismissExitListener(CharacterCreateFragment owner,
			AlertDialog alertDialog) {
		this.owner = owner;
		this.alert = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		alert.dismiss();
		owner.getActivity().finish();
	}

}
