/*
 * Base for the table DAOs. Each instance keeps a table name, a key column and its own
 * DatabaseHelper, while the SQLiteDatabase is a static field shared by every DAO and every static
 * query method. open() sets that handle and close() clears it. A bulk load typically runs
 * beginTransaction, then insertFromJson calls, then markTransactionSuccessful, then
 * endTransaction, which commits and closes.
 */
package org.prilelin.tigers_for_googleplay.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * テーブルDao（抽象）
 */
public abstract class TableDao {
    /**
     * テーブル名
     */
    private final String tableName;
    /**
     * キー列名
     */
    private final String keyColumn;
    /**
     * データベースヘルパー。
     */
    private DatabaseHelper helper;

    /**
     * SQLiteDatabase.
     */
    protected static SQLiteDatabase database;
    /**
     * SQLite Replace Statement.
     */
    private SQLiteStatement insertStatement;

    /**
     * TableDaoコンストラクタ
     */
    public TableDao(final Context context, final String tableName, final String keyColumn) {
        this.tableName = tableName;
        this.keyColumn = keyColumn;

        helper = new DatabaseHelper(context);
    }

    /**
     * トランザクションを成功としてマークする。
     */
    public static void markTransactionSuccessful() {
        // Without this before endTransaction, every change made in the transaction is rolled back.
        database.setTransactionSuccessful();
    }

    /**
     * DBをオープンする。
     *
     * @return this
     */
    public TableDao open() {
        // This sets the shared static handle, so opening any one DAO makes the static readers of
        // all DAOs usable.
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * IDを指定して削除する。
     *
     * @param id 行ID
     * @return 対象行が存在した場合はtrue
     */
    public boolean deleteById(final int id) {
        // Returns true when at least one row with this key was deleted.
        return database.delete(tableName, keyColumn + "=" + id, null) > 0;
    }

    /**
     * プリペアードステートメント生成
     *
     * @param columnsNum 列数
     * @return プリペアードステートメント
     */
    protected SQLiteStatement prepareReplaceStatement(final int columnsNum) {

        // The statement is built and compiled on the first call only; later calls ignore
        // columnsNum and reuse it. For example, 2 gives "REPLACE INTO place_categories
        // VALUES(?,?);".
        if (insertStatement == null) {
            StringBuilder sb = new StringBuilder("REPLACE INTO " + tableName + " VALUES(");
            for (int i = 0; i < columnsNum; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("?");
            }
            sb.append(");");
            insertStatement = database.compileStatement(sb.toString());
        }

        return insertStatement;
    }

    /**
     * DBをクローズする。
     */
    public void close() {
        // Clearing the shared handle affects every other DAO and every static reader until one of
        // them opens again.
        helper.close();
        this.database = null;
    }

    /**
     * トランザクションを開始する。
     */
    public void beginTransaction() {
        // Opens lazily when no handle is shared yet.
        if (database == null) {
            open();
        }
        database.setLockingEnabled(false);
        database.beginTransaction();
    }

    /**
     * トランザクションを終了し、DBをクローズする。
     */
    public void endTransaction() {
        // Commits only if markTransactionSuccessful was called, then closes the shared database.
        database.endTransaction();
        close();
    }

    /**
     * 全件取得
     *
     * @return 全件
     */
    public Cursor queryAll() {
        // The caller owns the returned cursor and must close it.
        return database.query(tableName, null, null, null, null, null, null);
    }

}
