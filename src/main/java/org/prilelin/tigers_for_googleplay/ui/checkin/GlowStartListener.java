/*
 * Drives the glow step of the reveal. As the glow on the front frame starts, it shows the glow
 * image and begins the pulse loop. When the glow ends, it swaps the wobble loop for the star shake
 * loop and plays the ring burst that leads to the card detail.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Random;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class GlowStartListener extends AnimationAdapter {

    private CardRevealFragment owner;

    GlowStartListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.owner.glowImage.setVisibility(View.VISIBLE);
        Animation glowAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_glow_scale);
        this.owner.glowImage.startAnimation(glowAnim);

        this.owner.pulsing = true;

        Random random = new Random();
        // Pulse steps move up to 0.025 of frameRight's own size. The first step starts from the
        // origin, and later ones start from the previous target.
        float offsetX = random.nextFloat() / 40;
        float offsetY = random.nextFloat() / 40;

        Animation pulseAnim = CardRevealFragment.createTranslateAnimation(
                0, offsetX, 0, offsetY);
        pulseAnim.setAnimationListener(new PulseRepeatListener(this.owner, offsetX, offsetY));
        this.owner.frameRight.startAnimation(pulseAnim);

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing wobbling stops WobbleRepeatListener after its current step. Pulsing keeps
        // running until OpenCardDetailListener clears it.
        this.owner.wobbling = false;

        this.owner.shaking = true;
        Random random = new Random();
        // Shake steps go up to 0.2 of the star's own size, eight times the range of the pulse and
        // wobble steps.
        float offsetX = random.nextFloat() / 5;
        float offsetY = random.nextFloat() / 5;

        Animation shakeAnim = CardRevealFragment.createTranslateAnimation(
                0, offsetX, 0, offsetY);
        shakeAnim.setAnimationListener(new ShakeRepeatListener(this.owner, offsetX, offsetY));
        this.owner.starImage.startAnimation(shakeAnim);

        Animation ringAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_flash_burst);
        ringAnim.setAnimationListener(new OpenCardDetailListener(this.owner));
        this.owner.ringImage.setVisibility(View.VISIBLE);
        this.owner.ringImage.startAnimation(ringAnim);
    }
}
