/*
 * OK-button handler for the game-over reward dialog: adds the reward for its stored draft rank to
 * the saved points, then closes the dialog.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;

import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

final class RewardDialogListener implements android.content.DialogInterface.OnClickListener {

    private GameOverFragment fragment;
    /**
     * The draft rank, used as the index into the fragment's rewardAmounts, so rank 1 adds 20.
     */
    private int index;
    
    RewardDialogListener(
    		final GameOverFragment fragment, final int index) {
    	this.fragment = fragment;
    	this.index = index;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        GamePrefs gamePrefs = new GamePrefs(fragment.getActivity());
        gamePrefs.addToradamaPoint(fragment.rewardAmounts[index]);
        dialog.dismiss();
    }
}
