/*
 * Builds the new-player screen: onCreateView binds the widgets, opens a name dialog that cannot be
 * cancelled, and calls rerollCharacter. rerollCharacter picks a position, nine random abilities
 * and a pool of 10 to 39 points, then snapshots them in savedStats. Each ability-up tap spends one
 * point. The confirm and empty-pool reset paths run only when the pool is 0; reset in the other
 * branch works at any time. onResume registers a shake listener that rerolls everything, and
 * onPause removes it. Confirm finishes the player, stores it with fresh records, switches the
 * music and opens the main menu.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerRecordDao;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

/**
 * キャラクター作成画面
 * - ポテンシャル設定を行う
 * - 再振り直しを行う
 */
public final class CharacterCreateFragment extends BaseGameFragment implements SensorEventListener,
		View.OnClickListener {

	// ポテンシャルの残り数値
	private int remainingPoints;
	// ポテンシャル数値の一時保存
	private int[] savedStats = new int[10];
	
	/**
	 * Starts disabled and selected. It becomes enabled and unselected only when remainingPoints
	 * reaches 0 in onClick; a reroll or reset gives points back and disables it again.
	 */
	private ImageButton confirmButton; 
	
	/**
	 * Shows remainingPoints. Every path that changes the pool rewrites it: a reroll, a restore,
	 * and each point spent in onClick.
	 */
	private TextView pointsLabel;
	private TextView positionLabel;
	/**
	 * Each ability has a TextView for its number and an ImageView filled by loadPortrait with the
	 * same value; refreshStatViews writes both from the saved* fields.
	 */
	private ImageView fieldSkillIcon;
	private TextView fieldSkillLabel;
	private ImageView strongArmIcon;
	private TextView strongArmLabel;
	private TextView runLabel;
	private ImageView averageHitterIcon;
	private TextView eyeLabel;
	private ImageView eyeIcon;
	private TextView performanceLabel;
	private ImageView performanceIcon;
	private TextView staminaLabel;
	private ImageView staminaIcon;
	private TextView averageHitterLabel;
	private ImageView powerHitterIcon;
	private TextView powerHitterLabel;
	private ImageView trustIcon;
	private TextView trustLabel;
	
	/**
	 * Last accepted accelerometer reading. Each axis is -1 before any event, so the first sum it
	 * is compared against is -3.
	 */
	private float lastSensorX = -1.0f;
	private float lastSensorY = -1.0f;
	private float lastSensorZ = -1.0f;
	/**
	 * Starts at 0, so the first event's elapsed time is the full millisecond clock value. That
	 * makes the first computed shake value tiny, and it never rerolls.
	 */
	private long lastSensorTime;
	private SensorManager sensorManager;
	/**
	 * True while this fragment is registered with sensorManager; onPause unregisters only when it
	 * is set.
	 */
	private boolean sensorRegistered;
	private ImageView runIcon;
	
	// 能力値をランダムに再振り分け
	private void rerollCharacter() {
		// ポテンシャルの残り数値
		remainingPoints = random.nextInt(30)
				+ 10;
		// remainingPoints is 10 to 39 here. pointsLabel and confirmButton must already be bound.
		pointsLabel.setText(String.valueOf(remainingPoints));
		// The pool is never 0 after a reroll, so confirm stays disabled until every new point has
		// been spent.
		confirmButton.setEnabled(false);
		confirmButton.setSelected(true);

		// ポジションを決定
		String[] positionStrings = getActivity().getResources()
				.getStringArray(R.array.position);
		String position;
		// random.nextInt(8) picks an index from 0 to 7, so the position array resource needs at
		// least eight entries.
		position = positionStrings[random
				.nextInt(8)];
		gameActivity.selectedPlayer.setPlayerPosition(position);

		// 能力値を決定
		gameActivity.selectedPlayer.setAbilityFieldSkill(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityStrongArm(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityRun(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityEye(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityPerformance(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityStamina(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityAverageHitter(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityPowerHitter(randomAbilityValue());
		gameActivity.selectedPlayer.setAbilityTrust(randomAbilityValue());

		// The saved* fields are the values that the ability-up buttons increment and that
		// refreshStatViews shows. They are read back from selectedPlayer so both hold the same
		// numbers.
		savedFieldSkill = gameActivity.selectedPlayer.getAbilityFieldSkill();
		savedStrongArm = gameActivity.selectedPlayer.getAbilityStrongArm();
		savedRun = gameActivity.selectedPlayer.getAbilityRun();
		savedEye = gameActivity.selectedPlayer.getAbilityEye();
		savedPerformance = gameActivity.selectedPlayer.getAbilityPerformance();
		savedStamina = gameActivity.selectedPlayer.getAbilityStamina();
		savedAverageHitter = gameActivity.selectedPlayer.getAbilityAverageHitter();
		savedPowerHitter = gameActivity.selectedPlayer.getAbilityPowerHitter();
		savedTrust = gameActivity.selectedPlayer.getAbilityTrust();

		// 保存
		savedStats[0] = remainingPoints;
		// Index 0 of savedStats holds the pool and 1 to 9 hold the abilities in the order
		// fieldSkill, strongArm, run, eye, performance, stamina, averageHitter, powerHitter,
		// trust. restoreSavedStats reads the same indices, so both lists must change together.
		savedStats[1] = savedFieldSkill;
		savedStats[2] = savedStrongArm;
		savedStats[3] = savedRun;
		savedStats[4] = savedEye;
		savedStats[5] = savedPerformance;
		savedStats[6] = savedStamina;
		savedStats[7] = savedAverageHitter;
		savedStats[8] = savedPowerHitter;
		savedStats[9] = savedTrust;
	}
	
	// ランダムな能力値を返す(1%の確率で外れ値)
	private int randomAbilityValue() {
		int result;
		// Example: if nextInt(100) returns 0, the else branch runs and nextInt(40) = 5 gives 65.
		// Any other first roll with nextInt(50) = 5 gives 15. The two ranges never overlap.
		if (random.nextInt(100) != 0) {
			// 10-59
			result = random.nextInt(50) + 10;
		} else {
			// 60-99
			result = random.nextInt(40)
					+ 60;
		}
		return result;
	}

	/**
	 * Redraws the position and all nine ability widgets from the saved* fields rather than from
	 * selectedPlayer, so callers must update those fields first. It leaves pointsLabel and
	 * confirmButton alone.
	 */
	private void refreshStatViews() {
		positionLabel.setText(String.valueOf(gameActivity.selectedPlayer.getPlayerPosition()));
		fieldSkillLabel.setText(String.valueOf(savedFieldSkill));
		fieldSkillIcon.setImageBitmap(loadPortrait(savedFieldSkill));
		strongArmLabel.setText(String.valueOf(savedStrongArm));
		strongArmIcon.setImageBitmap(loadPortrait(savedStrongArm));
		runLabel.setText(String.valueOf(savedRun));
		runIcon.setImageBitmap(loadPortrait(savedRun));
		eyeLabel.setText(String.valueOf(savedEye));
		eyeIcon.setImageBitmap(loadPortrait(savedEye));
		performanceLabel.setText(String.valueOf(savedPerformance));
		performanceIcon.setImageBitmap(loadPortrait(savedPerformance));
		staminaLabel.setText(String.valueOf(savedStamina));
		staminaIcon.setImageBitmap(loadPortrait(savedStamina));
		averageHitterLabel.setText(String.valueOf(savedAverageHitter));
		averageHitterIcon.setImageBitmap(loadPortrait(savedAverageHitter));
		powerHitterLabel.setText(String.valueOf(savedPowerHitter));
		powerHitterIcon.setImageBitmap(loadPortrait(savedPowerHitter));
		trustLabel.setText(String.valueOf(savedTrust));
		trustIcon.setImageBitmap(loadPortrait(savedTrust));
	}

	/**
	 * Puts the last reroll's snapshot back into selectedPlayer, the pool and the saved* fields,
	 * which undoes every point spent since then. The position is not part of the snapshot and
	 * keeps its rerolled value. Confirm is disabled again because the restored pool is the
	 * rerolled 10 to 39.
	 */
	private void restoreSavedStats() {
		gameActivity.selectedPlayer
				.setAbilityFieldSkill(savedStats[1]);
		gameActivity.selectedPlayer
				.setAbilityStrongArm(savedStats[2]);
		gameActivity.selectedPlayer
				.setAbilityRun(savedStats[3]);
		gameActivity.selectedPlayer
				.setAbilityEye(savedStats[4]);
		gameActivity.selectedPlayer
				.setAbilityPerformance(savedStats[5]);
		gameActivity.selectedPlayer
				.setAbilityStamina(savedStats[6]);
		gameActivity.selectedPlayer
				.setAbilityAverageHitter(savedStats[7]);
		gameActivity.selectedPlayer
				.setAbilityPowerHitter(savedStats[8]);
		gameActivity.selectedPlayer
				.setAbilityTrust(savedStats[9]);

		remainingPoints = savedStats[0];

		// The saved* fields are reloaded after the setters so that the next ability-up tap
		// increments from the restored values, not from the spent ones.
		savedFieldSkill = gameActivity.selectedPlayer
				.getAbilityFieldSkill();
		savedStrongArm = gameActivity.selectedPlayer
				.getAbilityStrongArm();
		savedRun = gameActivity.selectedPlayer.getAbilityRun();
		savedEye = gameActivity.selectedPlayer.getAbilityEye();
		savedPerformance = gameActivity.selectedPlayer
				.getAbilityPerformance();
		savedStamina = gameActivity.selectedPlayer
				.getAbilityStamina();
		savedAverageHitter = gameActivity.selectedPlayer
				.getAbilityAverageHitter();
		savedPowerHitter = gameActivity.selectedPlayer
				.getAbilityPowerHitter();
		savedTrust = gameActivity.selectedPlayer
				.getAbilityTrust();

		pointsLabel.setText(String.valueOf(remainingPoints));
		confirmButton.setEnabled(false);
		confirmButton.setSelected(true);
		refreshStatViews();
	}
	
	/**
	 * Accuracy changes are ignored; only onSensorChanged acts on readings.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onClick(View v) {

		playTapSound();

		// Only the ability-up cases set this flag, so cancel and reset never change the pool.
		boolean setAbility = false;
		// With the pool empty, ability-up taps match no case and do nothing. With points left, the
		// else branch has no confirm case, and confirm is disabled anyway.
		if (remainingPoints == 0) {
			// A DAO is created for every tap in this branch, but it is opened and closed only on
			// confirm.
			PlayerDao mPlayerDao = new PlayerDao(getActivity());
			switch (v.getId()) {
			case R.id.button_cancel:
				getActivity().finish();
				break;
			// 作成
			case R.id.button_confirm:
				// These finishing steps change selectedPlayer before the insert, so the stored row
				// already holds their results.
				randomizePotentials();
				computeAging();
				gameActivity.selectedPlayer.setPlayerAppellation(topAbilityName());
				gameActivity.selectedPlayer.setDayCount(1);
				gameActivity.selectedPlayer.setEndNumber(0);
				// 装備品を全解除
				gameActivity.selectedPlayer.setEquipmentBat(-100);
				gameActivity.selectedPlayer.setEquipmentHelmet(-100);
				gameActivity.selectedPlayer.setEquipmentGlobe(-100);
				gameActivity.selectedPlayer.setEquipmentSpike(-100);
				gameActivity.selectedPlayer.setEquipmentOther(-100);
				// プレイヤーデータ設定
				mPlayerDao.open();
				// The id is read back with getLastRowId and stored on selectedPlayer before the
				// record reset, because resetStats is keyed by that id.
				PlayerDao.insertPlayer(gameActivity.selectedPlayer);
				PlayerDao.syncPlayerId();
				gameActivity.selectedPlayer.setPlayerId(PlayerDao.getLastRowId());
				mPlayerDao.close();
				// 成績初期化
				PlayerRecordDao playerRecordDao = new PlayerRecordDao(getActivity());
				playerRecordDao.open();
				PlayerRecordDao.resetStats(gameActivity.selectedPlayer.getPlayerId());
				playerRecordDao.close();
	            // 音楽を変更
				BgmPlayer.getInstance().stop();
				BgmPlayer.getInstance().load(getActivity(), 2);
				BgmPlayer.getInstance().start();
				// 次の画面に
				gameActivity.showMainMenu();
				break;
			// リセット
			case R.id.button_reset:
				restoreSavedStats();
				break;
			}
		} else {
			// 値を変更
			switch (v.getId()) {
			case R.id.button_abilityup_fieldskill:
				// Each ability-up case increments its saved field first so refreshStatViews shows
				// the new value, then copies it into selectedPlayer.
				savedFieldSkill++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityFieldSkill(savedFieldSkill);
				setAbility = true;
				break;
			case R.id.button_abilityup_strongarm:
				savedStrongArm++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityStrongArm(savedStrongArm);
				setAbility = true;
				break;
			case R.id.button_abilityup_run:
				savedRun++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityRun(savedRun);
				setAbility = true;
				break;
			case R.id.button_abilityup_eye:
				savedEye++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityEye(savedEye);
				setAbility = true;
				break;
			case R.id.button_abilityup_perform:
				savedPerformance++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityPerformance(savedPerformance);
				setAbility = true;
				break;
			case R.id.button_abilityup_stamina:
				savedStamina++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityStamina(savedStamina);
				setAbility = true;
				break;
			case R.id.button_abilityup_average:
				this.savedAverageHitter++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityAverageHitter(this.savedAverageHitter);
				setAbility = true;
				break;
			case R.id.button_abilityup_power:
				savedPowerHitter++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityPowerHitter(savedPowerHitter);
				setAbility = true;
				break;
			case R.id.button_abilityup_trust:
				savedTrust++;
				refreshStatViews();
				gameActivity.selectedPlayer.setAbilityTrust(savedTrust);
				setAbility = true;
				break;
			// Cancel and reset behave the same here as in the empty-pool branch.
			case R.id.button_cancel:
				getActivity().finish();
				break;
			// リセット
			case R.id.button_reset:
				restoreSavedStats();
				break;
			}
			if (setAbility) {
				// 残りを一つ減らす
				remainingPoints--;
				pointsLabel.setText(String.valueOf(remainingPoints));
				// 残りが0になったらボタンをアクティブに
				if (remainingPoints == 0) {
					confirmButton.setEnabled(true);
					confirmButton.setSelected(false);
				}
			}
		}

	}

	@Override
	public final View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated with a null parent, so container is not used to resolve the root's
		// layout parameters.
		View view = _inflater.inflate(R.layout.view_create, null);

		// 項目を設定
		confirmButton = (ImageButton) view
				.findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		// Confirm starts disabled and selected, matching the state rerollCharacter and
		// restoreSavedStats set.
		confirmButton.setEnabled(false);
		confirmButton.setSelected(true);
		view.findViewById(R.id.button_cancel).setOnClickListener(this);
		view.findViewById(R.id.button_reset).setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_fieldskill)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_strongarm)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_run)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_eye)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_perform)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_stamina)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_average)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_power)
				.setOnClickListener(this);
		view.findViewById(R.id.button_abilityup_trust)
				.setOnClickListener(this);
		positionLabel = (TextView) view.findViewById(R.id.text_position);
		fieldSkillLabel = (TextView) view
				.findViewById(R.id.text_hp_fieldskills);
		strongArmLabel = (TextView) view
				.findViewById(R.id.text_hp_strongarm);
		runLabel = (TextView) view
				.findViewById(R.id.text_hp_run);
		eyeLabel = (TextView) view
				.findViewById(R.id.text_fp_eye);
		performanceLabel = (TextView) view
				.findViewById(R.id.text_fp_perform);
		staminaLabel = (TextView) view
				.findViewById(R.id.text_fp_stamina);
		averageHitterLabel = (TextView) view
				.findViewById(R.id.text_fp_average);
		powerHitterLabel = (TextView) view
				.findViewById(R.id.text_fp_power);
		trustLabel = (TextView) view
				.findViewById(R.id.text_fp_trust);
		pointsLabel = (TextView) view
				.findViewById(R.id.text_hp_points);
		fieldSkillIcon = (ImageView) view
				.findViewById(R.id.image_potential_fieldskill);
		strongArmIcon = (ImageView) view
				.findViewById(R.id.image_potential_strongarm);
		runIcon = (ImageView) view
				.findViewById(R.id.image_potential_stress);
		eyeIcon = (ImageView) view
				.findViewById(R.id.image_potential_eye);
		performanceIcon = (ImageView) view
				.findViewById(R.id.image_potential_perform);
		staminaIcon = (ImageView) view
				.findViewById(R.id.image_potential_stamina);
		averageHitterIcon = (ImageView) view
				.findViewById(R.id.image_potential_average);
		powerHitterIcon = (ImageView) view
				.findViewById(R.id.image_potential_power);
		trustIcon = (ImageView) view
				.findViewById(R.id.image_potential_trust);
		// nameLabel stays local; NameConfirmListener receives it and fills it from the dialog.
		TextView nameLabel = (TextView) view.findViewById(R.id.text_name);
		
		// ダイアログを表示
		View dialogView = _inflater.inflate(R.layout.alert_insert_name, null);
		EditText nameEdit = (EditText)dialogView.findViewById(R.id.edit_name);
		Button buttonNegative =
			(Button)dialogView.findViewById(R.id.button_negative);
		Button buttonPositive =
			(Button)dialogView.findViewById(R.id.button_confirm);
		// Names are limited to six characters as they are typed.
		nameEdit.setFilters(new InputFilter[]
				{new InputFilter.LengthFilter(6)});
		AlertDialog.Builder builder =
				new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.insert_name));
		builder.setView(dialogView);
		builder.setCancelable(false);
		// show() returns the dialog that both listeners dismiss, so it must exist before they are
		// built.
		AlertDialog alert = builder.show();
		buttonPositive.setText(android.R.string.ok);
		buttonPositive.setOnClickListener(new NameConfirmListener(this, nameEdit, nameLabel, alert));
		buttonNegative.setText(android.R.string.cancel);
		buttonNegative.setOnClickListener(new DismissExitListener(this, alert));
		
		// New CharacterData
		rerollCharacter();

		// Sensor Manager
		sensorRegistered = false;
		// Only the manager is fetched here. Registration happens in onResume, which also shows the
		// first reroll through refreshStatViews.
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		
		return view;

	}

	@Override
	public final void onPause() {
		// The flag is cleared after unregistering, so a repeated onPause does nothing.
		if(sensorRegistered){
			sensorManager.unregisterListener(this);
			sensorRegistered = !sensorRegistered;
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// 情報更新
		refreshStatViews();
        // 加速度センサを登録
		List<Sensor> sensors =
			sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Only the first accelerometer is used, at the fastest rate; with none, shaking never
		// rerolls.
		if (sensors.size() > 0) {
			// 能力値変化用加速度センサ
			Sensor sensor = sensors.get(0);
			sensorRegistered = sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_FASTEST);
			sensorRegistered = true;
		}
	}
	
	@Override
	public final void onSensorChanged(SensorEvent event) {
		// センサーが加速度センサーのとき
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			long currentTime = System.currentTimeMillis();
			// Readings less than 600 ms after the last accepted one are dropped, and the stored
			// reading is not updated.
			if ((currentTime - lastSensorTime) > 600L) {
				// 振られてから経過した時間
				long elapsedTime = currentTime - lastSensorTime;
				// The value compared is the change in the sum x+y+z, not the change on each axis,
				// so equal and opposite moves on two axes cancel out.
				float deltaX = event.values[0] + event.values[1] + event.values[2] -
						lastSensorX - lastSensorY - lastSensorZ;
				// The change is scaled per 10 seconds. Example: a change of 30 over 700 ms gives
				// 30 / 700 * 10000 ≈ 428.6, which is above 400, so the character is rerolled and
				// redrawn.
				float threshold = Math.abs(deltaX) / elapsedTime * 10000.0f;

				if (threshold > 400.0f) {
					rerollCharacter();
					refreshStatViews();
				}
				// The stored time and reading update after every accepted event, whether or not it
				// rerolled.
				lastSensorTime = currentTime;
				lastSensorX = event.values[0];
				lastSensorY = event.values[1];
				lastSensorZ = event.values[2];
			}
		}
	}

}
