/*
 * Stores and loads game_player rows as GamePlayersModel through the database handle and prepared
 * insert statement that the static members reach from BaseDao. insertPlayer leaves bind positions
 * 1 and 2 unbound, and syncPlayerId sets player_id on the newest row to that row's id. Lookups,
 * updates and deletes key on player_id, while getPlayerIdsByEndNumber returns row ids.
 * updatePlayer writes only day, stress, appellation, equipment, ability and end-number columns, so
 * the potential and aging gauges keep their insert-time values. findByPlayerId loads every column,
 * whereas findByIdAndEndNumber loads only identity fields and the day count.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;

public final class PlayerDao extends BaseDao {
	/**
	 * コンストラクタ
	 */
	public PlayerDao(Context ctx) {
		// Names game_player and its row-id column id for the base class.
		super(ctx, "game_player", "id");
	}

	/**
	 * 更新
	 */
	public static void updatePlayer(int id, GamePlayersModel player) {
		// The row is matched on player_id rather than on the row id. A row whose player_id is
		// still NULL cannot match, and an id with no row makes the update change nothing.
		String[] array = { String.valueOf(id) };
		// Only columns put into values are written. name, position, player_id and all potential
		// and aging columns keep their stored values.
		ContentValues values = new ContentValues();

		// 日カウント
		values.put("player_day_count", player.getDayCount());

		// ストレス値
		values.put("player_stress_count", player.getStressCount());

		// 称号
		values.put("player_appellation", player.getPlayerAppellation());

		// 装備=======================
		// 装備(頭)
		values.put("player_equipment_helmet", player.getEquipmentHelmet());

		// 装備(バット)
		values.put("player_equipment_bat", player.getEquipmentBat());

		// 装備(グローブ)
		values.put("player_equipment_globe", player.getEquipmentGlobe());

		// 装備(スパイク)
		values.put("player_equipment_spike", player.getEquipmentSpike());

		// 装備(その他)
		values.put("player_equipment_other", player.getEquipmentOther());

		// 能力値=======================

		// 打撃力
		values.put("player_ability_hitting_average", player.getAbilityHittingAverage());

		// 守備力
		values.put("player_ability_field_skill", player.getAbilityFieldSkill());

		// 肩力
		values.put("player_ability_strong_arm", player.getAbilityStrongArm());

		// 走力
		values.put("player_ability_run", player.getAbilityRun());

		// 目
		values.put("player_ability_eye", player.getAbilityEye());

		// 実績
		values.put("player_ability_performance", player.getAbilityPerformance());

		// スタミナ
		values.put("player_ability_stamina", player.getAbilityStamina());

		// 巧打
		values.put("player_ability_average_hitter", player.getAbilityAverageHitter());

		// 長打
		values.put("player_ability_power_hitter", player.getAbilityPowerHitter());

		// 信頼
		values.put("player_ability_trust", player.getAbilityTrust());

		//OP=======================

		//エンドフラグ
		values.put("player_end_number", player.getEndNumber());


		// Each written value is printed to standard output with a label before the update; a day
		// count of 12 prints as 日カウント:12.
		System.out.println("日カウント" + ":" + player.getDayCount());
		System.out.println("ストレス" + ":" + player.getStressCount());

		System.out.println("装備頭" + ":" + player.getEquipmentHelmet());
		System.out.println("装備バット" + ":" + player.getEquipmentBat());
		System.out.println("装備グローブ" + ":" + player.getEquipmentGlobe());
		System.out.println("装備スパイク" + ":" + player.getEquipmentSpike());
		System.out.println("装備その他" + ":" + player.getEquipmentOther());


		System.out.println("アベレージ" + ":" + player.getAbilityHittingAverage());
		System.out.println("守備力" + ":" + player.getAbilityFieldSkill());
		System.out.println("肩力" + ":" + player.getAbilityStrongArm());
		System.out.println("走力" + ":" + player.getAbilityRun());
		System.out.println("目" + ":" + player.getAbilityEye());
		System.out.println("実績" + ":" + player.getAbilityPerformance());
		System.out.println("スタミナ" + ":" + player.getAbilityStamina());
		System.out.println("巧打" + ":" + player.getAbilityAverageHitter());
		System.out.println("長打" + ":" + player.getAbilityPowerHitter());
		System.out.println("信頼" + ":" + player.getAbilityTrust());
		System.out.println("エンドフラグ" + ":" + player.getEndNumber());

		// Every row whose player_id equals id receives these values; if several rows share that
		// player_id, all are overwritten alike.
		database.update("game_player", values, "player_id" + " = ? ", array);
	}

	/**
	 * 選手登録
	 */
	public static void insertPlayer(GamePlayersModel gamePlayersModel) {
		// Binding starts at position 3, and SQLite treats unbound positions 1 and 2 as NULL. If
		// those positions map to id and player_id as in the table layout, the row gets a fresh
		// AUTOINCREMENT id and a NULL player_id until syncPlayerId runs.
		SQLiteStatement sql = getPlayerInsertStatement();

		// SQLのバインド変数にセット
		sql.bindString(3, gamePlayersModel.getPlayerName());
		// Name, position and appellation must be non-null, because bindString rejects null with
		// IllegalArgumentException.
		sql.bindString(4, gamePlayersModel.getPlayerPosition());
		sql.bindString(5, gamePlayersModel.getPlayerAppellation());
		sql.bindLong(6, gamePlayersModel.getDayCount());
		sql.bindLong(7, gamePlayersModel.getStressCount());
		sql.bindLong(8, gamePlayersModel.getEquipmentHelmet());
		sql.bindLong(9, gamePlayersModel.getEquipmentBat());
		sql.bindLong(10, gamePlayersModel.getEquipmentGlobe());
		sql.bindLong(11, gamePlayersModel.getEquipmentSpike());
		sql.bindLong(12, gamePlayersModel.getEquipmentOther());
		sql.bindLong(13, gamePlayersModel.getAbilityHittingAverage());
		sql.bindLong(14, gamePlayersModel.getAbilityFieldSkill());
		sql.bindLong(15, gamePlayersModel.getAbilityStrongArm());
		sql.bindLong(16, gamePlayersModel.getAbilityRun());
		sql.bindLong(17, gamePlayersModel.getAbilityEye());
		sql.bindLong(18, gamePlayersModel.getAbilityPerformance());
		sql.bindLong(19, gamePlayersModel.getAbilityStamina());
		sql.bindLong(20, gamePlayersModel.getAbilityAverageHitter());
		sql.bindLong(21, gamePlayersModel.getAbilityPowerHitter());
		sql.bindLong(22, gamePlayersModel.getAbilityTrust());
		sql.bindLong(23, gamePlayersModel.getPotentialFieldSkill());
		sql.bindLong(24, gamePlayersModel.getPotentialStrongArm());
		sql.bindLong(25, gamePlayersModel.getPotentialRun());
		sql.bindLong(26, gamePlayersModel.getPotentialEye());
		sql.bindLong(27, gamePlayersModel.getPotentialPerformance());
		sql.bindLong(28, gamePlayersModel.getPotentialStamina());
		sql.bindLong(29, gamePlayersModel.getPotentialAverageHitter());
		sql.bindLong(30, gamePlayersModel.getPotentialPowerHitter());
		sql.bindLong(31, gamePlayersModel.getPotentialTrust());
		// Aging gauges are bound as doubles to fill the REAL columns; findByPlayerId reads them
		// back with getFloat, narrowing them to float.
		sql.bindDouble(32, gamePlayersModel.getAgingFieldSkill());
		sql.bindDouble(33, gamePlayersModel.getAgingStrongArm());
		sql.bindDouble(34, gamePlayersModel.getAgingRun());
		sql.bindDouble(35, gamePlayersModel.getAgingEye());
		sql.bindDouble(36, gamePlayersModel.getAgingPerformance());
		sql.bindDouble(37, gamePlayersModel.getAgingStamina());
		sql.bindDouble(38, gamePlayersModel.getAgingAverageHitter());
		sql.bindDouble(39, gamePlayersModel.getAgingPowerHitter());
		sql.bindDouble(40, gamePlayersModel.getAgingTrust());
		sql.bindLong(41, gamePlayersModel.getEndNumber());

		// 実行
		sql.execute();
	}

	/**
	 * エンド番号で選手の行ID一覧を取得
	 */
	public static ArrayList getPlayerIdsByEndNumber(int endNumber) {
		Cursor cursor;
		ArrayList pIds = new ArrayList();

		// SELECT * returns columns in table order, so index 0 below is the row id, not player_id.
		// For end number 2 with rows 1, 4 and 7 matching, the list holds 1, 4 and 7 in query
		// order.
		cursor = database.rawQuery("SELECT * FROM game_player WHERE player_end_number = "
				+ endNumber, null);
		// moveToNext on a fresh cursor lands on the first row, so the loop visits every row and
		// does nothing on an empty result.
		while (cursor.moveToNext()) {
			pIds.add(new Integer(cursor.getString(0)));
		}

		cursor.close();
		return pIds;
	}

	/**
	 * 選手検索
	 */
	public static GamePlayersModel findByIdAndEndNumber(int id, int endNumber) {
		// Stays null when no row matches both player_id and end number; otherwise only the first
		// matching row is read.
		GamePlayersModel result = null;
		String[] array = { String.valueOf(id), Integer.toString(endNumber) };

		Cursor cursor = database.query("game_player", null, "player_id" + " = ? AND " + "player_end_number"
				+ " = ?", array, null, null, null);
		if (cursor.moveToFirst()) {
			// Only player_id, name, position, appellation and day count are copied here; every
			// other field of the model is left unset by this method.
			result = new GamePlayersModel();
			result.setPlayerId(cursor.getInt(cursor.getColumnIndex("player_id")));
			result.setPlayerName(cursor.getString(cursor.getColumnIndex("player_name")));
			result.setPlayerPosition(cursor.getString(cursor.getColumnIndex("player_position")));
			result.setPlayerAppellation(cursor.getString(cursor.getColumnIndex("player_appellation")));
			result.setDayCount(cursor.getInt(cursor.getColumnIndex("player_day_count")));
		}
		cursor.close();
		return result;
	}

	/**
	 * 選手検索
	 */
	public static GamePlayersModel findByPlayerId(int Id) {
		// Stays null when no row has this player_id; if several rows share it, only the first
		// returned is used.
		GamePlayersModel result = null;
		String[] array = { String.valueOf(Id) };
		Cursor cursor = database.query("game_player", null, "player_id" + " = ? ", array, null, null, null);
		if (cursor.moveToFirst()) {
			// Copies every column except the row id, so the result holds what updatePlayer needs
			// to write the row back under the same player_id.
			result = new GamePlayersModel();
			result.setPlayerId(cursor.getInt(cursor.getColumnIndex("player_id")));
			result.setPlayerName(cursor.getString(cursor.getColumnIndex("player_name")));
			result.setPlayerPosition(cursor.getString(cursor.getColumnIndex("player_position")));
			result.setPlayerAppellation(cursor.getString(cursor.getColumnIndex("player_appellation")));
			result.setDayCount(cursor.getInt(cursor.getColumnIndex("player_day_count")));
			result.setStressCount(cursor.getInt(cursor.getColumnIndex("player_stress_count")));
			result.setEquipmentHelmet(cursor.getInt(cursor.getColumnIndex("player_equipment_helmet")));
			result.setEquipmentBat(cursor.getInt(cursor.getColumnIndex("player_equipment_bat")));
			result.setEquipmentGlobe(cursor.getInt(cursor.getColumnIndex("player_equipment_globe")));
			result.setEquipmentSpike(cursor.getInt(cursor.getColumnIndex("player_equipment_spike")));
			result.setEquipmentOther(cursor.getInt(cursor.getColumnIndex("player_equipment_other")));
			result.setAbilityHittingAverage(cursor.getInt(cursor.getColumnIndex("player_ability_hitting_average")));
			result.setAbilityFieldSkill(cursor.getInt(cursor.getColumnIndex("player_ability_field_skill")));
			result.setAbilityStrongArm(cursor.getInt(cursor.getColumnIndex("player_ability_strong_arm")));
			result.setAbilityRun(cursor.getInt(cursor.getColumnIndex("player_ability_run")));
			result.setAbilityEye(cursor.getInt(cursor.getColumnIndex("player_ability_eye")));
			result.setAbilityPerformance(cursor.getInt(cursor.getColumnIndex("player_ability_performance")));
			result.setAbilityStamina(cursor.getInt(cursor.getColumnIndex("player_ability_stamina")));
			result.setAbilityAverageHitter(cursor.getInt(cursor.getColumnIndex("player_ability_average_hitter")));
			result.setAbilityPowerHitter(cursor.getInt(cursor.getColumnIndex("player_ability_power_hitter")));
			result.setAbilityTrust(cursor.getInt(cursor.getColumnIndex("player_ability_trust")));
			result.setPotentialFieldSkill(cursor.getInt(cursor.getColumnIndex("player_potential_field_skill")));
			result.setPotentialStrongArm(cursor.getInt(cursor.getColumnIndex("player_potential_strong_arm")));
			result.setPotentialRun(cursor.getInt(cursor.getColumnIndex("player_potential_run")));
			result.setPotentialEye(cursor.getInt(cursor.getColumnIndex("player_potential_eye")));
			result.setPotentialPerformance(cursor.getInt(cursor.getColumnIndex("player_potential_performance")));
			result.setPotentialStamina(cursor.getInt(cursor.getColumnIndex("player_potential_stamina")));
			result.setPotentialAverageHitter(cursor.getInt(cursor.getColumnIndex("player_potential_average_hitter")));
			result.setPotentialPowerHitter(cursor.getInt(cursor.getColumnIndex("player_potential_power_hitter")));
			result.setPotentialTrust(cursor.getInt(cursor.getColumnIndex("player_potential_trust")));
			// REAL values come back through getFloat, so a stored double loses precision beyond
			// float range and digits.
			result.setAgingFieldSkill(cursor.getFloat(cursor.getColumnIndex("player_aging_field_skill")));
			result.setAgingStrongArm(cursor.getFloat(cursor.getColumnIndex("player_aging_strong_arm")));
			result.setAgingRun(cursor.getFloat(cursor.getColumnIndex("player_aging_run")));
			result.setAgingEye(cursor.getFloat(cursor.getColumnIndex("player_aging_eye")));
			result.setAgingPerformance(cursor.getFloat(cursor.getColumnIndex("player_aging_performance")));
			result.setAgingStamina(cursor.getFloat(cursor.getColumnIndex("player_aging_stamina")));
			result.setAgingAverageHitter(cursor.getFloat(cursor.getColumnIndex("player_aging_average_hitter")));
			result.setAgingPowerHitter(cursor.getFloat(cursor.getColumnIndex("player_aging_power_hitter")));
			result.setAgingTrust(cursor.getFloat(cursor.getColumnIndex("player_aging_trust")));
			result.setEndNumber(cursor.getInt(cursor.getColumnIndex("player_end_number")));

		}
		cursor.close();
		return result;
	}

	/**
	 * 選手削除
	 *
	 * @param playerId 選手ID
	 */
	public void deletePlayer(int playerId) {
		// Unlike the other members this is an instance method; it hands the player_id column, not
		// the row id, to the inherited deleteBy.
		deleteBy("player_id", playerId);
	}

	/**
	 * 最新の主人公データの選手IDを行IDに揃える
	 */
	public static void syncPlayerId() {
		// On an empty table rowId is -1, and the update matches no row because AUTOINCREMENT ids
		// start at 1. After a third insert whose row id is 3, player_id on that row becomes 3.
		int rowId = PlayerDao.getLastRowId();
		database.execSQL("UPDATE game_player" +
				" SET player_id = " + rowId +
				" WHERE id" + "=" + rowId);
	}

	/*
	 * 最新の行IDを取得する
	 * @return 行ID(データが無い場合は-1)
	 */
	public static int getLastRowId() {

		// All rows are fetched with no ORDER BY, and the last row the cursor yields is taken as
		// the newest.
		Cursor cursor = database.query("game_player", null, null, null, null, null, null);

		try {
			// moveToLast is false only for an empty result, which leads to the -1 return.
			if (cursor.moveToLast()) {
				return cursor.getInt(cursor.getColumnIndex("id"));
			}
			return -1;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
