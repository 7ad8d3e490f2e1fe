/*
 * Saves and reloads per-thread download progress in offline_progress, keyed by url, through static
 * methods that take no lock.
 */
package com.duowan.duanzishou.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.duanzishou.model.DownloadProgress;

import java.util.ArrayList;
import java.util.List;

public final class OfflineProgressDao {

    private static OfflineProgressDao instance;

    public static synchronized OfflineProgressDao getInstance() {
        if (instance == null) {
            instance = new OfflineProgressDao();
        }
        return instance;
    }

    /**
     * Always inserts, never replaces, so saving the same thread twice leaves two rows for that
     * url.
     */
    public static void saveProgress(List<DownloadProgress> list) {
        SQLiteDatabase db = DuanziDbHelper.getDatabase();
        for (DownloadProgress p : list) {
            db.execSQL("insert into offline_progress(thread_id,start_pos, end_pos,compelete_size,url) values (?,?,?,?,?)",
                    new Object[] {p.getThreadId(), p.getStartPos(), p.getEndPos(), p.getCompleteSize(), p.getUrl()});
        }
    }

    public static List<DownloadProgress> loadProgress(String path) {
        List<DownloadProgress> progresses = new ArrayList<DownloadProgress>();
        SQLiteDatabase db = DuanziDbHelper.getDatabase();
        Cursor cursor = db.rawQuery("select thread_id, start_pos, end_pos,compelete_size,url from offline_progress where url=?",
                new String[] {path});
        while (cursor.moveToNext()) {
            // Columns are read by position, so the select order thread_id, start_pos, end_pos,
            // compelete_size, url must match the DownloadProgress constructor's arguments.
            progresses.add(new DownloadProgress(cursor.getInt(0), cursor.getInt(1),
                    cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
        }
        cursor.close();
        return progresses;
    }
}
