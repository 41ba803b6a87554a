/*
 * Click handler for showDialog's two-button OK, which calls the owning fragment's
 * onDialogDismissed before closing, so subclasses can react to that confirmation.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnClickListener {

    private BaseGameFragment fragment;

    /**
     * Holds the fragment that created the dialog so the callback reaches its override.
     */
    FragmentDismissListener(BaseGameFragment fragment){
        this.fragment = fragment;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {

        fragment.onDialogDismissed();
		dialog.dismiss();
	}
}
