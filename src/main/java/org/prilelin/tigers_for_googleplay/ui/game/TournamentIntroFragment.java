/*
 * Plays the tournament intro: six letter images each get a loaded slide animation, staggered 250
 * ms apart from 0 to 1250 ms, and a listener that sets the letter GONE when its animation ends.
 * The sixth letter's listener, HideAndNotifyListener, also reads tournamentType and gameActivity
 * from this fragment and asks the activity to show the tournament result. Nothing here waits for
 * the other five letters; only the sixth letter's end triggers the result screen.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;

public final class TournamentIntroFragment extends BaseGameFragment {

    /**
     * Read from the arguments here and handed to showTournamentResult by the last letter's listener.
     */
    int tournamentType;

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.fragment_tournament_intro, null );

        // Arguments must hold ARGUMENTS_KEY_TOURNAMENT_TYPE; getInt returns 0 when the key is
        // absent.
        this.tournamentType = getArguments().getInt( "ARGUMENTS_KEY_TOURNAMENT_TYPE" );

        ImageView letter29 = (ImageView) rootView.findViewById( R.id.Letter29 );
        ImageView letter30 = (ImageView) rootView.findViewById( R.id.Letter30 );
        ImageView letter31 = (ImageView) rootView.findViewById( R.id.Letter31 );
        ImageView letter32 = (ImageView) rootView.findViewById( R.id.Letter32 );
        ImageView letter33 = (ImageView) rootView.findViewById( R.id.Letter33 );
        ImageView letter34 = (ImageView) rootView.findViewById( R.id.Letter34 );

        // Animation resources are not paired with letters in numeric order: letter29 gets slide_1,
        // letter30 slide_4, and so on.
        Animation animation1 = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_1 );
        Animation animation2 = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_4 );
        Animation animation3 = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_6 );
        Animation animation4 = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_3 );
        Animation animation5 = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_2 );
        Animation animation6 = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_5 );

        // Each letter is forced VISIBLE with its drawable at full opacity, 255, so it starts from
        // a fully shown state whatever the layout declares.
        letter29.setVisibility( View.VISIBLE );
        letter29.getDrawable().setAlpha(255);
        animation1.setAnimationListener(new FirstImageHideListener(letter29));
        // setAnimation only attaches the animation; with no start time set it begins when the view
        // is next drawn, and the start offset counts from there.
        letter29.setAnimation(animation1);

        letter30.setVisibility( View.VISIBLE );
        letter30.getDrawable().setAlpha(255);
        // Offsets step by 250 ms: letter30 at 250, letter31 at 500, up to letter34 at 1250.
        animation2.setStartOffset(250);
        animation2.setAnimationListener(new SecondImageHideListener(letter30));
        letter30.setAnimation(animation2);

        letter31.setVisibility( View.VISIBLE );
        letter31.getDrawable().setAlpha(255);
        animation3.setStartOffset(500);
        animation3.setAnimationListener(new ThirdImageHideListener(letter31));
        letter31.setAnimation(animation3);

        letter32.setVisibility( View.VISIBLE );
        letter32.getDrawable().setAlpha(255);
        animation4.setStartOffset(750);
        animation4.setAnimationListener(new FourthImageHideListener(letter32));
        letter32.setAnimation(animation4);

        letter33.setVisibility( View.VISIBLE );
        letter33.getDrawable().setAlpha(255);
        animation5.setStartOffset(1000);
        animation5.setAnimationListener(new FifthImageHideListener(letter33));
        letter33.setAnimation(animation5);

        // the last letter's listener also starts the tournament once it has finished
        letter34.setVisibility( View.VISIBLE );
        letter34.getDrawable().setAlpha(255);
        animation6.setStartOffset(1250);
        animation6.setAnimationListener(new HideAndNotifyListener(this, letter34));
        letter34.setAnimation(animation6);

        return rootView;
    }

}
