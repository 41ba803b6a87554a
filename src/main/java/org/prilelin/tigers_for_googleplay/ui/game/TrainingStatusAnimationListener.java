/*
 * Hides the status screen's effect image once its one-off animation ends; TrainingStatusFragment
 * plays that animation only for rank 1.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;

final class TrainingStatusAnimationListener implements Animation.AnimationListener {

    private TrainingStatusFragment status;

    TrainingStatusAnimationListener(TrainingStatusFragment status) {
        this.status = status;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        paramAnimation.setAnimationListener(null);
        // Reads animatedImage through the fragment, so that field must stay set while the
        // animation runs.
        this.status.animatedImage.clearAnimation();
        this.status.animatedImage.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
