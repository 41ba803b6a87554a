/*
 * Shows the selected player's season stats and lets the player either start a new season or save
 * and exit. onCreateView loads the stats into the stats field, fills the labels, changes the
 * selected player's abilities by season results and dayCount, may lock the new-season button, and
 * preloads an interstitial ad. onClick reads that same stats field, so it depends on the view
 * having been created first. New season records the stats, saves and, for seasons with enough
 * plate appearances, rolls six title flags before going to the titles or main-menu screen. Save
 * and exit records the stats, saves and picks one of three retirement screens by age.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.socdm.d.adgeneration.interstitial.ADGInterstitial;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerRecordDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;

/**
 * 選手情報フラグメントクラス
 */
public final class GameStatusFragment extends BaseGameFragment implements View.OnClickListener{

    /** 選手成績 */
    private PlayerStatsModel stats;
	/**
	 * Package-private so InterstitialListener, which holds this fragment as owner, can show and
	 * dismiss it. It stays null until onCreateView creates it, and the null check there keeps one
	 * instance per fragment even when the view is rebuilt.
	 */
	ADGInterstitial interstitial=null;

    /**
     * 乱数が指定値を超えるかを判定する
     * @param probability 判定の閾値
     */
    private boolean rollExceeds(int probability){
        // True only when the roll is strictly above the threshold, so a larger probability makes
        // the bonus rarer; rollExceeds(95) is the hardest of the rolled tiers.
        return randomInRange(100, 1) > probability;
    }

    /**
     * 選手成績の記録
     */
    private void recordStats() {
        // open and close bracket the static addStats call, which receives only the player id and
        // the stats loaded in onCreateView.
        PlayerRecordDao dao = new PlayerRecordDao(getActivity());
        dao.open();

        // Stats are stored under the current player's id, so gameActivity.selectedPlayer must
        // already hold the player when either button is pressed.
        PlayerRecordDao.addStats(gameActivity.selectedPlayer.getPlayerId(), stats);

        dao.close();
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	@Override
	public void onClick(View view) {
		// The tap sound plays before the button is handled, for every click, including ids
		// the switch ignores.
		playTapSound();
        // stats is assigned in onCreateView, so a click can only be handled after the view has
        // been built.
        switch(view.getId()){
        case R.id.button_status_newseason :

            // Both buttons record first; the new-season path then resets stress, renames the
            // player after the top ability and saves, all before any title check.
            recordStats();

            // シーズンオフの処理
            gameActivity.selectedPlayer.setStressCount(0);
            gameActivity.selectedPlayer.setPlayerAppellation(this.topAbilityName());
            this.savePlayer();

            // 446 plate appearances is the cutoff for the title rolls; below it the player goes
            // straight to the main menu and no flags are computed.
            if(stats.getPlateAppearance() >= 446){
                // 規定打席に達した場合は能力の上昇を判定する
                int[] ability = new int[6];

                // 打率判定
                if(stats.getRatio() > 0.389){
                    // Each category follows the same ladder: the top tier sets its flag outright,
                    // and each lower tier rolls against a higher threshold. For example, an
                    // average of 0.345 falls in the above-0.339 tier and needs rollExceeds(30),
                    // while 0.309 or less gets no chance.
                    ability[0] = 1;
                }else if(stats.getRatio() > 0.359){
                    if(this.rollExceeds(10)){
                        ability[0] = 1;
                    }
                }else if(stats.getRatio() > 0.349){
                    if(this.rollExceeds(20)){
                        ability[0] = 1;
                    }
                }else if(stats.getRatio() > 0.339){
                    if(this.rollExceeds(30)){
                        ability[0] = 1;
                    }
                }else if(stats.getRatio() > 0.329){
                    if(this.rollExceeds(60)){
                        ability[0] = 1;
                    }
                }else if(stats.getRatio() > 0.319){
                    if(this.rollExceeds(80)){
                        ability[0] = 1;
                    }
                }else if(stats.getRatio() > 0.309){
                    if(this.rollExceeds(95)){
                        ability[0] = 1;
                    }
                }

                // 本塁打
                if(stats.getHomeRun() >= 55){
                    // 55 or more home runs is certain; 26 to 29 is the last tier and rolls against
                    // 95, and 25 or fewer never qualifies.
                    ability[1] = 1;
                }else if(stats.getHomeRun() > 49){
                    if(this.rollExceeds(10)){
                        ability[1] = 1;
                    }
                }else if(stats.getHomeRun() > 44){
                    if(this.rollExceeds(20)){
                        ability[1] = 1;
                    }
                }else if(stats.getHomeRun() > 39){
                    if(this.rollExceeds(40)){
                        ability[1] = 1;
                    }
                }else if(stats.getHomeRun() > 34){
                    if(this.rollExceeds(60)){
                        ability[1] = 1;
                    }
                }else if(stats.getHomeRun() > 29){
                    if(this.rollExceeds(80)){
                        ability[1] = 1;
                    }
                }else if(stats.getHomeRun() > 25){
                    if(this.rollExceeds(95)){
                        ability[1] = 1;
                    }
                }

                // 打点
                if(stats.getRbi() >= 161){
                    // 161 or more RBI is certain; 80 to 94 is the last tier and rolls against 95,
                    // and 79 or fewer never qualifies.
                    ability[2] = 1;
                }else if(stats.getRbi() > 139){
                    if(this.rollExceeds(10)){
                        ability[2] = 1;
                    }
                }else if(stats.getRbi() > 124){
                    if(this.rollExceeds(20)){
                        ability[2] = 1;
                    }
                }else if(stats.getRbi() > 114){
                    if(this.rollExceeds(50)){
                        ability[2] = 1;
                    }
                }else if(stats.getRbi() > 99){
                    if(this.rollExceeds(80)){
                        ability[2] = 1;
                    }
                }else if(stats.getRbi() > 94){
                    if(this.rollExceeds(90)){
                        ability[2] = 1;
                    }
                }else if(stats.getRbi() > 79){
                    if(this.rollExceeds(95)){
                        ability[2] = 1;
                    }
                }

                // 安打数
                if(stats.getHitCount() >= 214){
                    // 214 or more hits is certain; 160 to 174 rolls against 90, and 159 or fewer
                    // never qualifies.
                    ability[3] = 1;
                }else if(stats.getHitCount() > 199){
                    if(this.rollExceeds(10)){
                        ability[3] = 1;
                    }
                }else if(stats.getHitCount() > 189){
                    if(this.rollExceeds(20)){
                        ability[3] = 1;
                    }
                }else if(stats.getHitCount() > 184){
                    if(this.rollExceeds(30)){
                        ability[3] = 1;
                    }
                }else if(stats.getHitCount() > 179){
                    if(this.rollExceeds(50)){
                        ability[3] = 1;
                    }
                }else if(stats.getHitCount() > 174){
                    if(this.rollExceeds(80)){
                        ability[3] = 1;
                    }
                }else if(stats.getHitCount() > 159){
                    if(this.rollExceeds(90)){
                        ability[3] = 1;
                    }
                }

                // 盗塁数
                if(stats.getSteal() >= 106){
                    // 106 or more steals is certain, and 70 to 105 share the rollExceeds(10) tier;
                    // 25 to 34 roll against 85, and 24 or fewer never qualify.
                    ability[4] = 1;
                }else if(stats.getSteal() > 69){
                    if(this.rollExceeds(10)){
                        ability[4] = 1;
                    }
                }else if(stats.getSteal() > 59){
                    if(this.rollExceeds(20)){
                        ability[4] = 1;
                    }
                }else if(stats.getSteal() > 49){
                    if(this.rollExceeds(30)){
                        ability[4] = 1;
                    }
                }else if(stats.getSteal() > 39){
                    if(this.rollExceeds(50)){
                        ability[4] = 1;
                    }
                }else if(stats.getSteal() > 34){
                    if(this.rollExceeds(70)){
                        ability[4] = 1;
                    }
                }else if(stats.getSteal() > 24){
                    if(this.rollExceeds(85)){
                        ability[4] = 1;
                    }
                }

                // 守備記録
                if(stats.getMistake() == 0){
                    // Fewer errors ranks higher: exactly 0 is certain, 1 through 5 each have their
                    // own threshold, 6 to 9 share rollExceeds(85), and 10 or more never qualify.
                    ability[5] = 1;
                }else if(stats.getMistake() == 1){
                    if(this.rollExceeds(10)){
                        ability[5] = 1;
                    }
                }else if(stats.getMistake() == 2){
                    if(this.rollExceeds(20)){
                        ability[5] = 1;
                    }
                }else if(stats.getMistake() == 3){
                    if(this.rollExceeds(30)){
                        ability[5] = 1;
                    }
                }else if(stats.getMistake() == 4){
                    if(this.rollExceeds(50)){
                        ability[5] = 1;
                    }
                }else if(stats.getMistake() == 5){
                    if(this.rollExceeds(70)){
                        ability[5] = 1;
                    }
                }else if(stats.getMistake() < 10){
                    if(this.rollExceeds(85)){
                        ability[5] = 1;
                    }
                }

                // Only whether any flag is set matters here; which flags are set is left to
                // showPersonalTitles.
                boolean titleEarned = false;
                for(int i = 0; i < 6; i++){
                    if(ability[i] == 1){
                        titleEarned = true;
                        break;
                    }
                }

                // Every branch ends with break, which leaves the switch. Without it, control would
                // fall into the save-and-exit case and record the stats a second time.
                if(titleEarned){
                    // Array order is 0 average, 1 home runs, 2 RBI, 3 hits, 4 steals, 5 errors;
                    // showPersonalTitles receives the array exactly as built here.
                    gameActivity.showPersonalTitles(ability);

                    // checkEquipmentBreakage runs after the screen change is requested, on each of
                    // the three new-season outcomes.
                    this.checkEquipmentBreakage();

                    break;
                }else{
                    gameActivity.showMainMenu();

                    this.checkEquipmentBreakage();

                    break;
                }
            }else{
                gameActivity.showMainMenu();

                this.checkEquipmentBreakage();

                break;
            }
        case R.id.button_status_saveandexit :
            // savePlayer runs before showRetirement, so the aging step below comes after this save.
            this.recordStats();
            // The end number is set before savePlayer, so the stored player includes it.
            gameActivity.selectedPlayer.setEndNumber(1);
            savePlayer();

            // Integer division by 12. A dayCount of 143 gives 11, so screen 1; 150 gives 12, which
            // is not below 12 but is below 20, so screen 2; 240 or more gives screen 3.
            int age = gameActivity.selectedPlayer.getDayCount() / 12;
            if (age < 12){
                gameActivity.showRetirement(1);
                break;
            }else if (age < 20){
                gameActivity.showRetirement(2);
                break;
            }else {
                gameActivity.showRetirement(3);
                break;
            }
        default:
            break;
        }
	}

    /* (非 Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters meant for the fragment's container are
		// not applied to the root.
		View view = inflater.inflate(R.layout.fragment_status, null);

        // イベントハンドラの追加
        view.findViewById(R.id.button_status_newseason).setOnClickListener(this);
        view.findViewById(R.id.button_status_saveandexit).setOnClickListener(this);

        // The stats loaded here are both shown below and later recorded by onClick. The average is
        // shown by appending message_dots to Float.toString and keeping characters 1 to 4, so
        // 0.345 becomes ".345".
        stats = this.loadPlayerModel();
        
        // 打席数の表示
        ((TextView)view.findViewById(R.id.status_plateappearaces)).setText(getString(R.string.message_plateappearance, stats.getPlateAppearance()));
        // 四球の表示
        ((TextView)view.findViewById(R.id.status_fourball)).setText(getString(R.string.message_count, stats.getFourBall()));
        // 死球の表示
        ((TextView)view.findViewById(R.id.status_deadball)).setText(getString(R.string.message_count, stats.getDeadBall()));
        // 犠飛の表示
        ((TextView)view.findViewById(R.id.status_sacrificefly)).setText(getString(R.string.message_times, stats.getSacrificeFly()));
        // 犠打の表示
        ((TextView)view.findViewById(R.id.status_sacrificebunt)).setText(getString(R.string.message_count, stats.getSacrificeBunt()));
        
        // 実打数の表示
        ((TextView)view.findViewById(R.id.status_count)).setText(getString(R.string.message_times, stats.getHitCount()));
        // 単打数の表示
        ((TextView)view.findViewById(R.id.status_singlehit)).setText(getString(R.string.message_times, stats.getSingleHit()));
        // 二塁打数の表示
        ((TextView)view.findViewById(R.id.status_doublehit)).setText(getString(R.string.message_times, stats.getDoubleHit()));
        // 三塁打数の表示
        ((TextView)view.findViewById(R.id.status_triplehit)).setText(getString(R.string.message_times, stats.getTripleHit()));
        // 本塁打数の表示
        ((TextView)view.findViewById(R.id.status_homerun)).setText(getString(R.string.message_times, stats.getHomeRun()));
        // 失策の表示
        ((TextView)view.findViewById(R.id.status_fielderror)).setText(getString(R.string.message_count, stats.getMistake()));
        // 盗塁数の表示
        ((TextView)view.findViewById(R.id.status_steal)).setText(getString(R.string.message_count, stats.getSteal()));
        
        // 打点数の表示
        ((TextView)view.findViewById(R.id.status_rbi)).setText(getString(R.string.message_rbi, stats.getRbi()));
        // 打率の表示
        ((TextView)view.findViewById(R.id.status_strickout)).setText((Float.toString(stats.getRatio()) + getString(R.string.message_dots)).substring(1, 5));
		// 年俸の表示
        ((TextView)view.findViewById(R.id.status_salary)).setText(formatValue(stats.getAnnualSalary()));

        
        // Both conditions must hold: performance 30 with trust 45 keeps the button. When locked,
        // the listener is removed and the button is disabled and marked selected, leaving only
        // save and exit.
        if (gameActivity.selectedPlayer.getDayCount() > 108){
            if(gameActivity.selectedPlayer.getAbilityPerformance() < 40 && gameActivity.selectedPlayer.getAbilityTrust() < 40){
                // 能力と信用が低い場合は次シーズンへ進めない
                view.findViewById(R.id.button_status_newseason).setOnClickListener(null);
                view.findViewById(R.id.button_status_newseason).setEnabled(false);
                view.findViewById(R.id.button_status_newseason).setSelected(true);
            }
        }

        // Before day 276, each target met adds 5 through applyTrainingBonus; from day 276 on, each
        // target missed subtracts 5 and all five abilities also drop at random. The errors target
        // is not mirrored: under 2 earns the bonus but only over 2 costs it, so exactly 2 is
        // neutral on both sides. All of this runs when the view is built, before either button is
        // pressed.
        if(gameActivity.selectedPlayer.getDayCount() < 276){
            // 成績に応じた能力の上昇
            if(stats.getRatio() >= 0.280){
                this.applyTrainingBonus(5);
            }
            if(stats.getHomeRun() >= 20){
                this.applyTrainingBonus(5);
            }
            if(stats.getRbi() >= 70){
                this.applyTrainingBonus(5);
            }
            if(stats.getSteal() >= 30){
                this.applyTrainingBonus(5);
            }
            if(stats.getMistake() < 2){
                this.applyTrainingBonus(5);
            }
        }else{
            // 能力の減少
            if(stats.getRatio() < 0.280){
                this.applyTrainingBonus(-5);
            }
            if(stats.getHomeRun() < 20){
                this.applyTrainingBonus(-5);
            }
            if(stats.getRbi() < 70){
                this.applyTrainingBonus(-5);
            }
            if(stats.getSteal() < 30){
                this.applyTrainingBonus(-5);
            }
            if(stats.getMistake() > 2){
                this.applyTrainingBonus(-5);
            }
            // 能力の自然低下現象の発生
            int ability1 = this.boundedDelta(gameActivity.selectedPlayer.getAbilityStrongArm(), -this.randomInRange(8, 1));
            // Each ability draws its own amount from randomInRange(8, 1). boundedDelta's result is
            // added to the current value below, so it is used as a change, not a replacement
            // value.
            int ability2 = this.boundedDelta(gameActivity.selectedPlayer.getAbilityRun(), -this.randomInRange(8, 1));
            int ability3 = this.boundedDelta(gameActivity.selectedPlayer.getAbilityEye(), -this.randomInRange(8, 1));
            int ability4 = this.boundedDelta(gameActivity.selectedPlayer.getAbilityStamina(), -this.randomInRange(8, 1));
            int ability5 = this.boundedDelta(gameActivity.selectedPlayer.getAbilityPowerHitter(), -this.randomInRange(8, 1));

            // 能力変化の適用
            gameActivity.selectedPlayer.setAbilityStrongArm(gameActivity.selectedPlayer.getAbilityStrongArm() + ability1);
            gameActivity.selectedPlayer.setAbilityRun(gameActivity.selectedPlayer.getAbilityRun() + ability2);
            gameActivity.selectedPlayer.setAbilityEye(gameActivity.selectedPlayer.getAbilityEye() + ability3);
            gameActivity.selectedPlayer.setAbilityStamina(gameActivity.selectedPlayer.getAbilityStamina() + ability4);
            gameActivity.selectedPlayer.setAbilityPowerHitter(gameActivity.selectedPlayer.getAbilityPowerHitter() + ability5);
        }
        
        // Created and preloaded once per fragment instance; InterstitialListener shows it as soon
        // as loading finishes, so the ad can appear while this screen is up.
        if (interstitial == null) {
		interstitial
			= new ADGInterstitial(GameStatusFragment.this.getActivity());
		interstitial.setLocationId("27624");
		interstitial.setSpan(1);
		interstitial.setSpan(70, true);
		interstitial.setPreventAccidentalClick(true);//バナー誤クリック防止機能を有効化
		interstitial.setAdListener(new InterstitialListener(this));
		/**
		 * インタースティシャルの読み込みを開始する。
		 */
		interstitial.preload();
        }
		return view;
	}

    @Override
    public void onPause() {
		super.onPause();
		// Dismissing on pause keeps a shown ad from staying up after the screen leaves the
		// foreground. The instance itself is kept, so a later onCreateView does not create
		// another.
		if (interstitial != null) {
			interstitial.dismiss();
		}
	  }
}
