/*
 * Runnable posted by RetirementFragment that moves the game to the transition result screen with
 * type 0.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

final class RetirementDelayTask implements Runnable {

    private RetirementFragment fragment;
    
    RetirementDelayTask(final RetirementFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.gameActivity.showTransitionResult(0);
    }
}
