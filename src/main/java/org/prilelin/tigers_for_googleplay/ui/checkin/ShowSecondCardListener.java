/*
 * When the first sparkle ends, this plays the second sparkle on the same sparkle image, which is
 * already visible, and attaches ShowThirdCardListener to continue.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class ShowSecondCardListener extends AnimationAdapter {
    private CardRevealFragment owner;

    ShowSecondCardListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation sparkleAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_third_sparkle);
        sparkleAnim.setAnimationListener(new ShowThirdCardListener(this.owner));
        this.owner.sparkleImage.startAnimation(sparkleAnim);
    }
}
