package com.duowan.duanzishou.db;

import android.database.Cursor;

import com.duowan.duanzishou.model.ZanDuanzi;

public final class ZanDuanziDao {

    private static ZanDuanziDao instance;

    public static synchronized ZanDuanziDao getInstance() {
        if (instance == null) {
            instance = new ZanDuanziDao();
        }
        return instance;
    }

    private ZanDuanziDao() {
    }

    /**
     * getArticleId() is stored as did and getStatus() as status. IGNORE keeps the first status saved for
     * a did.
     */
    public final synchronized void saveZanDuanzi(ZanDuanzi zan) {
        DuanziDbHelper.getDatabase().execSQL(
                "INSERT OR IGNORE INTO zan_duanzi (did, status) VALUES(?, ?)",
                new Object[] {zan.getArticleId(), zan.getStatus()});
    }

    /**
     * Returns an untouched new ZanDuanzi when did has no row. did is the primary key, so at most one
     * row is read.
     */
    public static ZanDuanzi queryZanDuanzi(int did) {
        ZanDuanzi zan = new ZanDuanzi();
        Cursor cursor = DuanziDbHelper.getDatabase().rawQuery("SELECT * FROM zan_duanzi WHERE did = " + did, null);
        while (cursor.moveToNext()) {
            zan.setArticleId(cursor.getInt(cursor.getColumnIndex("did")));
            zan.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return zan;
    }
}
