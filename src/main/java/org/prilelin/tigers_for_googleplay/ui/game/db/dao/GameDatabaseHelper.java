/*
 * Creates and versions the SQLite file that holds the game's three tables. game_player has one row
 * per player with equipment slots, current abilities, integer potential gauges and REAL aging
 * gauges. player_record holds per-player batting counts and salary, and game_item is keyed by an
 * explicit item_id. SQLiteOpenHelper calls onCreate when the file does not exist yet and onUpgrade
 * when the stored version is below DATABASE_VERSION. The upgrade path keeps no data: it drops
 * every table and rebuilds the schema through onCreate.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * DB生成・アップグレードヘルパークラス
 */
final class GameDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Schema version stored in the file. Raising it makes SQLiteOpenHelper run onUpgrade on the
	 * next open, which wipes all saved players, records and items. Lowering it reaches the default
	 * onDowngrade, which throws.
	 */
	private static final int DATABASE_VERSION = 1;

	public GameDatabaseHelper(Context context) {
		// Fixed file name in the app's database directory; the null argument selects the default
		// cursor factory.
		super(context, "tigers_game.db", null, DATABASE_VERSION);
	}

	/*
     * DB生成
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 主人公テーブル生成
		db.execSQL("CREATE TABLE game_player (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "player_id INTEGER," + "player_name TEXT,"
				+ "player_position TEXT," + "player_appellation"
				+ " TEXT," + "player_day_count INTEGER,"
				+ "player_stress_count INTEGER,"
				+ "player_equipment_helmet INTEGER,"
				+ "player_equipment_bat INTEGER,"
				+ "player_equipment_globe INTEGER,"
				+ "player_equipment_spike INTEGER,"
				+ "player_equipment_other INTEGER,"
				+ "player_ability_hitting_average INTEGER,"
				+ "player_ability_field_skill INTEGER,"
				+ "player_ability_strong_arm INTEGER,"
				+ "player_ability_run INTEGER,"
				+ "player_ability_eye INTEGER,"
				+ "player_ability_performance INTEGER,"
				+ "player_ability_stamina INTEGER,"
				+ "player_ability_average_hitter INTEGER,"
				+ "player_ability_power_hitter INTEGER,"
				+ "player_ability_trust INTEGER,"
				// 成長ゲージ
				+ "player_potential_field_skill INTEGER,"
				+ "player_potential_strong_arm INTEGER,"
				+ "player_potential_run INTEGER,"
				+ "player_potential_eye INTEGER,"
				+ "player_potential_performance INTEGER,"
				+ "player_potential_stamina INTEGER,"
				+ "player_potential_average_hitter INTEGER,"
				+ "player_potential_power_hitter INTEGER,"
				+ "player_potential_trust INTEGER,"
				// 加齢ゲージ
				+ "player_aging_field_skill REAL,"
				+ "player_aging_strong_arm REAL,"
				+ "player_aging_run REAL,"
				+ "player_aging_eye REAL,"
				+ "player_aging_performance REAL,"
				+ "player_aging_stamina REAL,"
				+ "player_aging_average_hitter REAL,"
				+ "player_aging_power_hitter REAL,"
				+ "player_aging_trust REAL,"
				+ "player_end_number INTEGER" + ");");

		// 選手記録テーブル生成
		db.execSQL("CREATE TABLE player_record (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "player_id INTEGER," + "game_count"
				+ " INTEGER," + "plate_appearance INTEGER,"
				+ "at_bats INTEGER,"
				+ "four_ball INTEGER,"
				+ "dead_ball INTEGER,"
				+ "sacrifice_fly INTEGER,"
				+ "sacrifice_bunt INTEGER,"
				+ "hit INTEGER,"
				+ "single_hit INTEGER,"
				+ "double_hit INTEGER,"
				+ "triple_hit INTEGER,"
				+ "home_run INTEGER,"
				+ "mistake INTEGER,"
				+ "steal INTEGER,"
				+ "rbi INTEGER,"
				+ "annual_salary INTEGER" + ");");

		// アイテムテーブル作成
		db.execSQL("CREATE TABLE game_item (" + "item_id"
				+ " INTEGER PRIMARY KEY," + "item_name TEXT,"
				+ "item_description TEXT," + "item_category"
				+ " INTEGER," + "item_price INTEGER,"
				+ "item_ability_hitting_average INTEGER,"
				+ "item_ability_field_skill INTEGER,"
				+ "item_ability_strong_arm INTEGER,"
				+ "item_ability_run INTEGER,"
				+ "item_ability_eye INTEGER,"
				+ "item_ability_performance INTEGER,"
				+ "item_ability_stamina INTEGER,"
				+ "item_ability_average_hitter INTEGER,"
				+ "item_ability_power_hitter INTEGER,"
				+ "item_ability_trust INTEGER," + "item_possession"
				+ " INTEGER," + "item_crash_probability INTEGER);");
	}

	/* DBアップグレード時処理(テーブル削除して再作成) */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same way for any version jump, since oldVersion and newVersion are used only in
		// this log line; moving from 1 to 2 discards everything rather than migrating it.
		Log.w("DBAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps each drop from failing when that table is already absent, so the method
		// still reaches onCreate.
		db.execSQL("DROP TABLE IF EXISTS game_player");
		db.execSQL("DROP TABLE IF EXISTS player_record");
		db.execSQL("DROP TABLE IF EXISTS game_item");
		// Recreation must come after all three drops, because onCreate issues plain CREATE TABLE
		// statements that fail while a table of the same name still exists.
		onCreate(db);
	}
}
