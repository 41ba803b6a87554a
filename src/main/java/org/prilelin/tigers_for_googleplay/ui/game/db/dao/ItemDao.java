/*
 * Reads and writes game_item rows through the database handle and prepared insert statement that
 * the static members reach from BaseDao. An item is added from an array of 17 strings, and its
 * owned count is moved up or down by one inside SQL. Reads copy each row column by column into an
 * EquippedItemModel, either for all items or only for owned items of one category. The constructor
 * only passes the table and key names to the base class; every other member is static.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;

public final class ItemDao extends BaseDao {
	/*
	 * コンストラクタ
	 */
	public ItemDao(Context ctx) {
		// Names game_item and its primary key column item_id for the base class.
		super(ctx, "game_item", "item_id");
	}

	/**
	 * 挿入
	 */
	public static void insertItem(String[] params) {
		// params must hold at least 17 entries, one per bind position 1 to 17. game_item declares
		// 17 columns (id, name, description, category, price, ten ability bonuses, possession,
		// crash probability), and the entries fit them if the prepared statement lists the columns
		// in that order.
		SQLiteStatement sql = getItemInsertStatement();

		// SQLのバインド変数にセット
		sql.bindLong(1, Long.valueOf(params[0]));
		// Positions 2 and 3 are the only text bindings; toString on a String returns it unchanged,
		// and a null entry throws here before anything is written.
		sql.bindString(2, params[1].toString());
		sql.bindString(3, params[2].toString());
		// Every other entry goes through Long.valueOf, so "12" binds as 12, while an empty or
		// non-numeric string throws NumberFormatException before execute runs.
		sql.bindLong(4, Long.valueOf(params[3]));
		sql.bindLong(5, Long.valueOf(params[4]));
		sql.bindLong(6, Long.valueOf(params[5]));
		sql.bindLong(7, Long.valueOf(params[6]));
		sql.bindLong(8, Long.valueOf(params[7]));
		sql.bindLong(9, Long.valueOf(params[8]));
		sql.bindLong(10, Long.valueOf(params[9]));
		sql.bindLong(11, Long.valueOf(params[10]));
		sql.bindLong(12, Long.valueOf(params[11]));
		sql.bindLong(13, Long.valueOf(params[12]));
		sql.bindLong(14, Long.valueOf(params[13]));
		sql.bindLong(15, Long.valueOf(params[14]));
		sql.bindLong(16, Long.valueOf(params[15]));
		sql.bindLong(17, Long.valueOf(params[16]));

		// 実行
		sql.execute();
	}

	/**
	 * 所持数加算
	 *
	 * @param contentItemId
	 *            コンテンツアイテムID
	 */
	public static void increasePossession(int contentItemId) {
		// The increment happens inside one SQL statement. An item_id with no row changes nothing,
		// and a NULL count stays NULL because SQL arithmetic on NULL yields NULL.
		database.execSQL("UPDATE game_item SET item_possession = "
				+ "item_possession" + "+1" + " WHERE item_id="
				+ contentItemId);
	}

	/**
	 * 所持数減算
	 *
	 * @param contentItemId
	 *            コンテンツアイテムID
	 */
	public static void decreasePossession(int contentItemId) {
		// No floor is applied. A count of 1 becomes 0, which drops the item from
		// findOwnedByCategory, and a count of 0 becomes -1.
		database.execSQL("UPDATE game_item SET item_possession = "
				+ "item_possession" + "-1" + " WHERE item_id="
				+ contentItemId);
	}

	/**
	 * カテゴリーで検索
	 *
	 * @param itemCategory
	 *            アイテムカテゴリ
	 */
	public static List findOwnedByCategory(int itemCategory) {
		List result = new ArrayList();
		// Both filters are bound as strings. Because item_category and item_possession have
		// INTEGER affinity, SQLite converts the text to numbers before comparing, so "0" acts as
		// the number 0.
		String[] selectionArgs = { String.valueOf(itemCategory), "0" };
		// For category 3, an item with possession 2 is returned and one with possession 0 is
		// skipped. Rows come in whatever order the query yields, since no ORDER BY is given.
		Cursor cursor = database.query("game_item", null, "item_category"
				+ " = ? AND " + "item_possession" + " > ?", selectionArgs, null, null, null);
		// moveToFirst is false on an empty result, so the do-while is skipped and an empty list is
		// returned.
		if (cursor.moveToFirst()) {
			do {
				EquippedItemModel item = new EquippedItemModel();
				item.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
				item.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
				item.setItemDescription(cursor.getString(cursor.getColumnIndex("item_description")));
				item.setItemCategory(cursor.getInt(cursor.getColumnIndex("item_category")));
				item.setItemPrice(cursor.getInt(cursor.getColumnIndex("item_price")));
				item.setItemAbilityHittingAverage(cursor.getInt(cursor
						.getColumnIndex("item_ability_hitting_average")));
				item.setItemAbilityFieldSkill(cursor.getInt(cursor
						.getColumnIndex("item_ability_field_skill")));
				item.setItemAbilityStrongArm(cursor.getInt(cursor
						.getColumnIndex("item_ability_strong_arm")));
				item.setItemAbilityRun(cursor.getInt(cursor.getColumnIndex("item_ability_run")));
				item.setItemAbilityEye(cursor.getInt(cursor.getColumnIndex("item_ability_eye")));
				item.setItemAbilityPerformance(cursor.getInt(cursor
						.getColumnIndex("item_ability_performance")));
				item.setItemAbilityStamina(cursor.getInt(cursor
						.getColumnIndex("item_ability_stamina")));
				item.setItemAbilityAverageHitter(cursor.getInt(cursor
						.getColumnIndex("item_ability_average_hitter")));
				item.setItemAbilityPowerHitter(cursor.getInt(cursor
						.getColumnIndex("item_ability_power_hitter")));
				item.setItemAbilityTrust(cursor.getInt(cursor.getColumnIndex("item_ability_trust")));
				item.setItemPossession(cursor.getInt(cursor.getColumnIndex("item_possession")));
				item.setItemCrashProbability(cursor.getInt(cursor
						.getColumnIndex("item_crash_probability")));
				result.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	/**
	 * 全件取得
	 */
	public static List getAllItems() {
		List result = new ArrayList();
		// Same row-to-model mapping as findOwnedByCategory but with no selection, so items with
		// zero or negative possession are included too.
		Cursor cursor = database.query("game_item", null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				EquippedItemModel item = new EquippedItemModel();
				item.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
				item.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
				item.setItemDescription(cursor.getString(cursor.getColumnIndex("item_description")));
				item.setItemCategory(cursor.getInt(cursor.getColumnIndex("item_category")));
				item.setItemPrice(cursor.getInt(cursor.getColumnIndex("item_price")));
				item.setItemAbilityHittingAverage(cursor.getInt(cursor
						.getColumnIndex("item_ability_hitting_average")));
				item.setItemAbilityFieldSkill(cursor.getInt(cursor
						.getColumnIndex("item_ability_field_skill")));
				item.setItemAbilityStrongArm(cursor.getInt(cursor
						.getColumnIndex("item_ability_strong_arm")));
				item.setItemAbilityRun(cursor.getInt(cursor.getColumnIndex("item_ability_run")));
				item.setItemAbilityEye(cursor.getInt(cursor.getColumnIndex("item_ability_eye")));
				item.setItemAbilityPerformance(cursor.getInt(cursor
						.getColumnIndex("item_ability_performance")));
				item.setItemAbilityStamina(cursor.getInt(cursor
						.getColumnIndex("item_ability_stamina")));
				item.setItemAbilityAverageHitter(cursor.getInt(cursor
						.getColumnIndex("item_ability_average_hitter")));
				item.setItemAbilityPowerHitter(cursor.getInt(cursor
						.getColumnIndex("item_ability_power_hitter")));
				item.setItemAbilityTrust(cursor.getInt(cursor.getColumnIndex("item_ability_trust")));
				item.setItemPossession(cursor.getInt(cursor.getColumnIndex("item_possession")));
				item.setItemCrashProbability(cursor.getInt(cursor
						.getColumnIndex("item_crash_probability")));
				result.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
}
