/*
 * After the first sparkle on the detail screen ends, this plays the second sparkle on the same
 * view and fades the placeholder out, handing off to PlaceholderFadeListener.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.AnimationAdapter;

final class RevealEndListener extends AnimationAdapter {
    private CardDetailFragment owner;

    RevealEndListener(CardDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation sparkleAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.reveal_third_sparkle);
        this.owner.flashImage.startAnimation(sparkleAnim);

        Animation fadeAnim = AnimationUtils.loadAnimation(
                this.owner.getActivity(), R.anim.fade_out);
        fadeAnim.setAnimationListener(new PlaceholderFadeListener(this.owner));
        // The placeholder holds the same bitmap as cardImage and is made visible first so the fade
        // can be seen. The second sparkle has no listener, so this fade alone carries the chain
        // on.
        this.owner.placeholderImage.setVisibility(View.VISIBLE);
        this.owner.placeholderImage.startAnimation(fadeAnim);
    }
}
