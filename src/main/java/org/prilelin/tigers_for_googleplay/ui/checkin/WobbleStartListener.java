/*
 * Bridges the star animation to the card's idle motion. As the star starts, it swaps the back
 * frame for the front one. When the star ends, it starts the wobble loop and the front frame's
 * glow, whose listener takes over from there.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Random;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class WobbleStartListener extends AnimationAdapter {
    private CardRevealFragment owner;

    WobbleStartListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The back frame goes GONE so it no longer takes space, and the front frame becomes
        // visible at the moment the star appears.
        this.owner.frameBack.setVisibility(View.GONE);
        this.owner.frameFront.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is set before the first step starts. GlowStartListener clears it when the glow
        // ends, so the wobble lasts about as long as the glow.
        this.owner.wobbling = true;

        Random random = new Random();
        float offsetX = random.nextFloat() / 40;
        float offsetY = random.nextFloat() / 40;

        Animation wobbleAnim = CardRevealFragment.createTranslateAnimation(
                0, offsetX, 0, offsetY);
        wobbleAnim.setAnimationListener(new WobbleRepeatListener(this.owner, offsetX, offsetY));
        this.owner.frameCenter.startAnimation(wobbleAnim);

        Animation glowAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_glow);
        glowAnim.setAnimationListener(new GlowStartListener(this.owner));
        this.owner.frameFront.startAnimation(glowAnim);
    }
}
