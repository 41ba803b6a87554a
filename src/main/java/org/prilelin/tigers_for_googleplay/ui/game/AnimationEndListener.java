/*
 * Hides the game-over overlay image once its fade animation ends.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class AnimationEndListener implements AnimationListener {

    private GameOverFragment fragment;
    
    AnimationEndListener(final GameOverFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // The listener is detached so it cannot fire again. The view is then hidden because, once
        // the animation is cleared, its drawable would draw at full alpha again.
        animation.setAnimationListener(null);
        fragment.animatedImage.clearAnimation();
        fragment.animatedImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
