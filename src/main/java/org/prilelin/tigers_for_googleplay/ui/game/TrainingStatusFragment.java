/*
 * Shows the player's rank after training or a tournament and applies a performance bonus for it.
 * onCreateView picks the training or tournament rank by tournamentType, sets the matching title
 * and a flame or trophy icon, plays an effect animation for rank 1, then raises the selected
 * player's performance and saves. A ButtonScore click returns to the main menu.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;

public final class TrainingStatusFragment extends BaseGameFragment implements View.OnClickListener {

    /**
     * Package-private so TrainingStatusAnimationListener can hide it when the effect ends.
     */
    ImageView animatedImage;
    private ImageView resultImage;
    private PlayerStatsModel model;
    private int tournamentType;
    private TextView titleText;
    /**
     * Icons for training ranks, indexed by rank; both arrays hold seven entries, so icon indices
     * run 0 to 6.
     */
    private final int[] primaryImageIds = new int[]{
            R.drawable.flame_1, R.drawable.flame_2,
            R.drawable.flame_3, R.drawable.flame_4,
            R.drawable.flame_5, R.drawable.flame_6,
            R.drawable.flame_7
    };
    /**
     * Icons for tournament ranks; index 0 reuses the first flame, higher ranks map to trophies.
     */
    private final int[] secondaryImageIds = new int[]{
            R.drawable.flame_1, R.drawable.ic_trophy_bronze,
            R.drawable.ic_trophy_silver, R.drawable.ic_trophy_gold,
            R.drawable.ic_trophy_diamond, R.drawable.ic_trophy_elite,
            R.drawable.ic_trophy_senshi
    };

    @Override
    public final void onClick(View view) {
        // The tap sound plays on every click, before the button id is checked.
        playTapSound();
        int id = view.getId();
        switch (id) {
            default:
                break;
            case R.id.ButtonScore:
                // Navigation to the main menu is requested before checkEquipmentBreakage runs.
                gameActivity.showMainMenu();
                checkEquipmentBreakage();
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_training_status, null);

        // A type of 0 means training, any other value tournament; getInt yields 0 if the key is
        // missing.
        this.tournamentType = getArguments().getInt("ARGUMENTS_KEY_TOURNAMENT_TYPE");
        this.animatedImage = (ImageView) rootView.findViewById(R.id.effectView);
        rootView.findViewById(R.id.ButtonScore).setOnClickListener(this);
        this.resultImage = (ImageView) rootView.findViewById(R.id.iconResult);
        this.titleText = (TextView) rootView.findViewById(R.id.titleResult);
        this.model = loadPlayerModel();
        int result = 0;

        if (this.tournamentType == 0) {
            result = model.getTrainingRank();
            String[] titles = getActivity().getResources().getStringArray(R.array.status_training_titles);
            this.titleText.setText(titles[result]);
        } else {
            result = model.getTournamentRank();
            String[] titles = getActivity().getResources().getStringArray(R.array.status_tournament_titles);
            this.titleText.setText(titles[result]);
        }

        // Ranks of seven or more fall back to index 0, which also means no bonus and no effect
        // below; for example rank 9 becomes 0.
        if (result >= primaryImageIds.length) {
            result = 0;
        }

        if (this.tournamentType == 0) {
            this.resultImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), primaryImageIds[result]));
        } else {
            this.resultImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), secondaryImageIds[result]));
        }

        if (result == 1) {
            this.animatedImage.setVisibility(View.VISIBLE);
            this.animatedImage.getDrawable().setAlpha(255);
            Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_2_anim);
            animation.setAnimationListener(new TrainingStatusAnimationListener(this));
            this.animatedImage.startAnimation(animation);
        }

        // the best rank earns the largest performance bonus, any other non-zero rank a smaller one
        final int bonusPerformance;
        // Worked values: rank 1 gives 10, rank 3 gives 5, rank 0 gives 0.
        if (result == 1) {
            bonusPerformance = 10;
        } else if (result > 1) {
            bonusPerformance = 5;
        } else {
            bonusPerformance = 0;
        }

        // The increase applied is what boundedDelta returns for the current performance and the
        // bonus, not the bonus itself; the sum is then stored and saved.
        int performanceDelta = this.boundedDelta(gameActivity.selectedPlayer.getAbilityPerformance(), bonusPerformance);
        gameActivity.selectedPlayer.setAbilityPerformance(gameActivity.selectedPlayer.getAbilityPerformance() + performanceDelta);
        // This runs on every onCreateView, so each creation of this view adds and saves the delta
        // again.
        this.savePlayer();

        return rootView;

    }

}
