/*
 * Shows the outcome of a training: it reads a TrainingResultModel from the arguments, picks a
 * random image from one of four groups by the selected training type, and plays a slide animation
 * on it. When that animation ends, TrainingResultAnimationListener hides the image and passes the
 * same model to the activity's training detail screen.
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

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.TrainingResultModel;

public final class TrainingResultFragment extends BaseGameFragment {

    private final int[] basicImageIds = new int[]{
            R.drawable.creation_step_2th_2, R.drawable.creation_step_2th_7, R.drawable.creation_step_2th_8
    };
    private final int[] advancedImageIds = new int[]{
            R.drawable.creation_step_2th_4, R.drawable.creation_step_2th_6, R.drawable.creation_step_2th_9
    };
    private final int[] specialImageIds = new int[]{
            R.drawable.creation_step_2rt_1, R.drawable.creation_step_2rt_5, R.drawable.creation_step_2rt_11
    };
    private final int[] bonusImageIds = new int[]{
            R.drawable.creation_step_2th_3, R.drawable.creation_step_2th_5
    };
    /**
     * Package-private so TrainingResultAnimationListener can hide the image and forward the
     * result.
     */
    ImageView trainingImage;
    TrainingResultModel trainingResult;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_training_result, null);

        this.trainingImage = (ImageView) rootView.findViewById(R.id.trainingImageView);
        // Arguments must carry a serialized TrainingResultModel under ARGUMENTS_KEY_TRAINING_TYPE;
        // the next line dereferences it.
        this.trainingResult = (TrainingResultModel) this.getArguments().getSerializable("ARGUMENTS_KEY_TRAINING_TYPE");
        final int selectTrainingType = this.trainingResult.getSelectTrainingType();

        // Checks run 6, then 5, then above 2, so 5 and 6 never reach the advanced group; for
        // example type 7 gets an advanced image and type 2 a basic one.
        if (selectTrainingType == 6) {
            // The bound given to nextInt equals the group's length, 3 here and 2 for the bonus
            // group.
            trainingImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), this.specialImageIds[this.random.nextInt(3)]));
        } else if (selectTrainingType == 5) {
            trainingImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), this.bonusImageIds[this.random.nextInt(2)]));
        } else if (selectTrainingType > 2) {
            trainingImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), this.advancedImageIds[this.random.nextInt(3)]));
        } else {
            trainingImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), this.basicImageIds[this.random.nextInt(3)]));
        }

        trainingImage.setVisibility(View.VISIBLE);
        trainingImage.getDrawable().setAlpha(255);
        Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_5_anim);
        animation.setAnimationListener(new TrainingResultAnimationListener(this));
        // startAnimation begins at once, unlike the setAnimation used in the tournament intro.
        trainingImage.startAnimation(animation);
        return rootView;
    }

}
