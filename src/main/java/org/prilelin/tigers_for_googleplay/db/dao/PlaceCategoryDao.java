/*
 * Writes one place category row from JSON with a two-column REPLACE.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プレイスカテゴリーのDao
 */
public final class PlaceCategoryDao extends TableDao {

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public PlaceCategoryDao(final Context context) {
        super(context, "place_categories", "id");
    }

    /**
     * place_category_id becomes the row id, so a repeated id overwrites that category's name. It
     * returns true whenever no JSONException is thrown.
     */
    public boolean insertFromJson(final JSONObject json) throws JSONException {
        // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        final SQLiteStatement statement = prepareReplaceStatement(2);
        statement.bindLong(1, json.getLong("place_category_id"));
        statement.bindString(2, json.getString("place_category_name"));
        statement.execute();
        return true;
    }

}
