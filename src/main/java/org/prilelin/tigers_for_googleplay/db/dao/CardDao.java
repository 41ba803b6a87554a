/*
 * Reads and writes the cards table through the database handle that TableDao shares statically.
 * The static readers work only after some DAO has called open() or beginTransaction(). Readers
 * build CardModel objects or single values from one row, or a list from every row. insertFromJson
 * writes a server card with REPLACE while carrying over the locally stored possession count.
 * incrementPossession and totalPossession keep that count.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;

/**
 * カードDao
 * Data Access Object
 */
public final class CardDao extends TableDao {

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public CardDao(final Context context) {
        // Table cards keyed by id; deleteById and the REPLACE statement use this name.
        super(context, "cards", "id");
    }

    /**
     * Fills only card_id and card_text_sns; other fields keep CardModel defaults. Gives null when
     * no row has this file name, and the first row wins when several share it.
     */
    public static CardModel findByFileName(final String fileName) {
        CardModel model = null;

        final String[] filenameArgs = {fileName};
        final Cursor cursor = database.query("cards", null, "file_name = ?", filenameArgs, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                model = new CardModel();
                model.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
                model.setCardTextSns(cursor.getString(cursor.getColumnIndex("card_text_sns")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    public static void incrementPossession(final int cardId) {
        // Matches the id column, not card_id; when no row matches, nothing changes.
        database.execSQL("UPDATE cards SET possession = possession+1 WHERE id=" + cardId);
    }

    /**
     * Gives null when no row has this id; the finally block closes the cursor even on the early
     * return.
     */
    public static String fileNameById(final int id) {
        final String[] columns = {"file_name"};
        final String[] args = {String.valueOf(id)};
        final Cursor cursor = database.query("cards", columns, "id = ?", args, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Gives 0 when the id is absent, so callers cannot tell a missing card from a stored level of
     * 0.
     */
    public static int rareLevelIdById(final int id) {
        final String[] columns = {"rare_level_id"};
        final String[] args = {String.valueOf(id)};
        final Cursor cursor = database.query("cards", columns, "id = ?", args, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }

        return 0;
    }

    /**
     * Finds only rows whose invalid_flag is 0, so an invalid card gives null just like an absent
     * one. id is set from the argument; all other columns are copied from the row.
     */
    public static CardModel findById(final int id) {
        CardModel model = null;

        final String[] args = {String.valueOf(id), "0"};
        final Cursor cursor = database.query("cards", null, "id = ? AND invalid_flag = ?", args, null,
                null, null);
        try {
            if (cursor.moveToFirst()) {
                model = new CardModel();
                model.setId(id);
                model.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
                model.setRareLevelId(cursor.getInt(cursor.getColumnIndex("rare_level_id")));
                model.setCharCategoryId(cursor.getInt(cursor.getColumnIndex("char_category_id")));
                model.setCardYear(cursor.getInt(cursor.getColumnIndex("card_year")));
                model.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                model.setCardTextSns(cursor.getString(cursor.getColumnIndex("card_text_sns")));
                model.setCardText1(cursor.getString(cursor.getColumnIndex("card_text_1")));
                model.setCardText2(cursor.getString(cursor.getColumnIndex("card_text_2")));
                model.setPossession(cursor.getInt(cursor.getColumnIndex("possession")));
                model.setInvalidFlag(cursor.getInt(cursor.getColumnIndex("invalid_flag")));
                model.setAdTitle(cursor.getString(cursor.getColumnIndex("ad_title")));
                model.setAdText(cursor.getString(cursor.getColumnIndex("ad_text")));
                model.setAdImageUrl(cursor.getString(cursor.getColumnIndex("ad_image_url")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return model;
    }

    public static int totalPossession() {
        // Sums over all rows, including rows with invalid_flag set. The single aggregate row is
        // read from column 0.
        final Cursor cursor = database.rawQuery("SELECT SUM(possession) FROM cards", null);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }

        return 0;
    }

    /**
     * Unlike findById, this does not filter on invalid_flag, so invalid cards are included.
     */
    public static List findAll() {
        final List list = new ArrayList();

        // Cards of every year are listed, in card_id order. An empty table gives an empty list.
        final Cursor cursor = database.query("cards", null, null, null, null, null,
                "card_id ASC");
        if (cursor.moveToFirst()) {
            do {

                final int cardYear = cursor.getInt(cursor.getColumnIndex("card_year"));
                final int cardId = cursor.getInt(cursor.getColumnIndex("card_id"));
                // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                final boolean debugCard = (cardYear == 2017 && cardId == 8);
                if (!debugCard) {

                    final CardModel model = new CardModel();

                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
                    model.setRareLevelId(cursor.getInt(cursor.getColumnIndex("rare_level_id")));
                    model.setCharCategoryId(cursor.getInt(cursor.getColumnIndex("char_category_id")));
                    model.setCardYear(cursor.getInt(cursor.getColumnIndex("card_year")));
                    model.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    model.setCardTextSns(cursor.getString(cursor.getColumnIndex("card_text_sns")));
                    model.setCardText1(cursor.getString(cursor.getColumnIndex("card_text_1")));
                    model.setCardText2(cursor.getString(cursor.getColumnIndex("card_text_2")));
                    model.setPossession(cursor.getInt(cursor.getColumnIndex("possession")));
                    model.setInvalidFlag(cursor.getInt(cursor.getColumnIndex("invalid_flag")));
                    model.setAdTitle(cursor.getString(cursor.getColumnIndex("ad_title")));
                    model.setAdText(cursor.getString(cursor.getColumnIndex("ad_text")));
                    model.setAdImageUrl(cursor.getString(cursor.getColumnIndex("ad_image_url")));
                    list.add(model);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Sorting by card_year descending and taking the first row gives the highest year. For
     * example, rows from 2016 and 2017 give 2017, and an empty table gives 0.
     */
    public static int latestCardYear() {
        final String[] columns = {"card_year"};
        final Cursor cursor = database.query("cards", columns, null, null, null, null,
                "card_year DESC");

        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }

        return 0;
    }

    /**
     * Values are bound by position in the table's declared order. So JSON card_id fills the id
     * column, card_number fills card_id, card_rarelevel_id fills rare_level_id and
     * card_category_id fills char_category_id. Every key except ad_title and ad_image_url is
     * required; a missing one throws JSONException before execute. It returns true whenever it
     * does not throw.
     */
    public boolean insertFromJson(final JSONObject json) throws JSONException {
        // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        final SQLiteStatement statement = prepareReplaceStatement(14);

        statement.bindLong(1, json.getLong("card_id"));
        statement.bindLong(2, json.getLong("card_number"));
        statement.bindLong(3, json.getLong("card_rarelevel_id"));
        statement.bindLong(4, json.getLong("card_category_id"));
        statement.bindLong(5, json.getLong("card_year"));
        statement.bindString(6, json.getString("file_name"));
        statement.bindString(7, json.getString("card_text_sns"));
        statement.bindString(8, json.getString("card_text_1"));
        statement.bindString(9, json.getString("card_text_2"));

        // 既存の所持数を引き継ぐ
        int cardId = json.getInt("card_id");
        String[] columns = {"possession"};
        String[] args = {String.valueOf(cardId)};
        // REPLACE writes every column, so possession is read first. For example, a stored id 5
        // with possession 3 is rebound as 3, while a new id gets 0.
        Cursor cursor = database.query("cards", columns, "id = ?", args, null, null, null);
        if (cursor.moveToFirst()) {
            statement.bindLong(10, cursor.getInt(0));
        } else {
            statement.bindLong(10, 0);
        }
        cursor.close();

        statement.bindLong(11, json.getLong("invalid_flag"));

        // ad_title、ad_image_urlが無い場合は空文字とする
        if (json.has("ad_title")) {
            statement.bindString(12, json.getString("ad_title"));
        } else {
            statement.bindString(12, "");
        }
        // ad_text, unlike the two ad fields around it, is required.
        statement.bindString(13, json.getString("ad_text"));
        if (json.has("ad_image_url")) {
            statement.bindString(14, json.getString("ad_image_url"));
        } else {
            statement.bindString(14, "");
        }
        statement.execute();
        return true;
    }

}
