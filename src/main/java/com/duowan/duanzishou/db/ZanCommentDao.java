package com.duowan.duanzishou.db;

import android.util.Log;

import com.duowan.duanzishou.model.Dimensions;

public final class ZanCommentDao {

    private static ZanCommentDao instance;

    public static synchronized ZanCommentDao getInstance() {
        if (instance == null) {
            instance = new ZanCommentDao();
        }
        return instance;
    }

    private ZanCommentDao() {
    }

    /**
     * Width is stored as cid and height as did. cid is the primary key, so a repeated cid throws,
     * and that or any other failure is only logged.
     */
    public final synchronized void insertZanComment(Dimensions dimensions) {
        try {
            DuanziDbHelper.getDatabase().execSQL(
                    "INSERT INTO zan_comment (cid, did) VALUES(?, ?)",
                    new Object[]{dimensions.getWidth(), dimensions.getHeight()});
        } catch (Exception e) {
            Log.v("FLAG", "repeat zan cid");
        }
    }
}
