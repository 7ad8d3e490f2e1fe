package com.duowan.duanzishou.db;

import android.database.Cursor;

import com.duowan.duanzishou.model.Range;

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
     * getStart() is stored as did and getEnd() as status. IGNORE keeps the first status saved for
     * a did.
     */
    public final synchronized void saveZanDuanzi(Range yoyo) {
        DuanziDbHelper.getDatabase().execSQL(
                "INSERT OR IGNORE INTO zan_duanzi (did, status) VALUES(?, ?)",
                new Object[] {yoyo.getStart(), yoyo.getEnd()});
    }

    /**
     * Returns an untouched new Range when did has no row. did is the primary key, so at most one
     * row is read.
     */
    public static Range queryZanDuanzi(int did) {
        Range range = new Range();
        Cursor cursor = DuanziDbHelper.getDatabase().rawQuery("SELECT * FROM zan_duanzi WHERE did = " + did, null);
        while (cursor.moveToNext()) {
            range.setStart(cursor.getInt(cursor.getColumnIndex("did")));
            range.setEnd(cursor.getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return range;
    }
}
