/*
 * One step of the star shake loop that GlowStartListener starts. Each step moves from the previous
 * random target to a new one and schedules the next step.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.animation.Animation;

import java.util.Random;

import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class ShakeRepeatListener extends AnimationAdapter {

    private CardRevealFragment owner;
    private float offsetX;
    private float offsetY;

    ShakeRepeatListener(CardRevealFragment owner, float offsetX, float offsetY) {
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is checked only when a step ends, so clearing shaking stops the loop after the
        // current step. New targets stay below 0.2 of the star's size on each axis.
        if (this.owner.shaking) {
            Random random = new Random();
            float offsetX = random.nextFloat() / 5;
            float offsetY = random.nextFloat() / 5;

            Animation shakeAnim = CardRevealFragment.createTranslateAnimation(
                    this.offsetX, offsetX, this.offsetY, offsetY);
            shakeAnim.setAnimationListener(new ShakeRepeatListener(this.owner, offsetX, offsetY));
            this.owner.starImage.startAnimation(shakeAnim);
        }
    }
}
