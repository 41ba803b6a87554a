/*
 * Stores history entries in the histories table and reads back only those whose show_flag is 1.
 * insert adds a row and lets SQLite assign the id, and updateShowFlag changes visibility by url.
 * findVisibleIds lists visible ids, and findVisibleById loads one of them. All four methods use
 * the static database handle, which must already be open.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import org.prilelin.tigers_for_googleplay.db.model.HistoryModel;

/**
 * ヒストリーDao
 */
public final class HistoryDao extends TableDao {

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public HistoryDao(final Context context) {
        super(context, "histories", "id");
    }

    /**
     * インサート
     *
     * @param history ヒストリー
     * @return 挿入されたレコードのID
     */
    public static long insert(final HistoryModel history) {
        // id is left out so AUTOINCREMENT assigns it; the result is the new row id, or -1 if the
        // insert fails.
        ContentValues values = new ContentValues();
        values.put("thumbnail", history.getThumbnail());
        values.put("url", history.getUrl());
        values.put("latitude", history.getLatitude());
        values.put("longitude", history.getLongitude());
        values.put("title", history.getTitle());
        values.put("body", history.getBody());
        values.put("datetime", history.getDateTime());
        values.put("place_id", history.getPlaceId());
        values.put("show_flag", history.getShowFlag());
        return database.insert("histories", null, values);
    }

    /**
     * Updates every row with this url, so entries sharing a url change together; an unknown url
     * changes nothing.
     */
    public static void updateShowFlag(final String url, final int showFlag) {
        final ContentValues values = new ContentValues();
        values.put("show_flag", showFlag);
        database.update("histories", values, "url = ?", new String[]{url});
    }

    /**
     * Gives null unless the row exists and show_flag is exactly 1. Only id, thumbnail, title,
     * body, url and datetime are filled.
     */
    public static HistoryModel findVisibleById(final int id) {
        HistoryModel model = null;

        final String[] args = {String.valueOf(id), "1"};
        final Cursor cursor = database.query("histories", null, "id = ? AND show_flag = ?", args, null,
                null, null);
        if (cursor.moveToFirst()) {
            model = new HistoryModel();
            model.setId(id);
            model.setThumbnail(cursor.getBlob(cursor.getColumnIndex("thumbnail")));
            model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            model.setBody(cursor.getString(cursor.getColumnIndex("body")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            model.setDateTime(cursor.getString(cursor.getColumnIndex("datetime")));
        }
        cursor.close();

        return model;
    }

    public static ArrayList findVisibleIds() {
        final ArrayList list = new ArrayList();

        // No ORDER BY, so the list follows whatever order SQLite returns.
        final Cursor cursor = database.rawQuery("SELECT * FROM histories WHERE show_flag = 1", null);

        while (cursor.moveToNext()) {
            // Column 0 of SELECT * is id, so a value such as "12" becomes Integer 12.
            list.add(new Integer(cursor.getString(0)));
        }
        cursor.close();

        return list;
    }
}
