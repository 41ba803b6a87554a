/*
 * Shows a menu of seven training buttons and a cancel button, and turns each training press into a
 * randomly rolled TrainingResultModel for gameActivity.selectedPlayer. onCreateView wires all
 * eight buttons to onClick. Cancel returns to the main menu. A training press records the kind,
 * rolls an injury severity from the player's stress, stamina and years, decides whether the aging
 * formula applies, and computes per-ability deltas for that kind. An injury replaces those deltas
 * with losses, and every delta goes through boundedDelta into the model before the stress check,
 * incrementDay and showTrainingResult run in that order. The trainingResult field is replaced on
 * every training press.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.TrainingResultModel;

//トレーニングメニュー表示時の画面動作を制御するフラグメントクラス
public final class TrainingFragment extends BaseGameFragment implements View.OnClickListener{

    //トレーニング結果のデータモデル
    private TrainingResultModel trainingResult;

    //トレーニングメニュー画面表示
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The inflated training_menu layout becomes the fragment's view, so each id looked up
        // below must exist in that layout; otherwise findViewById returns null and the
        // setOnClickListener call fails.
        View v = inflater.inflate(R.layout.training_menu,null);
        //トレーニング選択ボタンにクリックイベントを登録
        v.findViewById(R.id.training_type_1).setOnClickListener(this);
        // All seven training buttons share this fragment as their listener, so onClick tells them
        // apart only by view id; their order here matches kinds 0 to 6.
        v.findViewById(R.id.training_type_2).setOnClickListener(this);
        v.findViewById(R.id.training_type_3).setOnClickListener(this);
        v.findViewById(R.id.training_type_4).setOnClickListener(this);
        v.findViewById(R.id.training_type_5).setOnClickListener(this);
        v.findViewById(R.id.training_type_6).setOnClickListener(this);
        v.findViewById(R.id.training_type_7).setOnClickListener(this);
        //トレーニング中止ボタンにクリックイベントを登録
        v.findViewById(R.id.training_calcel).setOnClickListener(this);
        // Nothing is restored from savedInstanceState, so the menu is built fresh each time and no
        // earlier result is kept in the view.
        return v;
    }

    //ボタンクリックイベントを制御するメソッド
    @Override
    public void onClick(View v) {
        //中止ボタンが押されたときの処理
        if (v.getId() == R.id.training_calcel)
        {
            // The cancel path skips incrementDay and showTrainingResult, so the day is not used.
            gameActivity.showMainMenu();
        }
        else{
            //トレーニングメニューからトレーニング種目が選択されたときの処理
            int trainingKind = 0;
            //トレーニング結果のデータモデルをインスタンス化
            trainingResult = new TrainingResultModel();
            // The view id picks one number from 0 to 6 that is stored twice: in the model as the
            // selected type and in trainingKind, which later picks the ability block. An id
            // matching no case leaves trainingKind at 0 and never calls setSelectTrainingType.
            switch (v.getId()){
                case R.id.training_type_1:
                    //結果クラスに選択されたトレーニングの種目をセット
                    trainingResult.setSelectTrainingType(0);
                    //トレーニング種目を保存
                    trainingKind = 0;
                    break;
                // Each later case repeats the pattern with the next number, so the stored type and
                // trainingKind must stay equal; changing only one would record one training type
                // while applying another's ability changes.
                case R.id.training_type_2:
                    trainingResult.setSelectTrainingType(1);
                    trainingKind = 1;
                    break;
                case R.id.training_type_3:
                    trainingResult.setSelectTrainingType(2);
                    trainingKind = 2;
                    break;
                case R.id.training_type_4:
                    trainingResult.setSelectTrainingType(3);
                    trainingKind = 3;
                    break;
                case R.id.training_type_5:
                    trainingResult.setSelectTrainingType(4);
                    trainingKind = 4;
                    break;
                case R.id.training_type_6:
                    trainingResult.setSelectTrainingType(5);
                    trainingKind = 5;
                    break;
                case R.id.training_type_7:
                    trainingResult.setSelectTrainingType(6);
                    trainingKind = 6;
                    break;
            }

            //現在の守備能力取得
            int targetFieldSkill = gameActivity.selectedPlayer.getAbilityFieldSkill();
            //現在の肩力取得
            int targetStrongArm = gameActivity.selectedPlayer.getAbilityStrongArm();
            //現在の走力取得
            int targetRun = gameActivity.selectedPlayer.getAbilityRun();
            //現在の視力取得
            int targetEye = gameActivity.selectedPlayer.getAbilityEye();
            //現在の実力取得
            int targetPerformance = gameActivity.selectedPlayer.getAbilityPerformance();
            //現在の体力取得
            int targetStamina = gameActivity.selectedPlayer.getAbilityStamina();
            //現在のミート力取得
            int targetAverageHitter = gameActivity.selectedPlayer.getAbilityAverageHitter();
            //現在のパワー取得
            int targetPowerHitter = gameActivity.selectedPlayer.getAbilityPowerHitter();
            //現在の信頼度取得
            int targetTrust = gameActivity.selectedPlayer.getAbilityTrust();
            //現在の年数を取得
            int targetAge = gameActivity.selectedPlayer.getDayCount()/12 + 1;
            //経過年数を取得
            int targetAge2 = gameActivity.selectedPlayer.getDayCount()/12;
            //トレーニングの選手が怪我をする確率
            float injuryRate = (gameActivity.selectedPlayer.getStressCount()*10)/(gameActivity.selectedPlayer.getAbilityStamina()*0.175f)*targetAge;

            //怪我の重症度
            int beInjuredDegreeRand = 0;
            //選手がトレーニングで怪我をするかしないかを決める乱数を発行
            int beInjuredRand = random.nextInt(110);
            //怪我する確率からトレーニング実行の結果選手が実際に怪我をするかを確率演算
            if (beInjuredRand >= (int)injuryRate) {
                //怪我しないときの選択値は0
                beInjuredDegreeRand = 0;
            }
            else if (random.nextInt(200) == 0){
                //200分の1の確率で発生するハプニング
                //ハプニングの選択値は4
                beInjuredDegreeRand = 4;
            }
            else if (injuryRate >= 50){
                //怪我の確率が高いときはここで怪我の度合いを計算
                int beInjuredRandTmp = rollPercent();
                // Only reached when injuryRate is 50 or more. For example, stress 7, stamina 40
                // and targetAge 6 give 70 / 7.0 * 6 = 60, so the injury branches run when
                // beInjuredRand is below 60. beInjuredRandTmp runs from 1 to 100. The top five
                // bands hold 16 values each, followed by 12 to 20, 6 to 11 and 2 to 5. Each lower
                // band gives a second roll a larger chance to cancel the injury, and a draw of 1
                // always cancels it.
                if (beInjuredRandTmp > 84){
                    //10分の1の確率で怪我をしない
                    if (rollPercent() <= 10){
                        // A severity of 0 here counts as no injury for everything after this
                        // point: no stress value is set and no ability losses are applied, even
                        // though the first roll had triggered an injury.
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if (beInjuredRandTmp > 68){
                    //5分の1の確率で怪我をしない
                    if (rollPercent() <= 20){
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if (beInjuredRandTmp > 52){
                    //10分の3の確率で怪我をしない
                    if (rollPercent() <= 30){
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if(beInjuredRandTmp > 36){
                    //5分の2の確率で怪我をしない
                    if (rollPercent() <= 40){
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if(beInjuredRandTmp > 20){
                    //2分の1の確率で怪我をしない
                    if (rollPercent() <= 50){
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if(beInjuredRandTmp > 11){
                    //5分の4の確率で怪我をしない
                    if (rollPercent() <= 80){
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if(beInjuredRandTmp > 5){
                    //10分の9の確率で怪我をしない
                    if (rollPercent() <= 90){
                        // The low bands favor escape: a first draw of 6 to 11 ends in injury only
                        // when the second draw is 91 or more.
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if(beInjuredRandTmp > 1){
                    //20分の19の確率で怪我をしない
                    if (rollPercent() <= 95){
                        // A first draw of 2 to 5 still leaves injury when the second draw is 96 to
                        // 100, five chances in a hundred.
                        beInjuredDegreeRand = 0;
                    }  else{
                        //怪我の重症度1〜3の設定値
                        beInjuredDegreeRand = rollOneToThree();
                    }
                }
                else if(beInjuredRandTmp > 0){
                    //怪我をしない
                    beInjuredDegreeRand = 0;
                }
                else{
                    //怪我の重症度1〜3の設定値
                    beInjuredDegreeRand = rollOneToThree();
                }
            }
            else{
                //怪我の重症度1〜3の設定値
                beInjuredDegreeRand = rollOneToThree();
            }
            //怪我の重症度をセット
            trainingResult.setResultInjuryRate(beInjuredDegreeRand);

            //年齢による能力の変化を反映するかどうかのフラグ
            int beDecisionCorrectionValue = 0;
            //年数から3を引いた値
            int beWithinLimit = targetAge - 3;
            //年齢による変化を反映するかどうかを決める乱数発行
            int getScoreRand = random.nextInt(10);

            //年数が一定以上のとき確率演算する
            if (beWithinLimit > 15){
                // beWithinLimit above 15 means targetAge is 19 or more, that is getDayCount() of
                // 216 or more. Then draws 0 to 4 out of the ten values set the flag, a one-in-two
                // chance. Younger players never take the aging path, so in that path targetAge2 is
                // at least 18.
                if (getScoreRand <= 4){
                    //乱数の値が4以下の場合、年齢による変化を反映する
                    beDecisionCorrectionValue = 1;
                }
            }
            //新実力値の加算値計算用修正値
            int newPowerRand = random.nextInt(3)+1;
            //新信頼度の加算値計算用修正値
            int newTrustRand = random.nextInt(3)+1;

            //フラグが有効かどうかで実力・信頼度の変化量の計算方法が変わる
            if (beDecisionCorrectionValue != 0){
                // In the aging path, each 1 to 3 draw for performance and trust is replaced by
                // boundedDelta of the current value and the draw. Each case later passes the
                // result through capRandomValue and then boundedDelta again before storing it.
                newPowerRand = boundedDelta(targetPerformance, newPowerRand);
                newTrustRand = boundedDelta(targetTrust, newTrustRand);
            }
            else{
                // Default path: a 1 to 3 draw minus a 1 to 2 draw gives -1 to 2. For example, 1 -
                // 2 = -1, so performance and trust can fall without injury unless capRandomValue
                // later replaces the value.
                newPowerRand = newPowerRand - rollOneOrTwo();
                newTrustRand = newTrustRand - rollOneOrTwo();
            }
            //トレーニング種目ごとに対象の能力の変化量を計算する
            int newAverageHitterRand;
            // These are declared without values because Java's definite-assignment rule is met
            // inside each case, which assigns every variable it reads; case 4 never touches
            // newEyeRand.
            int newPowerHitterRand;
            int newEyeRand;
            // trainingKind chooses which abilities change. Kind 0 changes average hitter, power
            // hitter and eye; 1 changes power hitter, stamina and strong arm; 2 changes average
            // hitter, power hitter and stamina; 3 changes run, stamina and field skill; 4 changes
            // run and stamina; 5 changes strong arm, field skill and eye; 6 changes field skill,
            // run and stamina. Performance and trust are written in every case. The variable names
            // fit kind 0 only, and each case's setters decide which ability a variable carries.
            switch (trainingKind){
                // Base draws for kind 0: average hitter gets 0 or 1, while power and eye get
                // nextInt(1), which only returns 0. These draws feed either scaleTrainingGain or
                // the default subtraction below.
                case 0:{
                    //新ミート力値の加算値計算用修正値(0〜1)
                    newAverageHitterRand = random.nextInt(2);
                    //新パワー値の加算値計算用修正値(0)
                    newPowerHitterRand = random.nextInt(1);
                    //新視力値の加算値計算用修正値(0)
                    newEyeRand = random.nextInt(1);
                    // scaleTrainingGain subtracts the base draw, so here a larger draw gives a
                    // smaller gain. For power and eye the draw is 0, and the gain is only the
                    // scaled term from the player's aging rate, ability and years.
                    if (beDecisionCorrectionValue != 0){
                        //新ミート力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingAverageHitter(), gameActivity.selectedPlayer.getAbilityAverageHitter(),
                                targetAge2, newAverageHitterRand);
                        //新パワー力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingPowerHitter(), gameActivity.selectedPlayer.getAbilityPowerHitter(),
                                targetAge2, newPowerHitterRand);
                        //新視力の上昇修正値
                        newEyeRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingEye(), gameActivity.selectedPlayer.getAbilityEye(),
                                targetAge2, newEyeRand);
                    }
                    else{
                        //ミート力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //パワー力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                        //視力のデフォルト演算
                        newEyeRand = newEyeRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    // While beWithinLimit is below 15 (targetAge under 18), a zero or negative
                    // trained-ability delta becomes a fresh 1 to 4. For example, a default-path 0
                    // - 2 = -2 turns into 1 to 4. From beWithinLimit 15 on, the value is kept, so
                    // the -2 would stand.
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    newEyeRand = capRandomValue(beWithinLimit, newEyeRand, false);
                    // Performance and trust pass true, so a nonpositive value for a young player
                    // becomes 0 to 2 instead of 1 to 4 and may still be 0.
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        // The stress count must be set before the getStressCount check after the
                        // switch. Severity 4 stores -2, severities 1 to 3 store -1, and no injury
                        // leaves the model's stress count as constructed.
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        // An injury overwrites every delta computed above, capped ones included.
                        // Each injuryLoss call draws separately, so the five losses usually
                        // differ. Severity 1 takes 5 to 9 points and severity 4 takes 5 to 24.
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newEyeRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //ミート力の変化量をトレーニング結果に追加
                    trainingResult.setResultAverageHitter(boundedDelta(targetAverageHitter,newAverageHitterRand));
                    //パワー力の変化量をトレーニング結果に追加
                    trainingResult.setResultPowerHitter(boundedDelta(targetPowerHitter,newPowerHitterRand));
                    //視力の変化量をトレーニング結果に追加
                    trainingResult.setResultEye(boundedDelta(targetEye, newEyeRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                // Trains power (0 to 2). newAverageHitterRand carries stamina (0 or 1) and
                // newEyeRand carries strong arm (always 0), and the setters below must keep this
                // pairing.
                case 1:{
                    //新パワー値の加算値計算用修正値(0〜2)
                    newPowerHitterRand = random.nextInt(3);
                    //新体力値の加算値計算用修正値(0〜1)
                    newAverageHitterRand = random.nextInt(2);
                    //新肩力値の加算値計算用修正値(0)
                    newEyeRand = random.nextInt(1);
                    // Each scaleTrainingGain call pairs an aging getter with the ability getter of
                    // the same skill, matching the setter that later stores it; mixing them would
                    // scale one ability by another's aging rate.
                    if (beDecisionCorrectionValue != 0){
                        //新パワー力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingPowerHitter(), gameActivity.selectedPlayer.getAbilityPowerHitter(),
                                targetAge2, newPowerHitterRand);
                        //新体力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStamina(), gameActivity.selectedPlayer.getAbilityStamina(),
                                targetAge2, newAverageHitterRand);
                        //新肩力の上昇修正値
                        newEyeRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStrongArm(), gameActivity.selectedPlayer.getAbilityStrongArm(),
                                targetAge2, newEyeRand);
                    }
                    else{
                        //パワー力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                        //体力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //肩力のデフォルト演算
                        newEyeRand = newEyeRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    // The cap works as in case 0: for targetAge under 18, a nonpositive stamina or
                    // strong-arm delta becomes 1 to 4, so young players never lose these abilities
                    // outside injury.
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    newEyeRand = capRandomValue(beWithinLimit, newEyeRand, false);
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        // Severity 4 and severities 1 to 3 differ here only in the stress value;
                        // the ability losses below scale with the degree itself, so severity 4 can
                        // cost up to 24 points per ability.
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        // Power, stamina and strong arm each get their own loss, independent of
                        // how large the earlier gain was.
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newEyeRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //パワー力の変化量をトレーニング結果に追加
                    trainingResult.setResultPowerHitter(boundedDelta(targetPowerHitter,newPowerHitterRand));
                    //体力の変化量をトレーニング結果に追加
                    trainingResult.setResultStamina(boundedDelta(targetStamina,newAverageHitterRand));
                    //肩力の変化量をトレーニング結果に追加
                    trainingResult.setResultStrongArm(boundedDelta(targetStrongArm, newEyeRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                // All three base draws are 0 here. The default path therefore gives -1 or -2 for
                // average hitter, power hitter and stamina (held in newEyeRand), and the aging
                // path gives the scaled term alone.
                case 2:{
                    //新ミート力値の加算値計算用修正値(0)
                    newAverageHitterRand = random.nextInt(1);
                    //新パワー値の加算値計算用修正値(0)
                    newPowerHitterRand = random.nextInt(1);
                    //新体力値の加算値計算用修正値(0)
                    newEyeRand = random.nextInt(1);
                    // With baseGain 0, scaleTrainingGain returns the truncated (ability + years) *
                    // rate / 5. For example, ability 60, years 20 and rate 0.1 give 78 * 0.1 / 5 =
                    // 1.56, stored as 1.
                    if (beDecisionCorrectionValue != 0){
                        //新ミート力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingAverageHitter(), gameActivity.selectedPlayer.getAbilityAverageHitter(),
                                targetAge2, newAverageHitterRand);
                        //新パワー力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingPowerHitter(), gameActivity.selectedPlayer.getAbilityPowerHitter(),
                                targetAge2, newPowerHitterRand);
                        //新体力の上昇修正値
                        newEyeRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStamina(), gameActivity.selectedPlayer.getAbilityStamina(),
                                targetAge2, newEyeRand);
                    }
                    else{
                        //ミート力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //パワー力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                        //体力のデフォルト演算
                        newEyeRand = newEyeRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    // In the default path all three values are negative at this point. For
                    // targetAge under 18 each is replaced by 1 to 4; at 18 or older each stays at
                    // -1 or -2 and the ability drops.
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    newEyeRand = capRandomValue(beWithinLimit, newEyeRand, false);
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newEyeRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //ミート力の変化量をトレーニング結果に追加
                    trainingResult.setResultAverageHitter(boundedDelta(targetAverageHitter, newAverageHitterRand));
                    //パワー力の変化量をトレーニング結果に追加
                    trainingResult.setResultPowerHitter(boundedDelta(targetPowerHitter, newPowerHitterRand));
                    //体力の変化量をトレーニング結果に追加
                    trainingResult.setResultStamina(boundedDelta(targetStamina, newEyeRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                // newAverageHitterRand carries run (0 or 1), newPowerHitterRand stamina (0 to 2)
                // and newEyeRand field skill (always 0); the setters at the end of the case store
                // them in that pairing.
                case 3:{
                    //新走力値の加算値計算用修正値(0〜1)
                    newAverageHitterRand = random.nextInt(2);
                    //新体力値の加算値計算用修正値(0〜2)
                    newPowerHitterRand = random.nextInt(3);
                    //新守備力値の加算値計算用修正値(0)
                    newEyeRand = random.nextInt(1);
                    // For example, run 40, years 18, aging rate 0.25 and a draw of 1 give 58 *
                    // 0.25 / 5 = 2.9, minus 1 = 1.9, truncated to 1.
                    if (beDecisionCorrectionValue != 0){
                        //新走力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingRun(), gameActivity.selectedPlayer.getAbilityRun(),
                                targetAge2, newAverageHitterRand);
                        //新体力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStamina(), gameActivity.selectedPlayer.getAbilityStamina(),
                                targetAge2, newPowerHitterRand);
                        //新守備力の上昇修正値
                        newEyeRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingFieldSkill(), gameActivity.selectedPlayer.getAbilityFieldSkill(),
                                targetAge2, newEyeRand);
                    }
                    else{
                        //走力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //体力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                        //守備力のデフォルト演算
                        newEyeRand = newEyeRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    // Stamina here started from a 0 to 2 draw, so in the default path it can
                    // already be positive (2 - 1 = 1) and pass through unchanged.
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    newEyeRand = capRandomValue(beWithinLimit, newEyeRand, false);
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newEyeRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //走力の変化量をトレーニング結果に追加
                    trainingResult.setResultRun(boundedDelta(targetRun, newAverageHitterRand));
                    //体力の変化量をトレーニング結果に追加
                    trainingResult.setResultStamina(boundedDelta(targetStamina, newPowerHitterRand));
                    //守備力の変化量をトレーニング結果に追加
                    trainingResult.setResultFieldSkill(boundedDelta(targetFieldSkill, newEyeRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                // Kind 4 changes only run (0 to 2) and stamina (0 or 1) besides performance and
                // trust; newEyeRand stays unassigned, and no eye, strong arm or field skill result
                // is set.
                case 4:{
                    //新走力値の加算値計算用修正値(0〜2)
                    newAverageHitterRand = random.nextInt(3);
                    //新体力値の加算値計算用修正値(0〜1)
                    newPowerHitterRand = random.nextInt(2);
                    // The aging path applies to the two trained abilities only; performance and
                    // trust were already reshaped before the switch.
                    if (beDecisionCorrectionValue != 0){
                        //新走力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingRun(), gameActivity.selectedPlayer.getAbilityRun(),
                                targetAge2, newAverageHitterRand);
                        //新体力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStamina(), gameActivity.selectedPlayer.getAbilityStamina(),
                                targetAge2, newPowerHitterRand);
                    }
                    else{
                        //走力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //体力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    // With no third ability, only four values are capped here and, after injury,
                    // only four losses are drawn.
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //走力の変化量をトレーニング結果に追加
                    trainingResult.setResultRun(boundedDelta(targetRun, newAverageHitterRand));
                    //体力の変化量をトレーニング結果に追加
                    trainingResult.setResultStamina(boundedDelta(targetStamina, newPowerHitterRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                // Here newAverageHitterRand carries strong arm, newPowerHitterRand field skill and
                // newEyeRand eye.
                case 5:{
                    //新肩力値の加算値計算用修正値(0〜2)
                    newAverageHitterRand = random.nextInt(3);
                    //新守備力値の加算値計算用修正値(0〜1)
                    newPowerHitterRand = random.nextInt(2);
                    //新視力値の加算値計算用修正値(0)
                    newEyeRand = random.nextInt(1);
                    // Strong arm uses its 0 to 2 draw, field skill its 0 or 1 draw and eye a 0
                    // draw, each subtracted from that skill's scaled term.
                    if (beDecisionCorrectionValue != 0){
                        //新肩力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStrongArm(), gameActivity.selectedPlayer.getAbilityStrongArm(),
                                targetAge2, newAverageHitterRand);
                        //新守備力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingFieldSkill(), gameActivity.selectedPlayer.getAbilityFieldSkill(),
                                targetAge2, newPowerHitterRand);
                        //新視力の上昇修正値
                        newEyeRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingEye(), gameActivity.selectedPlayer.getAbilityEye(),
                                targetAge2, newEyeRand);
                    }
                    else{
                        //肩力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //守備力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                        //視力のデフォルト演算
                        newEyeRand = newEyeRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    // For targetAge under 18, a zero or negative strong arm, field skill or eye
                    // delta becomes 1 to 4 before any injury override.
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    newEyeRand = capRandomValue(beWithinLimit, newEyeRand, false);
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newEyeRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //肩力の変化量をトレーニング結果に追加
                    trainingResult.setResultStrongArm(boundedDelta(targetStrongArm, newAverageHitterRand));
                    //守備力の変化量をトレーニング結果に追加
                    trainingResult.setResultFieldSkill(boundedDelta(targetFieldSkill, newPowerHitterRand));
                    //視力の変化量をトレーニング結果に追加
                    trainingResult.setResultEye(boundedDelta(targetEye, newEyeRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                // newAverageHitterRand carries field skill (0 to 2), newPowerHitterRand run (0 or
                // 1) and newEyeRand stamina (always 0), as the setters at the end of the case
                // confirm.
                case 6:{
                    //新守備力値の加算値計算用修正値(0〜2)
                    newAverageHitterRand = random.nextInt(3);
                    //新走力値の加算値計算用修正値(0〜1)
                    newPowerHitterRand = random.nextInt(2);
                    //新体力値の加算値計算用修正値(0)
                    newEyeRand = random.nextInt(1);
                    // Each aging rate is paired with the matching ability: field skill, run and
                    // stamina in that order, the same order as the base draws above.
                    if (beDecisionCorrectionValue != 0){
                        //新守備力の上昇修正値
                        newAverageHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingFieldSkill(), gameActivity.selectedPlayer.getAbilityFieldSkill(),
                                targetAge2, newAverageHitterRand);
                        //新走力の上昇修正値
                        newPowerHitterRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingRun(), gameActivity.selectedPlayer.getAbilityRun(),
                                targetAge2, newPowerHitterRand);
                        //新体力の上昇修正値
                        newEyeRand = scaleTrainingGain(gameActivity.selectedPlayer.getAgingStamina(), gameActivity.selectedPlayer.getAbilityStamina(),
                                targetAge2, newEyeRand);
                    }
                    else{
                        //守備力のデフォルト演算
                        newAverageHitterRand = newAverageHitterRand - rollOneOrTwo();
                        //走力のデフォルト演算
                        newPowerHitterRand = newPowerHitterRand - rollOneOrTwo();
                        //体力のデフォルト演算
                        newEyeRand = newEyeRand - rollOneOrTwo();
                    }
                    //経過年数が少なく変化量が0以下の場合は乱数で再設定する
                    newAverageHitterRand = capRandomValue(beWithinLimit, newAverageHitterRand, false);
                    // The capping and injury steps below repeat the other cases, so changing the
                    // rule in one case without the others makes training kinds behave differently.
                    newPowerHitterRand = capRandomValue(beWithinLimit, newPowerHitterRand, false);
                    newEyeRand = capRandomValue(beWithinLimit, newEyeRand, false);
                    newPowerRand = capRandomValue(beWithinLimit, newPowerRand, true);
                    newTrustRand = capRandomValue(beWithinLimit, newTrustRand, true);
                    //ハプニング時のストレス値
                    if (beInjuredDegreeRand == 4){
                        trainingResult.setStressCount(-2);
                    }
                    //怪我をしたときのストレス値
                    else if (beInjuredDegreeRand > 0){
                        trainingResult.setStressCount(-1);
                    }
                    //怪我をしたときは全ての能力を減少させる
                    if (beInjuredDegreeRand > 0){
                        newAverageHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerHitterRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newEyeRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newPowerRand = 0 - injuryLoss(beInjuredDegreeRand);
                        newTrustRand = 0 - injuryLoss(beInjuredDegreeRand);

                    }
                    //守備力の変化量をトレーニング結果に追加
                    trainingResult.setResultFieldSkill(boundedDelta(targetFieldSkill, newAverageHitterRand));
                    //走力の変化量をトレーニング結果に追加
                    trainingResult.setResultRun(boundedDelta(targetRun, newPowerHitterRand));
                    //体力の変化量をトレーニング結果に追加
                    trainingResult.setResultStamina(boundedDelta(targetStamina, newEyeRand));
                    //実力の変化量をトレーニング結果に追加
                    trainingResult.setResultPerformance(boundedDelta(targetPerformance, newPowerRand));
                    //信頼の変化量をトレーニング結果に追加
                    trainingResult.setResultTrust(boundedDelta(targetTrust, newTrustRand));
                }
                break;
                default:
                    break;
            }
                // incrementStress runs only when getStressCount() is not negative. incrementDay
                // then uses the training's day before the result goes to showTrainingResult.
                if (trainingResult.getStressCount() >= 0){
                    incrementStress();
                }
                //日数の追加
                incrementDay();
                //トレーニングの結果を反映する
                gameActivity.showTrainingResult(trainingResult);
            }
         }

    //年齢係数を反映した能力の変化量の計算
    private static int scaleTrainingGain(float ageGainRate, int abilityValue, int gainFactor, int baseGain){
        int ageTest;
        // The player's current ability plus the elapsed years form the base that the aging rate
        // scales; the callers pass targetAge2 as gainFactor.
        int ageBonus = abilityValue + gainFactor;
        // The left operand is float, so the division by 5 is in float and the (int) cast truncates
        // toward zero. For example, 70 * 0.5 / 5 = 7, minus base 1 = 6. With rate -0.3: 70 * -0.3
        // / 5 = -4.2, minus 1 = -5.2, stored as -5.
        ageTest = (int)(((float)ageBonus * ageGainRate) / 5 - baseGain);
        return ageTest;
    }

    //年数・乱数に条件をつけるメソッド
    private int capRandomValue(int beWithinLimit, int value, boolean flg){
        // A positive value is kept at any age, and from beWithinLimit 15 (targetAge 18) on every
        // value is kept, negative ones included.
        if (beWithinLimit >= 15 || value > 0){
            return value;
        }
        else if(flg){
            // Used for performance and trust: a young player's nonpositive change becomes 0, 1 or
            // 2, so it can stay flat but never falls.
            return random.nextInt(3);
        }
        else{
            // Used for trained abilities: a young player's nonpositive change becomes 1 to 4, so
            // the ability always rises.
            return random.nextInt(4)+1;
        }
    }

    //怪我の重症度に応じた能力の減少量
    private int injuryLoss(int degree){
        // The bound grows with severity, so degree 1 gives 5 to 9, degree 2 gives 5 to 14, degree
        // 3 gives 5 to 19 and degree 4 gives 5 to 24; callers pass only degrees above 0.
        return random.nextInt(degree * 5) + 5;
    }

    //1〜100の乱数
    private int rollPercent(){
        // Shifted by one so the result runs from 1 to 100 and a test such as <= 30 matches exactly
        // 30 values.
        return random.nextInt(100)+1;
    }

    //変動幅を1〜3に限定する
    private int rollOneToThree(){
        // Gives 1, 2 or 3 and serves as the injury severity, which keeps it apart from 0 (no
        // injury) and 4 (happening).
        return random.nextInt(3)+1;
    }

    //変動幅を1または2に限定する
    private int rollOneOrTwo(){
        // Gives 1 or 2 and is subtracted in the default path, so a 0 draw becomes -1 or -2 and a 2
        // draw becomes 0 or 1.
        return random.nextInt(2)+1;
    }
}
