/*
 * Fourth step of the card reveal: when the flash burst on the flash view ends, it starts the front
 * card frame's flip-in and the star's scale animation, and the star's listener carries the
 * sequence on.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class BurstEffectListener extends AnimationAdapter {
    private CardRevealFragment owner;

    BurstEffectListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation fadeinAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_card_flip_front);
        this.owner.frameFront.startAnimation(fadeinAnim);

        Animation starAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_star_scale);
        // WobbleStartListener swaps the back frame for the front one as the star animation starts,
        // and begins the wobble loop and the glow when it ends.
        starAnim.setAnimationListener(new WobbleStartListener(this.owner));
        this.owner.starImage.startAnimation(starAnim);
    }
}
