/*
 * Opens the app's one SQLite database, duanzi.db, at schema version 200 and builds or migrates its
 * tables. DAOs reach it through getDatabase, which lazily creates the helper from AppContext.
 * onCreate and onUpgrade both run the idempotent createTables, and onUpgrade then adds columns
 * that older tables lack.
 */
package com.duowan.duanzishou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.duanzishou.AppContext;

public final class DuanziDbHelper extends SQLiteOpenHelper {

    public static DuanziDbHelper instance;

    private DuanziDbHelper(Context context) {
        super(context, "duanzi.db", null, 200);
    }

    private static synchronized DuanziDbHelper getInstance() {
        if (instance == null) {
            AppContext context = AppContext.getInstance();
            instance = new DuanziDbHelper(context);
        }
        return instance;
    }

    /**
     * getWritableDatabase opens the file on the first call, running onCreate or onUpgrade as the
     * stored version requires, and returns the open database afterwards.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        return getInstance().getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creating first builds any table missing from the old file with its full schema, so the
        // column checks below find its columns and skip it.
        createTables(db);

        synchronized (this) {

            // uid stands for four columns added together, so a table with uid is taken to have
            // username, avatar and tag too.
            if (!columnExists(db, "duanzi", "uid")) {
                db.execSQL("ALTER TABLE duanzi ADD COLUMN uid INTEGER");
                db.execSQL("ALTER TABLE duanzi ADD COLUMN username VARCHAR");
                db.execSQL("ALTER TABLE duanzi ADD COLUMN avatar VARCHAR");
                db.execSQL("ALTER TABLE duanzi ADD COLUMN tag VARCHAR");
            }

            if (!columnExists(db, "duanzi", "web_url")) {
                db.execSQL("ALTER TABLE duanzi ADD COLUMN web_url VARCHAR");
            }

            if (!columnExists(db, "favorite", "status")) {
                db.execSQL("ALTER TABLE favorite ADD COLUMN status INTEGER DEFAULT 1");
            }
        }
    }

    /**
     * Overriding keeps SQLiteOpenHelper's default, which throws on a downgrade, from running; the
     * schema stays as it is.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing.
    }

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the column names; getColumnIndex gives
     * -1 for a missing one.
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        boolean result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        if (cursor != null) cursor.close();
        return result;
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS zan_duanzi (did INTEGER PRIMARY KEY, status TINYINT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS zan_comment (cid INTEGER PRIMARY KEY, did INTEGER)");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS duanzi (" +
                        "did INTEGER PRIMARY KEY, " +
                        "content TEXT, " +
                        "zan INTEGER, " +
                        "cai INTEGER," +
                        "comment INTEGER, " +
                        "imagelist BLOB, " +
                        "labellist BLOB, " +
                        "pubtime INTEGER, " +
                        "sort TINYINT, " +
                        "type TINYINT, " +
                        "reply TEXT, " +
                        "show_author TINYINT, " +
                        "status TINYINT, " +
                        "source_url VARCHAR, " +
                        "uid INTEGER, " +
                        "username VARCHAR, " +
                        "avatar VARCHAR, " +
                        "tag VARCHAR, " +
                        "web_url VARCHAR" +
                ")"
        );
        // UNIQUE (uid, did) makes DuanziDao's INSERT OR REPLACE overwrite a favorite instead of
        // adding a duplicate.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS favorite (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "uid INTEGER, " +
                        "did INTEGER, " +
                        "status INTEGER DEFAULT 1, " +
                        "UNIQUE (uid, did)" +
                ")"
        );
        // These column names must match the SQL in OfflineProgressDao exactly.
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_progress(_id integer PRIMARY KEY AUTOINCREMENT, " +
                "thread_id integer, start_pos integer, end_pos integer, compelete_size integer,url char)");
    }
}
