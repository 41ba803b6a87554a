/*
 * Creates and upgrades tigers.db. The schema has six tables: cards, rare_levels, places,
 * special_places, place_categories and histories. Every DAO builds one of these helpers, and the
 * DAOs' REPLACE statements bind by column position. The order of columns declared here is
 * therefore part of the contract with each insertFromJson method.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * データベースヘルパー
 */
final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(final Context context) {
        // Version 1; raising it triggers onUpgrade, which discards every stored row.
        super(context, "tigers.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The 14 columns must stay in this order, because CardDao.insertFromJson binds values by
        // position, from id to ad_image_url.
        db.execSQL("CREATE TABLE cards (id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER,rare_level_id INTEGER,char_category_id INTEGER,card_year INTEGER,file_name TEXT,card_text_sns TEXT,card_text_1 TEXT,card_text_2 TEXT,possession INTEGER,invalid_flag INTEGER,ad_title TEXT,ad_text TEXT,ad_image_url TEXT);");
        db.execSQL("CREATE TABLE rare_levels (id INTEGER PRIMARY KEY AUTOINCREMENT,rare_level_name TEXT);");
        // The 15 columns match the positions bound in PlaceDao.insertFromJson, with ad_text last.
        db.execSQL("CREATE TABLE places (id INTEGER PRIMARY KEY AUTOINCREMENT,place TEXT,address TEXT,detail TEXT,place_category_id INTEGER,latitude REAL,longitude REAL,radius REAL,point INTEGER,check_in_count INTEGER,sp_check_in_count INTEGER,last_check_in_date TEXT,last_sp_check_in_date TEXT,last_notification_date TEXT,ad_text TEXT);");
        db.execSQL("CREATE TABLE special_places (id INTEGER PRIMARY KEY AUTOINCREMENT,place_id INTEGER,sp_check_in_date TEXT,card_id INTEGER);");
        db.execSQL("CREATE TABLE place_categories (id INTEGER PRIMARY KEY AUTOINCREMENT,place_category_name TEXT);");
        // id is the first column; HistoryDao.findVisibleIds reads column 0 as the id.
        db.execSQL("CREATE TABLE histories (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,thumbnail BLOB,latitude REAL,longitude REAL,title TEXT,body TEXT,datetime TEXT,place_id INTEGER,show_flag INTEGER);");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // 全テーブルを削除して作り直す
        Log.w("DBAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS cards");
        db.execSQL("DROP TABLE IF EXISTS rare_levels");
        db.execSQL("DROP TABLE IF EXISTS places");
        db.execSQL("DROP TABLE IF EXISTS special_places");
        db.execSQL("DROP TABLE IF EXISTS place_categories");
        db.execSQL("DROP TABLE IF EXISTS histories");

        // Rebuilds through onCreate so an upgraded database has the same schema as a new install.
        // Data such as card possession counts is lost.
        onCreate(db);
    }
}
