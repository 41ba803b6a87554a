/*
 * Runnable posted by GameOverFragment that moves the game to the retirement screen with type 0.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

final class GameOverDelayTask implements Runnable {

    private GameOverFragment fragment;
    
    GameOverDelayTask(final GameOverFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.gameActivity.showRetirement(0);
    }
}
