/*
 * Writes one place row from JSON into the 15-column places table with REPLACE, keyed by place_id.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プレイス（スタジアム）のDao
 */
public final class PlaceDao extends TableDao {

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public PlaceDao(final Context context) {
        super(context, "places", "id");
    }

    /**
     * Only server fields come from JSON. check_in_count is set to 0 and the three date columns to
     * empty strings, so replacing an existing place id also resets those local values.
     * sp_check_in_count takes sp_checkin_cnt, and point and radius are taken as given.
     */
    public boolean insertFromJson(final JSONObject json) throws JSONException {
        // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        final SQLiteStatement statement = prepareReplaceStatement(15);
        statement.bindLong(1, json.getLong("place_id"));
        statement.bindString(2, json.getString("place_name"));
        statement.bindString(3, json.getString("address"));
        statement.bindString(4, json.getString("place_detail"));
        statement.bindLong(5, json.getLong("place_category_id"));
        statement.bindDouble(6, json.getDouble("latitude"));
        statement.bindDouble(7, json.getDouble("longitude"));
        statement.bindDouble(8, json.getDouble("radius"));
        statement.bindLong(9, json.getLong("point"));
        statement.bindLong(10, 0L);
        statement.bindLong(11, json.getLong("sp_checkin_cnt"));
        statement.bindString(12, "");
        statement.bindString(13, "");
        statement.bindString(14, "");
        statement.bindString(15, json.getString("ad_text"));
        statement.execute();
        return true;
    }

}
