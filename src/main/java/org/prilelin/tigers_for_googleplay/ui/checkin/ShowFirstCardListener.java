/*
 * First step of the reveal chain. When the top card half's shake ends, it shows the sparkle image
 * and plays the first sparkle, whose listener starts the second.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class ShowFirstCardListener extends AnimationAdapter {
    private CardRevealFragment owner;

    ShowFirstCardListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation sparkleAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_second_sparkle);
        sparkleAnim.setAnimationListener(new ShowSecondCardListener(this.owner));
        this.owner.sparkleImage.setVisibility(View.VISIBLE);
        this.owner.sparkleImage.startAnimation(sparkleAnim);
    }
}
