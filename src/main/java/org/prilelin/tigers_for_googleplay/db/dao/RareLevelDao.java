/*
 * Stores rarity levels as an id and a name, and looks a name up by id.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * レアリティのDao
 */
public final class RareLevelDao extends TableDao {

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public RareLevelDao(final Context context) {
        super(context, "rare_levels", "id");
    }

    /**
     * Gives an empty string, not null, when the id is absent, so callers can display the result
     * directly.
     */
    public static String nameById(final int id) {
        final String[] columns = {"rare_level_name"};
        final String[] args = {String.valueOf(id)};
        final Cursor cursor = database.query("rare_levels", columns, "id = ?", args, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        return "";
    }

    /**
     * card_rarelevel_id becomes the row id; an id already stored is replaced with the new name. It
     * returns true unless JSON parsing throws.
     */
    public boolean insertFromJson(final JSONObject json) throws JSONException {
        // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        final SQLiteStatement statement = prepareReplaceStatement(2);
        statement.bindLong(1, json.getLong("card_rarelevel_id"));
        statement.bindString(2, json.getString("card_rarelevel_name"));
        statement.execute();
        return true;
    }

}
