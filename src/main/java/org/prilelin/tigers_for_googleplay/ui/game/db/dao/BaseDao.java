package org.prilelin.tigers_for_googleplay.ui.game.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * ゲーム用テーブルDao（抽象）
 */
public abstract class BaseDao {
	/**
	 * テーブル名
	 */
	private final String tableName;
	/**
	 * データベースヘルパー。
	 */
	private GameDatabaseHelper helper;

	/**
	 * SQLiteDatabase. Shared by every game DAO and by their static methods.
	 */
	protected static SQLiteDatabase database;

	/**
	 * BaseDaoコンストラクタ
	 */
	public BaseDao(final Context context, final String tableName, final String keyColumn) {
		this.tableName = tableName;

		helper = new GameDatabaseHelper(context);
	}

	/**
	 * DBをオープンする。
	 *
	 * @return this
	 */
	public BaseDao open() {
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * DBをクローズする。
	 */
	public void close() {
		helper.close();
		database = null;
	}

	/**
	 * 列の値を指定して削除する。
	 *
	 * @param column 列名
	 * @param id 値
	 * @return 対象行が存在した場合はtrue
	 */
	protected boolean deleteBy(final String column, final int id) {
		return database.delete(tableName, column + " = ?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * プリペアードステートメント生成
	 *
	 * @param verb INSERT または REPLACE
	 * @param table テーブル名
	 * @param columnsNum 列数
	 * @return プリペアードステートメント
	 */
	private static SQLiteStatement prepareStatement(final String verb, final String table, final int columnsNum) {
		// Compiled on each call against the current handle, so a statement never outlives a close.
		StringBuilder sb = new StringBuilder(verb + " INTO " + table + " VALUES(");
		for (int i = 0; i < columnsNum; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		sb.append(");");
		return database.compileStatement(sb.toString());
	}

	/**
	 * アイテム登録ステートメント（同じitem_idは置き換え）
	 */
	protected static SQLiteStatement getItemInsertStatement() {
		return prepareStatement("REPLACE", "game_item", 17);
	}

	/**
	 * 主人公登録ステートメント（1: id と 2: player_id は未バインドでNULL）
	 */
	protected static SQLiteStatement getPlayerInsertStatement() {
		return prepareStatement("INSERT", "game_player", 41);
	}

	/**
	 * 選手記録登録ステートメント（1: id は未バインドでNULL）
	 */
	protected static SQLiteStatement getRecordInsertStatement() {
		return prepareStatement("INSERT", "player_record", 18);
	}
}
