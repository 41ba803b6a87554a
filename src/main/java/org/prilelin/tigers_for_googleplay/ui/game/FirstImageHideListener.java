/*
 * Listener that makes the first intro letter disappear once its slide animation ends; that
 * letter's animation has no start offset.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class FirstImageHideListener implements Animation.AnimationListener {

    private ImageView view;

    FirstImageHideListener(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        paramAnimation.setAnimationListener(null);
        this.view.clearAnimation();
        // GONE, unlike INVISIBLE, also frees the letter's space in the layout.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
