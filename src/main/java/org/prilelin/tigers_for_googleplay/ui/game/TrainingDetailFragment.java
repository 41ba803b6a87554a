/*
 * Shows how one training or rest turn changed the selected player, and applies that change.
 * onCreateView reads a TrainingResultModel from the fragment arguments and picks up to three stat
 * rows by training type, then fills the performance, trust and injury rows. Each signed delta
 * becomes an increase text with an up arrow, a decrease text with a down arrow, or a hidden row
 * when it is zero. pickBitmap also changes the shared stress icon, so the last row drawn decides
 * that icon unless a later step replaces it. After drawing, all nine deltas are added to
 * gameActivity.selectedPlayer and savePlayer is called; the continue button then goes to the main
 * menu or, for a stress count of -2, to retirement.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.TrainingResultModel;

/**
 * 能力増加結果表示画面
 */
public final class TrainingDetailFragment extends BaseGameFragment implements View.OnClickListener {

    /** 特訓の結果 */
    private TrainingResultModel trainingResult; 
    /** 結果表示TextView 1つ目 */
    private TextView firstStatText;
    /** 結果表示TextView 2つ目 */
    private TextView secondStatText;
    /** 結果表示TextView 3つ目 */
    private TextView thirdStatText;
    /** 結果表示TextView 調子 */
    private TextView performanceText;
    /** 結果表示TextView 信頼度 */
    private TextView trustText;
    /** 結果表示TextView 怪我 */
    private TextView injuryText;
    
    /** アイコン1つ目 */
    private ImageView firstStatIcon;
    /** アイコン２つ目 */
    private ImageView secondStatIcon;
    /** アイコン3つ目 */
    private ImageView thirdStatIcon;
    /** アイコン調子 */
    private ImageView performanceIcon;
    /** アイコン信頼度 */
    private ImageView trustIcon;
    /** アイコンストレス */
    private ImageView stressIcon;
    
    /**　怪我の行のLinearLayout */
    private LinearLayout injuryRowLayout;
    /**　1つ目の行を非表示にするためのLinearLayout */
    private LinearLayout firstRowLayout; // 非表示にするためのレイアウト
    /** 2つ目の行のLinearLayout */
    private LinearLayout secondRowLayout;
    /** 3つ目の行のLinearLayout */
    private LinearLayout thirdRowLayout;
    /** Performance行のLinearLayout */
    private LinearLayout performanceRowLayout;
    /** Trust行のLinearLayout */
    private LinearLayout trustRowLayout;
    
    
    /**
     * 増加画像を設定する
     * @param isRising 上昇であるかどうか
     * @return 実際にセットするBitmapクラス
     */
    private Bitmap pickBitmap(boolean isRising) {
    	// Returns the arrow for one row and also updates stressIcon: a rise sets the up mark and
    	// starts the thunder animation, while a fall sets the down mark and drops the animation.
    	// Every row calls this in order, so stressIcon ends in the state of the last call.
    	// Example: for type 0 with rows +2 and -1 and trust +1, the calls are true, false, true,
    	// so the icon ends as the up mark with its animation running.
    	Bitmap bitmap;
    	if (isRising) {
    		// 矢印（上）
    		stressIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mind_sound_up));
    		// startStressAnimation dereferences stressIcon's drawable, which is why the up mark is
    		// set on the line above before this call.
    		startStressAnimation();
    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_up_ac);
    	}
    	else {
	        // 矢印（下）
    		if (trainingResult.getSelectTrainingType() != 7) {
    			// Only this falling branch checks type 7, which keeps the rest mark from case 7
    			// while its declines are drawn. The rising branch has no such check, so a rising
    			// performance or trust row replaces the mark for any type, type 7 included.
    			stressIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mind_sound_down));
    	    	stressIcon.setAnimation(null); // アニメーション中の可能性を消すために
    		}
    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_down_ac);
    	}
    	return bitmap;
    }
    
    /**
     * ストレスマークを表示してアニメーションを開始する
     */
    private void startStressAnimation() {
    	// Callers must give stressIcon an image first, because getDrawable() is used without a
    	// null check on the next line; 255 is full opacity on the 0 to 255 alpha scale.
    	stressIcon.setVisibility(View.VISIBLE);
        stressIcon.getDrawable().setAlpha(255);
        
    	// startAnimation replaces any animation the view already had, so several rising rows
    	// restart the same thunder animation rather than stacking it.
    	Animation anim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.moving_mark_thunder);
		stressIcon.startAnimation(anim);
    }
    
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // A null parent means the root's layout_ attributes from the XML do not produce
        // LayoutParams here. The rest of the method binds the views, draws the rows, then updates
        // and saves the player, all in one pass.
        View result = inflater.inflate(R.layout.training_result_fragment, null);
        // The caller must store a TrainingResultModel under this key; a missing argument or an
        // object of another type fails here before any view is filled. Every later step reads from
        // this one object.
        trainingResult = (TrainingResultModel) getArguments().getSerializable(
                "ARGUMENTS_KEY_TRAINING_TYPE");

        // The continue button is the only view in this fragment wired to onClick.
        result.findViewById(R.id.training_result_continue_button).setOnClickListener(this);
        firstStatText = (TextView)result.findViewById(R.id.training_result_first_stat_text);
        secondStatText = (TextView)result.findViewById(R.id.training_result_second_stat_text);
        thirdStatText = (TextView)result.findViewById(R.id.training_result_third_stat_text);
        performanceText = (TextView)result.findViewById(R.id.training_result_performance_text);
        trustText = (TextView)result.findViewById(R.id.training_result_trust_text);
        injuryText = (TextView)result.findViewById(R.id.training_result_injury_text);
        
        firstStatIcon = (ImageView)result.findViewById(R.id.image_first);
        secondStatIcon = (ImageView)result.findViewById(R.id.image_second);
        thirdStatIcon = (ImageView)result.findViewById(R.id.image_third);
        performanceIcon = (ImageView)result.findViewById(R.id.image_performance);
        trustIcon = (ImageView)result.findViewById(R.id.image_trust);
        stressIcon = (ImageView)result.findViewById(R.id.image_stress);
        // The injury row is only ever made visible further down, never hidden, so its starting
        // visibility comes from the layout.
        injuryRowLayout = (LinearLayout)result.findViewById(R.id.injury_row);
        
        // 非表示にするRow
        firstRowLayout = (LinearLayout)result.findViewById(R.id.average_row);
        
        // 増加値が無い上で３つ表示される場合Hidden以外のrowも非表示にするため
        secondRowLayout = (LinearLayout)result.findViewById(R.id.average_row2);
        thirdRowLayout = (LinearLayout)result.findViewById(R.id.eye_row2);
        performanceRowLayout = (LinearLayout)result.findViewById(R.id.performance_row);
        trustRowLayout = (LinearLayout)result.findViewById(R.id.trust_row);

        // Types 0 to 8 each have a case; for any other value the switch touches no row, and the
        // three stat rows keep their state from the layout.
        int exerciseType = trainingResult.getSelectTrainingType();
        switch (exerciseType) {
            case 0:
                // Every stat follows the same three-way check. A positive delta shows the _ins
                // string with the value and an up arrow; zero hides the row. A negative delta
                // passes the value as is to the _dec string (so -2, not 2) with a down arrow.
                // Example: average hitter +3 shows average_hitter_ins formatted with 3.
                if (trainingResult.getResultAverageHitter() > 0) {
                    firstStatText.setText(getString(R.string.average_hitter_ins, trainingResult.getResultAverageHitter()));
                    firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultAverageHitter() == 0) {
                    // The first row's id (average_row) is named after type 0's stat; other types
                    // show other stats there.
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.average_hitter_dec, trainingResult.getResultAverageHitter()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                
                if (trainingResult.getResultPowerHitter() > 0) {
                	secondStatText.setText(getString(R.string.power_hitter_ins, trainingResult.getResultPowerHitter()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultPowerHitter() == 0) {
                    // Likewise average_row2 and eye_row2 are the second and third rows, whatever
                    // stat they show for this type.
                    secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.power_hitter_dec, trainingResult.getResultPowerHitter()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultEye() > 0) {
                	thirdStatText.setText(getString(R.string.eye_ins, trainingResult.getResultEye()));
                	thirdStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultEye() == 0) {
                    thirdRowLayout.setVisibility(View.GONE);
                } else {
                	thirdStatText.setText(getString(R.string.eye_dec, trainingResult.getResultEye()));
                	thirdStatIcon.setImageBitmap(pickBitmap(false));
                }
                
                
                break;
            // Type 1 rows, in order: power hitter, stamina, strong arm.
            case 1:
                if (trainingResult.getResultPowerHitter() > 0) {
                	firstStatText.setText(getString(R.string.power_hitter_ins, trainingResult.getResultPowerHitter()));
                	firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultPowerHitter() == 0) {
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.power_hitter_dec, trainingResult.getResultPowerHitter()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultStamina() > 0) {
                	secondStatText.setText(getString(R.string.stamina_ins, trainingResult.getResultStamina()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStamina() == 0) {
                    secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.stamina_dec, trainingResult.getResultStamina()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultStrongArm() > 0) {
                	thirdStatText.setText(getString(R.string.strong_arm_ins, trainingResult.getResultStrongArm()));
                	thirdStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStrongArm() == 0) {
                    thirdRowLayout.setVisibility(View.GONE);
                } else {
                	thirdStatText.setText(getString(R.string.strong_arm_dec, trainingResult.getResultStrongArm()));
                	thirdStatIcon.setImageBitmap(pickBitmap(false));
                }

                break;
            // Type 2 rows, in order: average hitter, power hitter, stamina.
            case 2:
                if (trainingResult.getResultAverageHitter() > 0) {
                	firstStatText.setText(getString(R.string.average_hitter_ins, trainingResult.getResultAverageHitter()));
                	firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultAverageHitter() == 0) {
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.average_hitter_dec, trainingResult.getResultAverageHitter()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultPowerHitter() > 0) {
                	secondStatText.setText(getString(R.string.power_hitter_ins, trainingResult.getResultPowerHitter()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultPowerHitter() == 0) {
                    secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.power_hitter_dec, trainingResult.getResultPowerHitter()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }
                
                if (trainingResult.getResultStamina() > 0) {
                	thirdStatText.setText(getString(R.string.stamina_ins, trainingResult.getResultStamina()));
                	thirdStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStamina() == 0) {
                    thirdRowLayout.setVisibility(View.GONE);
                } else {
                	thirdStatText.setText(getString(R.string.stamina_dec, trainingResult.getResultStamina()));
                	thirdStatIcon.setImageBitmap(pickBitmap(false));
                }
                break;
            // Type 4 uses only run and stamina. Its third row is always hidden, though any other
            // delta in the result is still added to the player below.
            case 4:
                if (trainingResult.getResultRun() > 0) {
                	firstStatText.setText(getString(R.string.run_ins, trainingResult.getResultRun()));
                	firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultRun() == 0) {
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.run_dec, trainingResult.getResultRun()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultStamina() > 0) {
                	secondStatText.setText(getString(R.string.stamina_ins, trainingResult.getResultStamina()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStamina() == 0) {
                    secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.stamina_dec, trainingResult.getResultStamina()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }

                thirdRowLayout.setVisibility(View.GONE);
                
                break;
            // Type 5 rows, in order: strong arm, field skill, eye.
            case 5:
                if (trainingResult.getResultStrongArm() > 0) {
                	firstStatText.setText(getString(R.string.strong_arm_ins, trainingResult.getResultStrongArm()));
                	firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStrongArm() == 0) {
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.strong_arm_dec, trainingResult.getResultStrongArm()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultFieldSkill() > 0) {
                	secondStatText.setText(getString(R.string.field_skill_ins, trainingResult.getResultFieldSkill()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultFieldSkill() == 0) {
                	secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.field_skill_dec, trainingResult.getResultFieldSkill()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultEye() > 0) {
                	thirdStatText.setText(getString(R.string.eye_ins, trainingResult.getResultEye()));
                	thirdStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultEye() == 0) {
                    thirdRowLayout.setVisibility(View.GONE);
                } else {
                	thirdStatText.setText(getString(R.string.eye_dec, trainingResult.getResultEye()));
                	thirdStatIcon.setImageBitmap(pickBitmap(false));
                }

                break;
            // Type 6 rows, in order: field skill, run, stamina.
            case 6:
                if (trainingResult.getResultFieldSkill() > 0) {
                	firstStatText.setText(getString(R.string.field_skill_ins, trainingResult.getResultFieldSkill()));
                	firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultFieldSkill() == 0) {
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.field_skill_dec, trainingResult.getResultFieldSkill()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultRun() > 0) {
                	secondStatText.setText(getString(R.string.run_ins, trainingResult.getResultRun()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultRun() == 0) {
                    secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.run_dec, trainingResult.getResultRun()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultStamina() > 0) {
                	thirdStatText.setText(getString(R.string.stamina_ins, trainingResult.getResultStamina()));
                	thirdStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStamina() == 0) {
                    thirdRowLayout.setVisibility(View.GONE);
                } else {
                	thirdStatText.setText(getString(R.string.stamina_dec, trainingResult.getResultStamina()));
                	thirdStatIcon.setImageBitmap(pickBitmap(false));
                }

                break;
            // Type 3 rows, in order: run, stamina, field skill. Its place after case 6 has no
            // effect, since every case ends with break.
            case 3:
                if (trainingResult.getResultRun() > 0) {
                	firstStatText.setText(getString(R.string.run_ins, trainingResult.getResultRun()));
                	firstStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultRun() == 0) {
                    firstRowLayout.setVisibility(View.GONE);
                } else {
                	firstStatText.setText(getString(R.string.run_dec, trainingResult.getResultRun()));
                	firstStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultStamina() > 0) {
                	secondStatText.setText(getString(R.string.stamina_ins, trainingResult.getResultStamina()));
                	secondStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultStamina() == 0) {
                    secondRowLayout.setVisibility(View.GONE);
                } else {
                	secondStatText.setText(getString(R.string.stamina_dec, trainingResult.getResultStamina()));
                	secondStatIcon.setImageBitmap(pickBitmap(false));
                }

                if (trainingResult.getResultFieldSkill() > 0) {
                	thirdStatText.setText(getString(R.string.field_skill_ins, trainingResult.getResultFieldSkill()));
                	thirdStatIcon.setImageBitmap(pickBitmap(true));
                } else if (trainingResult.getResultFieldSkill() == 0) {
                    thirdRowLayout.setVisibility(View.GONE);
                } else {
                	thirdStatText.setText(getString(R.string.field_skill_dec, trainingResult.getResultFieldSkill()));
                	thirdStatIcon.setImageBitmap(pickBitmap(false));
                }

                break;
                
                
           // Type 7 puts a fixed stress-reduction message in the first row with no arrow, sets the
           // rest mark with its own deco animation, and resets stress to 0.
           case 7:
            	stressIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mind_sound_ac));
            	// ストレスが減る
                firstStatText.setText(getString(R.string.rest_decrease_stress));
                // A null bitmap removes any arrow, so the fixed message shows without one.
                firstStatIcon.setImageBitmap(null);
                
                // Losses appear only once the day count is above 180, and only for negative power
                // hitter and run values; zero or positive hides the row. Example: day 200 with
                // power -1 and run 0 shows one decline in the second row and hides the third,
                // while at day 180 both rows are hidden. Shown or not, these deltas are still
                // added to the player below.
                if (gameActivity.selectedPlayer.getDayCount() > 180) {
                	if (trainingResult.getResultPowerHitter() < 0) {
                		secondStatText.setText(getString(R.string.power_hitter_dec, trainingResult.getResultPowerHitter()));
                    	// pickBitmap(false) leaves the rest mark in place here because of its type
                    	// 7 check.
                    	secondStatIcon.setImageBitmap(pickBitmap(false));
                	}
                	else { 
                		secondRowLayout.setVisibility(View.GONE);
                	}
                	
                	if (trainingResult.getResultRun() < 0) {
                		thirdStatText.setText(getString(R.string.run_dec, trainingResult.getResultRun()));
                    	thirdStatIcon.setImageBitmap(pickBitmap(false));
                	}
                	else { 
                		thirdRowLayout.setVisibility(View.GONE);
                	}

                } else {
                	secondRowLayout.setVisibility(View.GONE);
                	thirdRowLayout.setVisibility(View.GONE);
                    }	
                
                // The player's stress is written right here because the write after the switch
                // runs only for a nonzero count, so without this line a reset to 0 would never
                // reach the player. The model is zeroed too, so onClick sees 0 and not -2.
                trainingResult.setStressCount(0);
                gameActivity.selectedPlayer.setStressCount(trainingResult.getStressCount());
                
                // startStressAnimation is not used here because it loads the thunder animation,
                // and this case loads moving_mark_deco instead.
                stressIcon.setVisibility(View.VISIBLE);
                stressIcon.getDrawable().setAlpha(255);
                // アニメーションを開始
                Animation anim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.moving_mark_deco);
        		stressIcon.startAnimation(anim);
        		break;
        		
            // Type 8 keeps only the second row, showing a fixed message without an icon, and
            // resets stress the same way type 7 does.
            case 8:
            	// startStressAnimation below reads this drawable, so the image must be set first.
            	stressIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mind_sound_up));
            	// ストレスが減る
                secondStatText.setText(getString(R.string.diet_decrease_stress));
                // GONE removes the icon from the layout entirely, rather than leaving an empty
                // image in the row.
                secondStatIcon.setVisibility(View.GONE);
                
                // As in type 7, the nonzero-only write after the switch would skip a 0, so the
                // player is set directly.
                trainingResult.setStressCount(0);
                gameActivity.selectedPlayer.setStressCount(trainingResult.getStressCount());
                
                firstRowLayout.setVisibility(View.GONE);
                thirdRowLayout.setVisibility(View.GONE);
                
                startStressAnimation();
        		break;
        		
                
        } // end of switch
        
        
        
        

        // Performance and trust are drawn after the switch for every type, including 7 and 8.
        // Their pickBitmap calls can therefore overwrite the stress mark chosen above.
        if (trainingResult.getResultPerformance() > 0) {
        	performanceText.setText(getString(R.string.performance_ins, trainingResult.getResultPerformance()));
        	performanceIcon.setImageBitmap(pickBitmap(true));
        } else if (trainingResult.getResultPerformance() == 0) {
        	performanceRowLayout.setVisibility(View.GONE);
        } else {
        	performanceText.setText(getString(R.string.performance_dec, trainingResult.getResultPerformance()));
        	performanceIcon.setImageBitmap(pickBitmap(false));
        }
        if (trainingResult.getResultTrust() > 0) {
        	trustText.setText(getString(R.string.trust_ins, trainingResult.getResultTrust()));
        	trustIcon.setImageBitmap(pickBitmap(true));
        } else if (trainingResult.getResultTrust() == 0) {
        	trustRowLayout.setVisibility(View.GONE);
        } else {
        	trustText.setText(getString(R.string.trust_dec, trainingResult.getResultTrust()));
        	trustIcon.setImageBitmap(pickBitmap(false));
        }
        // Injury runs after every pickBitmap call, so any positive rate leaves the down mark on
        // stressIcon whatever the rows showed. The image changes here, but an animation already
        // started is not stopped.
        if (trainingResult.getResultInjuryRate() > 0) {
        	stressIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mind_sound_down));
        	injuryRowLayout.setVisibility(View.VISIBLE);
        	String[] injuryTexts = this.getActivity().getResources().getStringArray(R.array.injury_text_array);
        	// The rate is used directly as an array index, so it must be below the array length;
        	// for example, rate 2 shows injuryTexts[2].
        	injuryText.setText(injuryTexts[trainingResult.getResultInjuryRate()]);
        }
        
		// All nine totals are computed from the player's current values before any setter runs,
		// for every type. A delta whose row was hidden, or never shown for this type, is still
		// applied. Example: average hitter 40 with a result of -2 gives 38.
		int fieldSkillAddValue = gameActivity.selectedPlayer.getAbilityFieldSkill() + trainingResult.getResultFieldSkill();
		int strongArmAddValue = gameActivity.selectedPlayer.getAbilityStrongArm() + trainingResult.getResultStrongArm();
		int runAddValue = gameActivity.selectedPlayer.getAbilityRun() + trainingResult.getResultRun();
		int eyeAddValue = gameActivity.selectedPlayer.getAbilityEye() + trainingResult.getResultEye();
		int performanceAddValue = gameActivity.selectedPlayer.getAbilityPerformance() + trainingResult.getResultPerformance();
		int staminaAddValue = gameActivity.selectedPlayer.getAbilityStamina() + trainingResult.getResultStamina();
		int averageHitterAddValue = gameActivity.selectedPlayer.getAbilityAverageHitter() + trainingResult.getResultAverageHitter();
		int powerHitterAddValue = gameActivity.selectedPlayer.getAbilityPowerHitter() + trainingResult.getResultPowerHitter();
		int trustAddValue =gameActivity.selectedPlayer.getAbilityTrust() +  trainingResult.getResultTrust();
        
		// ストレスに値が変更があるときだけ設定
		if (trainingResult.getStressCount() != 0) {
			gameActivity.selectedPlayer.setStressCount(trainingResult.getStressCount());
		}
		
    	// No range check is made in this method, so any bounds on the totals depend on the
    	// setters.
    	gameActivity.selectedPlayer.setAbilityFieldSkill(fieldSkillAddValue);
        gameActivity.selectedPlayer.setAbilityStrongArm(strongArmAddValue);
        gameActivity.selectedPlayer.setAbilityRun(runAddValue);
        gameActivity.selectedPlayer.setAbilityEye(eyeAddValue);
        gameActivity.selectedPlayer.setAbilityPerformance(performanceAddValue);
        gameActivity.selectedPlayer.setAbilityStamina(staminaAddValue);
        gameActivity.selectedPlayer.setAbilityAverageHitter(averageHitterAddValue);
        gameActivity.selectedPlayer.setAbilityPowerHitter(powerHitterAddValue);
        gameActivity.selectedPlayer.setAbilityTrust(trustAddValue);
        
        // save
        this.savePlayer();
        
        // Each run of onCreateView adds the deltas to the player and saves again, because nothing
        // here records that they were already applied.
        return result;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // trainingResult here is the object read in onCreateView, including the 0 written into it
        // for types 7 and 8.
        switch (v.getId()) {
            case R.id.training_result_continue_button:
            	// A stress count of -2 (the accident) gives back this month and retires the
            	// player, stored as retired; any other result returns to the main menu. Types 7
            	// and 8 set the count to 0, so they always return to the main menu.
            	if (trainingResult.getStressCount() == -2) {
            		// decrementDay and setEndNumber(1) come before savePlayer so the saved record
            		// has both changes; switching screens comes last.
            		this.decrementDay();
            		gameActivity.selectedPlayer.setEndNumber(1);
            		this.savePlayer();
                	gameActivity.showRetirement(0);
                } else {
                	gameActivity.showMainMenu();
                }
                
                break;
            default:
                break;
        }
    }
}
