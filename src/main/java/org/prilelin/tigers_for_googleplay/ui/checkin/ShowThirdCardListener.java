/*
 * When the second sparkle ends, this shows the flash view and plays the flash burst on it.
 * BurstEffectListener then flips in the front card.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class ShowThirdCardListener extends AnimationAdapter {
    private CardRevealFragment owner;

    ShowThirdCardListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation burstAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_flash_burst);
        burstAnim.setAnimationListener(new BurstEffectListener(this.owner));
        this.owner.flashView.setVisibility(View.VISIBLE);
        this.owner.flashView.startAnimation(burstAnim);
    }
}
