/*
 * Reward dialog click handler that adds the bonus amount through GamePrefs.addToradamaPoint when
 * OK is pressed, then closes the dialog.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

final class RewardDismissListener implements DialogInterface.OnClickListener {

    private PlayerCardFragment cardFragment;
    private int amount;

    /**
     * The amount is fixed when the dialog is built, so it is the total computed in onCreateView.
     */
    RewardDismissListener(PlayerCardFragment cardFragment, int amount){
        this.cardFragment = cardFragment;
        this.amount = amount;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {

        // Uses the fragment's activity as context, so the fragment must still be attached when OK
        // is pressed.
        GamePrefs gamePrefs = new GamePrefs(cardFragment.getActivity());
        gamePrefs.addToradamaPoint(amount);

		dialog.dismiss();
	}
}
