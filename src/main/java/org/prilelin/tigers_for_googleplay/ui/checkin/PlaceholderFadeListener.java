/*
 * When the placeholder's fade-out ends, this shows the real card image and drops the placeholder's
 * bitmap before hiding it with GONE, which leaves only cardImage on screen.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;
import android.view.animation.Animation;

import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class PlaceholderFadeListener extends AnimationAdapter {
    private CardDetailFragment owner;

    PlaceholderFadeListener(CardDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.cardImage.setVisibility(View.VISIBLE);
        this.owner.placeholderImage.setImageBitmap(null);
        this.owner.placeholderImage.setVisibility(View.GONE);
    }
}
