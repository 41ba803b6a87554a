/*
 * One step of the wobble loop on frameCenter that WobbleStartListener starts. Each step moves from
 * the previous random target to a new one and schedules the next step.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.animation.Animation;

import java.util.Random;

import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class WobbleRepeatListener extends AnimationAdapter {

    private CardRevealFragment owner;
    private float offsetX;
    private float offsetY;

    WobbleRepeatListener(CardRevealFragment owner, float offsetX, float offsetY) {
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is checked only when a step ends, so clearing wobbling stops the loop after the
        // current step. New targets stay below 0.025 of the view's size.
        if (this.owner.wobbling) {
            Random random = new Random();
            float offsetX = random.nextFloat() / 40;
            float offsetY = random.nextFloat() / 40;

            Animation wobbleAnim = CardRevealFragment.createTranslateAnimation(
                    this.offsetX, offsetX, this.offsetY, offsetY);
            wobbleAnim.setAnimationListener(new WobbleRepeatListener(this.owner, offsetX, offsetY));
            this.owner.frameCenter.startAnimation(wobbleAnim);
        }
    }
}
