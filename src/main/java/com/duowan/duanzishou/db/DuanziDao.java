/*
 * Stores articles and favorites in the SQLite database from DuanziDbHelper and maps rows back to
 * Article, Stats and id lists. Writers are synchronized instance methods reached through
 * getInstance, while readers are static and take no lock. The duanzi status column separates kinds
 * of rows: replaceDuanzis and updateDuanzi write full rows with status 0, the only status
 * queryDuanziPage lists, while insertDuanzisIgnoreExisting adds count-only rows with status 1.
 * Favorites are hidden by setting status -1 instead of being deleted.
 */
package com.duowan.duanzishou.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model.Stats;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.util.ListSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DuanziDao {

    private static DuanziDao instance;

    public static synchronized DuanziDao getInstance() {
        if (instance == null) {
            instance = new DuanziDao();
        }
        return instance;
    }

    private DuanziDao() {
    }

    /**
     * Because did is the primary key, IGNORE leaves an existing row untouched; a new did gets only
     * its counts and status 1, with content and the other columns null, so queryDuanziPage skips
     * it until a full write replaces it.
     */
    public final synchronized void insertDuanzisIgnoreExisting(ArticleList duanzis) {
        SQLiteDatabase db = DuanziDbHelper.getDatabase();
        for (Article duanzi : duanzis.getArticles()) {
            db.execSQL("INSERT OR IGNORE INTO duanzi (did, zan, cai, comment, status) VALUES(?, ?, ?, ?, ?)",
                    new Object[] {duanzi.getArticleId(), duanzi.getDingCount(), duanzi.getCaiCount(), duanzi.getCommentCount(), 1});
        }
    }

    /**
     * Rewrites the whole row for each article and tags it with offlineTag, which readOfflineDuanzi
     * later uses to find downloaded files. Image and label lists are stored as ListSerializer
     * blobs, and status 0 makes the row visible to queryDuanziPage. Each article's getUser() must
     * be non-null.
     */
    public final synchronized void replaceDuanzis(ArticleList duanzis, String offlineTag) {
        SQLiteDatabase db = DuanziDbHelper.getDatabase();
        for (Article duanzi : duanzis.getArticles()) {
            byte[] images = ListSerializer.serialize(duanzi.getImages());
            byte[] labels = ListSerializer.serialize(duanzi.getLabels());

            db.execSQL(
                    "INSERT OR REPLACE INTO duanzi (did, content, zan, cai, comment, pubtime, imagelist, sort, type, reply, show_author, status, labellist, source_url, uid, username, avatar, tag, web_url) " +
                            "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {
                            duanzi.getArticleId(), duanzi.getContent(), duanzi.getDingCount(), duanzi.getCaiCount(),
                            duanzi.getCommentCount(), duanzi.getPubTimestamp(), images, duanzi.getSort(),
                            duanzi.getType(), duanzi.getReply(), (duanzi.isShowAuthor() ? 1 : 0), 0, labels, duanzi.getSource(),
                            duanzi.getUser().getUserId(), duanzi.getUser().getNickname(), duanzi.getUser().getAvatar(), offlineTag, duanzi.getDetailUrl()
                    });
        }
    }

    /**
     * Unlike readDuanzi, ignores the stored avatar and rebuilds the avatar and image addresses as
     * files under the external storage directory in DuanZiShou/Offline/<tag>.
     */
    public static Article readOfflineDuanzi(Cursor cursor) {
        Article duanzi = new Article();
        final String offlineTag = cursor.getString(cursor.getColumnIndex("tag"));
        duanzi.setArticleId(cursor.getInt(cursor.getColumnIndex("did")));
        duanzi.setContent(cursor.getString(cursor.getColumnIndex("content")));
        duanzi.setDingCount(cursor.getInt(cursor.getColumnIndex("zan")));
        duanzi.setCaiCount(cursor.getInt(cursor.getColumnIndex("cai")));
        duanzi.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
        duanzi.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment")));
        duanzi.setType(cursor.getInt(cursor.getColumnIndex("type")));
        duanzi.setReply(cursor.getString(cursor.getColumnIndex("reply")));
        int uid = cursor.getInt(cursor.getColumnIndex("uid"));
        User user = new User();
        user.setUserId(uid);
        user.setNickname(cursor.getString(cursor.getColumnIndex("username")));
        user.setAvatar("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuanZiShou/Offline/" + offlineTag + "/head/" + uid + ".jpg");
        duanzi.setUser(user);
        duanzi.setSource(cursor.getString(cursor.getColumnIndex("source_url")));
        duanzi.setDetailUrl(cursor.getString(cursor.getColumnIndex("web_url")));

        // pubtime is stored in seconds; append "000" to get milliseconds
        int pubTime = cursor.getInt(cursor.getColumnIndex("pubtime"));
        duanzi.setPubTimestamp(pubTime);
        // For pubtime 1700 the string "1700000" parses to 1700000 milliseconds before relative
        // formatting.
        duanzi.setPubTime(DateTextUtils.formatRelativeTime(Long.parseLong(pubTime + "000")));

        // The blob must deserialize to a List of HashMap with String addresses; the loop edits
        // these maps in place before they go on the Article.
        List images = (List) ListSerializer.deserialize(cursor.getBlob(cursor.getColumnIndex("imagelist")));
        for (HashMap image : (List<HashMap>) images) {
            image.put("thumb", offlinePhotoPath((String) image.get("thumb"), offlineTag));
            // middle is built from the large address, so middle and large name the same local
            // file.
            image.put("middle", offlinePhotoPath((String) image.get("large"), offlineTag));
            image.put("large", offlinePhotoPath((String) image.get("large"), offlineTag));
        }
        duanzi.setImages(images);
        duanzi.setLabels((List) ListSerializer.deserialize(cursor.getBlob(cursor.getColumnIndex("labellist"))));
        return duanzi;
    }

    /**
     * Keeps only the text after the last slash, so "a/b/c.jpg" becomes photo/c.jpg in the tag
     * folder; with no slash, lastIndexOf gives -1 and the whole string is kept.
     */
    private static String offlinePhotoPath(String url, String offlineTag) {
        return "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuanZiShou/Offline/" + offlineTag + "/photo/" + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Skips pairs whose uid or did is not positive. On the UNIQUE (uid, did) conflict REPLACE
     * deletes the old row and inserts one with a new autoincrement id and status 1, reviving a
     * cancelled favorite and moving it to the front of getFavoriteIds.
     */
    public final synchronized void addFavorites(int uid, List<Integer> dids) {
        for (Integer did : dids) {
            if (uid > 0 && did > 0) {
                DuanziDbHelper.getDatabase().execSQL("INSERT OR REPLACE INTO favorite (uid, did, status) VALUES(?, ?, ?)",
                        new Object[] {uid, did, 1});
            }
        }
    }

    public final synchronized void addFavorite(int uid, int did) {
        if (uid > 0 && did > 0) {
            DuanziDbHelper.getDatabase().execSQL("INSERT OR REPLACE INTO favorite (uid, did, status) VALUES (?, ?, ?)",
                    new Object[] {uid, did, 1});
        }
    }

    /**
     * The row keeps its id, but status -1 hides it from getFavoriteIds until addFavorite replaces
     * it; no matching row means no change.
     */
    public final synchronized void cancelFavorite(int uid, int did) {
        if (uid > 0 && did > 0) {
            DuanziDbHelper.getDatabase().execSQL(
                    "UPDATE favorite SET status=-1 WHERE uid=" + uid + " AND did=" + did);
        }
    }

    /**
     * Returns active favorite dids, newest id first. A negative page drops the LIMIT and returns
     * all; otherwise pages are 1-based, ten each, so page 2 reads offset 10. A uid that is not
     * positive gives an empty list without a query.
     */
    public static List<Integer> getFavoriteIds(int uid, int page) {
        String limitQuery = "";
        if (page >= 0) {
            int ANDROID_PAGE_SIZE = 10;
            int offset = (page - 1) * ANDROID_PAGE_SIZE;
            int limit = ANDROID_PAGE_SIZE;
            limitQuery = " LIMIT " + offset + "," + limit;
        }

        List<Integer> dids = new ArrayList<Integer>();
        if (uid > 0) {
            Cursor cursor = DuanziDbHelper.getDatabase().rawQuery(
                    "SELECT did FROM favorite WHERE uid=" + uid + " AND status=1 ORDER BY id DESC " + limitQuery,
                    null);
            while (cursor.moveToNext()) {
                dids.add(cursor.getInt(cursor.getColumnIndex("did")));
            }
            cursor.close();
        }
        return dids;
    }

    /**
     * Keeps the stored avatar and image list as they are; the cursor must include every column
     * looked up here, as SELECT * does.
     */
    public static Article readDuanzi(Cursor cursor) {
        Article duanzi = new Article();
        duanzi.setArticleId(cursor.getInt(cursor.getColumnIndex("did")));
        duanzi.setContent(cursor.getString(cursor.getColumnIndex("content")));
        duanzi.setDingCount(cursor.getInt(cursor.getColumnIndex("zan")));
        duanzi.setCaiCount(cursor.getInt(cursor.getColumnIndex("cai")));
        duanzi.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
        duanzi.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment")));
        duanzi.setType(cursor.getInt(cursor.getColumnIndex("type")));
        duanzi.setReply(cursor.getString(cursor.getColumnIndex("reply")));

        User user = new User();
        user.setUserId(cursor.getInt(cursor.getColumnIndex("uid")));
        user.setNickname(cursor.getString(cursor.getColumnIndex("username")));
        user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        duanzi.setUser(user);
        duanzi.setSource(cursor.getString(cursor.getColumnIndex("source_url")));
        duanzi.setDetailUrl(cursor.getString(cursor.getColumnIndex("web_url")));

        int pubTime = cursor.getInt(cursor.getColumnIndex("pubtime"));
        duanzi.setPubTimestamp(pubTime);
        duanzi.setPubTime(DateTextUtils.formatRelativeTime(Long.parseLong(pubTime + "000")));

        duanzi.setImages((List) ListSerializer.deserialize(cursor.getBlob(cursor.getColumnIndex("imagelist"))));
        duanzi.setLabels((List) ListSerializer.deserialize(cursor.getBlob(cursor.getColumnIndex("labellist"))));
        return duanzi;
    }

    /**
     * Pages are 1-based, ten rows each: page 3 reads offset 20. filterLevel 153 keeps rows with
     * zan at least AppContext's getZanSums value, 1 to 3 keep rows with that sort, and other
     * values add no filter.
     */
    public static ArticleList queryDuanziPage(int filterLevel, int page) {
        final int ANDROID_PAGE_SIZE = 10;

        final int offset = (page - 1) * ANDROID_PAGE_SIZE;
        final int limit = ANDROID_PAGE_SIZE;

        ArticleList duanzis = new ArticleList();
        duanzis.markLoaded();

        String filterQuery = "";
        if (filterLevel == 153) {
            filterQuery = " AND zan >= " + AppContext.getInstance().getZanSums();
        } else if (filterLevel == 1 || filterLevel == 2 || filterLevel == 3) {
            filterQuery = " AND sort = " + filterLevel;
        }

        SQLiteDatabase db = DuanziDbHelper.getDatabase();
        // did DESC breaks ties between equal pubtime values so the order, and with it the paging,
        // stays fixed between calls.
        Cursor cursor = db.rawQuery(
                "SELECT * FROM duanzi WHERE status = 0 " + filterQuery + " ORDER BY pubtime DESC, did DESC LIMIT " + offset + "," + limit,
                null);

        while (cursor.moveToNext()) {
            Article duanzi = readDuanzi(cursor);
            duanzis.getArticles().add(duanzi);
        }
        cursor.close();
        return duanzis;
    }

    /**
     * Ignores status; ids with no row are simply absent and rows come in SQLite's order, not the
     * order of dids. For [5, 9] the query uses IN (5,9).
     */
    public static ArticleList queryDuanzisByIds(List<Integer> dids) {
        Integer[] didsArr = dids.toArray(new Integer[dids.size()]);
        String queryParams = TextUtils.join(",", didsArr);

        ArticleList duanzis = new ArticleList();
        duanzis.markLoaded();
        // An empty list returns the empty result without touching the database.
        if(didsArr.length == 0)
            return duanzis;

        Cursor cursor = DuanziDbHelper.getDatabase().rawQuery("SELECT * FROM duanzi WHERE did IN (" + queryParams + ")" , null);
        while (cursor.moveToNext()) {
            Article duanzi = readDuanzi(cursor);
            duanzis.getArticles().add(duanzi);
        }
        cursor.close();
        return duanzis;
    }

    /**
     * did is the primary key, so at most one row is read; with none, the new Stats is returned
     * untouched.
     */
    public static Stats queryDuanziCounts(int did) {
        Cursor cursor = DuanziDbHelper.getDatabase().rawQuery("SELECT did, zan, cai, comment FROM duanzi WHERE did = " + did, null);
        Stats counts = new Stats();
        while (cursor.moveToNext()) {
            counts.setArticleId(cursor.getInt(cursor.getColumnIndex("did")));
            counts.setDingCount(cursor.getInt(cursor.getColumnIndex("zan")));
            counts.setCaiCount(cursor.getInt(cursor.getColumnIndex("cai")));
            counts.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment")));
        }
        cursor.close();
        return counts;
    }

    /**
     * updateDuanzi takes the same lock again while it is held here, which Java's reentrant
     * monitors allow.
     */
    public final synchronized void updateDuanzis(ArticleList duanzis) {
        for (Article duanzi : duanzis.getArticles()) {
            updateDuanzi(duanzi);
        }
    }

    /**
     * Same REPLACE as replaceDuanzis without the tag column, so an updated row's tag becomes null;
     * status is set to 0.
     */
    public final synchronized void updateDuanzi(Article duanzi) {
        byte[] images = ListSerializer.serialize(duanzi.getImages());
        byte[] labels = ListSerializer.serialize(duanzi.getLabels());

        DuanziDbHelper.getDatabase().execSQL(
                "INSERT OR REPLACE INTO duanzi (did, content, zan, cai, comment, pubtime, imagelist, sort, type, reply, show_author, status, labellist, source_url, uid, username, avatar, web_url) " +
                        "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {
                        duanzi.getArticleId(), duanzi.getContent(), duanzi.getDingCount(), duanzi.getCaiCount(),
                        duanzi.getCommentCount(), duanzi.getPubTimestamp(), images, duanzi.getSort(), duanzi.getType(), duanzi.getReply(),
                        (duanzi.isShowAuthor() ? 1 : 0), 0, labels, duanzi.getSource(),
                        duanzi.getUser().getUserId(), duanzi.getUser().getNickname(), duanzi.getUser().getAvatar(), duanzi.getDetailUrl()
                });
    }

    /**
     * Increments happen in place; a did with no row leaves the table unchanged.
     */
    public final synchronized void increaseZan(int did) {
        DuanziDbHelper.getDatabase().execSQL("UPDATE duanzi SET zan = zan + 1 WHERE did = " + did);
    }

    public final synchronized void increaseCai(int did) {
        DuanziDbHelper.getDatabase().execSQL("UPDATE duanzi SET cai = cai + 1 WHERE did = " + did);
    }

    public final synchronized void increaseComment(int did) {
        DuanziDbHelper.getDatabase().execSQL("UPDATE duanzi SET comment = comment + 1 WHERE did = " + did);
    }
}
