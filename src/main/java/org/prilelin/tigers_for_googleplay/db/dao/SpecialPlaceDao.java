/*
 * Writes one special place row from JSON with a four-column REPLACE keyed by place_special_id.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特別プレイス（スタジアム）のDao
 */
public final class SpecialPlaceDao extends TableDao {

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public SpecialPlaceDao(final Context context) {
        super(context, "special_places", "id");
    }

    /**
     * game_date is stored as sp_check_in_date, and place_id and card_id link the row to places and
     * cards. A missing key throws JSONException before execute.
     */
    public boolean insertFromJson(final JSONObject json) throws JSONException {
        // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        final SQLiteStatement statement = prepareReplaceStatement(4);
        statement.bindLong(1, json.getLong("place_special_id"));
        statement.bindLong(2, json.getLong("place_id"));
        statement.bindString(3, json.getString("game_date"));
        statement.bindLong(4, json.getLong("card_id"));
        statement.execute();
        return true;
    }

}
