package com.duowan.duanzishou.db;

import android.util.Log;

import com.duowan.duanzishou.model.ZanComment;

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
     * The ids go to cid and did. cid is the primary key, so a repeated cid throws,
     * and that or any other failure is only logged.
     */
    public final synchronized void insertZanComment(ZanComment zanComment) {
        try {
            DuanziDbHelper.getDatabase().execSQL(
                    "INSERT INTO zan_comment (cid, did) VALUES(?, ?)",
                    new Object[]{zanComment.getCommentId(), zanComment.getArticleId()});
        } catch (Exception e) {
            Log.v("FLAG", "repeat zan cid");
        }
    }
}
