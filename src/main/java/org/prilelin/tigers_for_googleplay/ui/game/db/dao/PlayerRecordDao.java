/*
 * Keeps one player's batting totals in the player_record table, moving them to and from
 * PlayerStatsModel. addStats adds a model's counts onto the stored row in a single UPDATE,
 * loadStats copies the row's columns into a new model, and resetStats binds zeros into the
 * statement that getRecordInsertStatement() returns. The three static methods work through the
 * database handle and statement that BaseDao provides. deleteStats and the constructor are
 * instance members that go through BaseDao with table player_record and key column id.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;

public final class PlayerRecordDao extends BaseDao {

	/**
	 * Each column is set to itself plus the model's value, so calls accumulate: with hit stored as
	 * 10 and getHitCount() returning 3, the row ends at 13. The values are ints appended to the
	 * SQL text, so a negative value such as -2 gives hit + -2 and lowers the total. When no row
	 * has this player_id, the UPDATE matches nothing and no row is created.
	 */
	public static void addStats(final int playerId, final PlayerStatsModel stats) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE player_record");
		builder.append(" SET game_count = game_count").append(" + ").append(stats.getGameCount());
		builder.append(" , plate_appearance = plate_appearance").append(" + ").append(stats.getPlateAppearance());
		builder.append(" , at_bats = at_bats").append(" + ").append(stats.getAtBats());
		builder.append(" , four_ball = four_ball").append(" + ").append(stats.getFourBall());
		builder.append(" , dead_ball = dead_ball").append(" + ").append(stats.getDeadBall());
		builder.append(" , sacrifice_fly = sacrifice_fly").append(" + ").append(stats.getSacrificeFly());
		builder.append(" , sacrifice_bunt = sacrifice_bunt").append(" + ").append(stats.getSacrificeBunt());
		builder.append(" , hit = hit").append(" + ").append(stats.getHitCount());
		builder.append(" , single_hit = single_hit").append(" + ").append(stats.getSingleHit());
		builder.append(" , double_hit = double_hit").append(" + ").append(stats.getDoubleHit());
		builder.append(" , triple_hit = triple_hit").append(" + ").append(stats.getTripleHit());
		builder.append(" , home_run = home_run").append(" + ").append(stats.getHomeRun());
		builder.append(" , mistake = mistake").append(" + ").append(stats.getMistake());
		builder.append(" , steal = steal").append(" + ").append(stats.getSteal());
		builder.append(" , rbi = rbi").append(" + ").append(stats.getRbi());
		// annual_salary is accumulated the same way, so stats must carry the change in salary, not
		// the new total. The ranks, draftRank and ratio are never written.
		builder.append(" , annual_salary = annual_salary").append(" + ").append(stats.getAnnualSalary());
		// Every row with this player_id is updated, not just the first one.
		builder.append(" WHERE player_id=").append(playerId);
		database.execSQL(builder.toString());
	}

	/**
	 * Returns null when no row has this player_id. Only the first matching row is read, and the
	 * ranks, draftRank and ratio stay 0.
	 */
	public static PlayerStatsModel loadStats(final int playerId) {
		PlayerStatsModel stats = null;

		StringBuilder builder = new StringBuilder();
		// The ? is filled from args, so the player id reaches the query as a bound string
		// parameter rather than as part of the SQL text.
		builder.append("player_id = ?").append(" ");
		String[] args = {String.valueOf(playerId)};

		// Passing null for the columns returns all of them, and each column is then found by name
		// through getColumnIndex, so the table's column order does not matter here.
		Cursor cursor = database.query("player_record", null, builder.toString(), args, null, null, null);
		if (cursor.moveToFirst()) {
			stats = new PlayerStatsModel();
			stats.setGameCount(cursor.getInt(cursor.getColumnIndex("game_count")));
			stats.setPlateAppearance(cursor.getInt(cursor.getColumnIndex("plate_appearance")));
			stats.setAtBats(cursor.getInt(cursor.getColumnIndex("at_bats")));
			stats.setFourBall(cursor.getInt(cursor.getColumnIndex("four_ball")));
			stats.setDeadBall(cursor.getInt(cursor.getColumnIndex("dead_ball")));
			stats.setSacrificeFly(cursor.getInt(cursor.getColumnIndex("sacrifice_fly")));
			stats.setSacrificeBunt(cursor.getInt(cursor.getColumnIndex("sacrifice_bunt")));
			stats.setHitCount(cursor.getInt(cursor.getColumnIndex("hit")));
			stats.setSingleHit(cursor.getInt(cursor.getColumnIndex("single_hit")));
			stats.setDoubleHit(cursor.getInt(cursor.getColumnIndex("double_hit")));
			stats.setTripleHit(cursor.getInt(cursor.getColumnIndex("triple_hit")));
			stats.setHomeRun(cursor.getInt(cursor.getColumnIndex("home_run")));
			stats.setMistake(cursor.getInt(cursor.getColumnIndex("mistake")));
			stats.setSteal(cursor.getInt(cursor.getColumnIndex("steal")));
			stats.setRbi(cursor.getInt(cursor.getColumnIndex("rbi")));
			stats.setAnnualSalary(cursor.getInt(cursor.getColumnIndex("annual_salary")));
		}
		cursor.close();

		return stats;
	}

	/**
	 * Bind indices are 1-based and positional. Index 2 takes the player id and 3 through 18 take
	 * sixteen zeros, so they must follow the parameter order of the statement
	 * getRecordInsertStatement() returns. Index 1 is not bound here.
	 */
	public static void resetStats(final int playerId) {
		SQLiteStatement statement = getRecordInsertStatement();
		statement.bindLong(2, playerId);
		statement.bindLong(3, 0);
		statement.bindLong(4, 0);
		statement.bindLong(5, 0);
		statement.bindLong(6, 0);
		statement.bindLong(7, 0);
		statement.bindLong(8, 0);
		statement.bindLong(9, 0);
		statement.bindLong(10, 0);
		statement.bindLong(11, 0);
		statement.bindLong(12, 0);
		statement.bindLong(13, 0);
		statement.bindLong(14, 0);
		statement.bindLong(15, 0);
		statement.bindLong(16, 0);
		statement.bindLong(17, 0);
		statement.bindLong(18, 0);
		// execute() runs the statement with the values bound above, and the statement's own SQL
		// from getRecordInsertStatement() decides how an existing row for this player is treated.
		statement.execute();
	}

	/**
	 * Deletes every record row of this player_id.
	 */
	public void deleteStats(final int playerId) {
		// deleteBy in BaseDao does the delete from the column name and the value to match, and it
		// is passed no table name.
		deleteBy("player_id", playerId);
	}

	/**
	 * BaseDao receives the table name player_record and the key column id here, which gives
	 * deleteBy a table to work on for deleteStats.
	 */
	public PlayerRecordDao(Context pContext) {
		super(pContext, "player_record", "id");
	}
}
