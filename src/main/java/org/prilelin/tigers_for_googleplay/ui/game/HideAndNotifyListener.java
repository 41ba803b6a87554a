/*
 * Ends the tournament intro: when the last letter's animation finishes, it hides that letter as
 * the other hide listeners do, then asks the game activity to show the tournament result.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class HideAndNotifyListener implements Animation.AnimationListener {

    private TournamentIntroFragment fragment;
    private ImageView view;

    HideAndNotifyListener(TournamentIntroFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        paramAnimation.setAnimationListener(null);
        this.view.clearAnimation();
        this.view.setVisibility(View.GONE);
        // Both fragment fields are read at end time, so tournamentType must already have been set
        // by onCreateView.
        this.fragment.gameActivity.showTournamentResult( this.fragment.tournamentType );
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
