/*
 * Final step of the reveal. When the ring burst ends, it clears the pulse and shake flags so those
 * loops stop, replaces the reveal fragment with a CardDetailFragment, and passes on the same
 * arguments.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.animation.Animation;

import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class OpenCardDetailListener extends AnimationAdapter {
    private CardRevealFragment owner;

    OpenCardDetailListener(CardRevealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.pulsing = false;
        this.owner.shaking = false;
        this.owner.popChildFragment();
        CardDetailFragment next = new CardDetailFragment();
        next.setArguments(this.owner.arguments);
        this.owner.pushChildFragment(next);
    }
}
