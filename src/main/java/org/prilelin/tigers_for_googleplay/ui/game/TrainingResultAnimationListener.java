/*
 * When the training result image's animation ends, hides that image and asks the game activity to
 * show the training detail for the fragment's trainingResult.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;

final class TrainingResultAnimationListener implements Animation.AnimationListener {

    private TrainingResultFragment fragment;

    TrainingResultAnimationListener(TrainingResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        paramAnimation.setAnimationListener(null);
        this.fragment.trainingImage.clearAnimation();
        this.fragment.trainingImage.setVisibility(View.GONE);
        // Both fragment fields are read at end time, so they must be set in onCreateView before
        // the animation starts.
        this.fragment.gameActivity.showTrainingDetail(this.fragment.trainingResult);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
