/*
 * Builds the end-of-season screen from the saved draft rank. Rank 0 plays one music track, hides
 * the close button, calls decrementDay, records end number 1, and after 1.5 seconds hands over to
 * the retirement screen. Ranks above 0 play another track, fade out an overlay image and show a
 * close button. Ranks 1 to 3 also open a reward dialog, and its OK button adds points through
 * RewardDialogListener. The close button sets two abilities, saves the player, switches music and
 * returns to the main menu.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

/**
 * Shows the draft ending (the season's draftRank), with different music, buttons and rewards
 * per ending.
 */
public final class GameOverFragment extends BaseGameFragment implements OnClickListener {

    /**
     * Indexed by draftRank, which PlayerStats keeps in 0–6.
     */
    private final int[] imageIds = new int[] {
            R.drawable.image05, R.drawable.image16, R.drawable.image17, R.drawable.image18,
            R.drawable.image19, R.drawable.image20, R.drawable.image21
    };

    /**
     * Reward points by draft rank. Only indexes 1 to 3 are read, because the dialog that uses them
     * appears only for those ranks, so rank 2 pays 10.
     */
    final int[] rewardAmounts = new int[] {
            0, 20, 10, 5
    };

    private ImageView resultImage;
    private ImageView secondaryImage;

    private ImageButton closeButton;
    ImageView animatedImage;

    @Override
    public void onClick(View v) {
        playTapSound();
        switch (v.getId()) {
            case R.id.game_over_close_button:
                // Both abilities are set before savePlayer, so the saved record holds the new
                // values.
                gameActivity.selectedPlayer.setAbilityPerformance(randomInRange(20, 20));
                gameActivity.selectedPlayer.setAbilityTrust(randomInRange(20, 20));
                savePlayer();
                BgmPlayer.getInstance().stop();
                BgmPlayer.getInstance().load(getActivity(), 5);
                BgmPlayer.getInstance().start();
                gameActivity.showMainMenu();
                checkEquipmentBreakage();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_game_over, null);

        animatedImage = (ImageView) v.findViewById(R.id.player_background);
        resultImage = (ImageView) v.findViewById(R.id.end_number);
        secondaryImage = (ImageView) v.findViewById(R.id.player_body);
        closeButton = (ImageButton) v.findViewById(R.id.game_over_close_button);
        closeButton.setOnClickListener(this);

        // The rank both selects the image from imageIds and picks the branch below; a rank outside
        // 0 to 6 would throw on the array read.
        final int draftRank = loadPlayerModel().getDraftRank();
        resultImage.setImageBitmap(
                BitmapFactory.decodeResource(getResources(), imageIds[draftRank]));

        if (draftRank == 0) {
            BgmPlayer.getInstance().stop();
            BgmPlayer.getInstance().load(getActivity(), 4);
            BgmPlayer.getInstance().start();

            secondaryImage.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            decrementDay();

            gameActivity.selectedPlayer.setEndNumber(1);
            savePlayer();

            // The task is posted on a new Handler each time this view is created, so recreating
            // the view schedules another transition.
            new Handler().postDelayed(new GameOverDelayTask(this), 1500);
        } else {
            BgmPlayer.getInstance().stop();
            BgmPlayer.getInstance().load(getActivity(), 3);
            BgmPlayer.getInstance().start();

            secondaryImage.setImageResource(R.drawable.image27);
            closeButton.setVisibility(View.VISIBLE);
            animatedImage.setVisibility(View.VISIBLE);
            // The drawable's alpha is set to full before the fade starts, so the overlay always
            // begins opaque.
            animatedImage.getDrawable().setAlpha(255);

            Animation animation =
                    AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_animation);
            animation.setAnimationListener(
                    new AnimationEndListener(this));

            animatedImage.startAnimation(animation);

            // Example: rank 2 puts rewardAmounts[2], which is 10, into the message; ranks 4 to 6
            // skip the dialog and get no reward.
            if (draftRank <= 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(
                        getString(R.string.m004));
                builder.setMessage(getString(R.string.m003, draftRank, rewardAmounts[draftRank]));

                builder.setPositiveButton(
                        android.R.string.ok, new RewardDialogListener(this, draftRank));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        return v;
    }
}
