/*
 * Android Application object that sets up push registration and the Universal Image Loader when
 * the process starts, then serves as a shared facade for settings, login state, network checks and
 * data access. Settings go through the ConfigStore singleton as string properties; login state is
 * kept in the uid and loggedIn fields, mirrored from the "user.*" settings. Most list fetches ask
 * the server through ApiClient, write the result into the local duanzi table via DuanziDao, and
 * fall back to local rows where a branch catches NetworkException. They then overlay each item's
 * zan status from the zan_duanzi table. Static fields hold process-wide state shared by screens:
 * the cached ad, the last offline list, the lower-flow flag and queued video downloads.
 */
package com.duowan.duanzishou;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.api.ApiClient;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.db.DuanziDbHelper;
import com.duowan.duanzishou.db.ZanDuanziDao;
import com.duowan.duanzishou.model.AccountBinding;
import com.duowan.duanzishou.model.AccountList;
import com.duowan.duanzishou.model.AdInfo;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model.Comment;
import com.duowan.duanzishou.model.CommentList;
import com.duowan.duanzishou.model.CommentPage;
import com.duowan.duanzishou.model.Counter;
import com.duowan.duanzishou.model.ErrorResponse;
import com.duowan.duanzishou.model.FileInfo;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.model.Stats;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.model.ZanDuanzi;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.pushservice.PushPrefs;
import com.duowan.pushservice.PushRegistrar;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AppContext extends Application {
    /**
     * Resolved once, when the class loads, from the external storage root; every directory below
     * is a plain concatenation ending in "/", so appending a file name yields a path inside it.
     */
    public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static final String cacheImagesDir = sdcardPath + "DuanZiShou/CacheImages/";
    public static final String imageLoaderCacheDir = cacheImagesDir + "ImageLoader/";
    public static final String gifCacheDir = cacheImagesDir + "GifImages/";
    public static final String tmpImagesDir = cacheImagesDir + "TmpImages/";
    public static final String cameraDir = sdcardPath + "DuanZiShou/Camera/";
    public static final String downloadDir = sdcardPath + "download/";

    /**
     * Lint's SparseArray suggestion is suppressed for this Integer-keyed map.
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> shareChannels = new ShareChannelMap();
    public static long lastCheck = 0L;

    /**
     * Mirrors the "user.uid" setting: loadUser and saveLogin set it, clearLogin resets it to 0;
     * getUserId and setFavor read it without reloading.
     */
    private int uid;
    private boolean loggedIn;

    /**
     * Overwritten with the running Application in onCreate.
     */
    private static AppContext instance;
    /**
     * Built in onCreate, so these stay null until the Application has been created.
     */
    public DisplayImageOptions avatarOptions;
    public DisplayImageOptions defaultOptions;
    public DisplayImageOptions transparentOptions;
    public DisplayImageOptions loadingOptions;

    public static int thumbSize = 500;
    public static boolean initialized;
    public static AdInfo adInfo;

    public static final com.d.a.a.a_2.c reportPolicy = com.d.a.a.a_2.c.REPORT_ON_FUTURE_RESUME;

    /**
     * Lazily fills instance while it is still null; once onCreate has run, it returns the
     * Application itself.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.d.a.a.a_2.a().a(this);
        String appId = "YOUR_PUSH_APP_ID";
        String server = "ws://push.example";
        // commit() writes synchronously, so the push values are stored before
        // PushPrefs.isPushEnabled and PushRegistrar.enablePush run below.
        getSharedPreferences("DW_PUSH", MODE_PRIVATE).edit().putString("appId", appId).putString("server", server).commit();
        // Reads the push state after the values above have been stored.
        if (PushPrefs.isPushEnabled(this)) {
            PushRegistrar.enablePush(this);
        }
        // Assigned before the ImageLoader configuration below, which takes instance as its
        // Context.
        instance = this;

        // The disk cache lives on external storage under imageLoaderCacheDir, which clearCache
        // later empties through cacheImagesDir.
        File cacheDir = new File(imageLoaderCacheDir);

        // Transparent placeholders for loading, empty and failed images; RGB_565 takes 2 bytes per
        // pixel instead of ARGB_8888's 4, and IN_SAMPLE_INT decodes at a power-of-two reduction.
        // These options are also the loader's default below.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true).build();

        loadingOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // Avatars are cached in memory only, so each new process downloads them again.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_default)
                .showImageForEmptyUri(R.drawable.avatar_default).showImageOnFail(R.drawable.avatar_default)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
                .cacheOnDisk(false).build();

        // No scaling and no memory cache: the full-size bitmap is decoded each time, with only the
        // disk copy reused.
        transparentOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent).showImageOnFail(R.drawable.transparent)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).cacheInMemory(false)
                .cacheOnDisk(true).build();

        // One cached size per image URI, an LRU memory cache of 2 * 1024 * 1024 = 2,097,152 bytes,
        // and an unlimited disk cache whose file names are the URI hash codes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(instance))
                .defaultDisplayImageOptions(defaultOptions).build();

        // ImageLoader must be initialised before any displayImage call.
        ImageLoader.getInstance().init(config);

    }

    public final void putSetting(final String key, final String value) {
        ConfigStore configStore = ConfigStore.getInstance(this);
        configStore.put(key, value);
    }

    public final String getSetting(final String key) {
        ConfigStore configStore = ConfigStore.getInstance(this);
        // Reloads the properties on every call; a null result from load makes every setting read
        // as null.
        Properties properties = configStore.load();
        return properties != null ? properties.getProperty(key) : null;
    }

    private void removeSettings(final String... keys) {
        ConfigStore configStore = ConfigStore.getInstance(this);
        configStore.remove(keys);
    }

    public final int getFontSize() {
        String size = getSetting("font_size");
        // Default 2 when unset; stored text that is not an integer makes parseInt throw
        // NumberFormatException.
        return DateTextUtils.isBlank(size) ? 2 : Integer.parseInt(size);
    }

    public final void setFontSize(final int size) {
        putSetting("font_size", String.valueOf(size));
    }

    public final int getImageQuality() {
        String qua = getSetting("image_quality");
        // Default 3, the same value getDefaultQuality returns.
        return DateTextUtils.isBlank(qua) ? 3 : Integer.parseInt(qua);
    }

    public final void setImageQuality(final int qua) {
        putSetting("image_quality", String.valueOf(qua));
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected.
        return (mNetworkInfo != null) && mNetworkInfo.isConnectedOrConnecting();
    }

    // 0: none or unknown, 1: wifi, 2: mobile, 3: mobile via cmnet
    public final int getNetworkType() {
        int netType = 0;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        // For mobile, the result depends on the extra info: "CMNET" lowercases to "cmnet" and
        // gives 3, any other non-blank text gives 2, and blank extra info leaves 0.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!DateTextUtils.isBlank(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // Any other type, such as Ethernet or Bluetooth, stays 0.
            netType = 1;
        }
        return netType;
    }

    /**
     * Re-reads the stored uid on each call, so clearing the setting elsewhere turns this false,
     * and loadUser may also clear the stored name, avatar and sign.
     */
    public final boolean isLoggedIn() {
        this.loadUser();
        return loggedIn;
    }

    public final int getUserId() {
        return uid;
    }

    /**
     * Clears the fields and the four stored keys together, so isLoggedIn stays false afterwards.
     */
    public final void clearLogin() {
        uid = 0;
        loggedIn = false;

        removeSettings(new String[] { "user.uid", "user.name", "user.avatar", "user.sign" });
    }

    /**
     * Falls back to an empty PackageInfo, so callers read versionCode 0 instead of hitting a
     * NullPointerException.
     */
    public final PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        if (info == null) {
            info = new PackageInfo();
        }

        return info;
    }

    public static int getVersionCode() {
        return getInstance().getPackageInfo().versionCode;
    }

    public static boolean isFroyoOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
    }

    public final void clearCache() {
        // Each database is removed together with its -shm and -wal companion files.
        deleteDatabase("webview.db");
        deleteDatabase("webview.db-shm");
        deleteDatabase("webview.db-wal");
        deleteDatabase("webviewCache.db");
        deleteDatabase("webviewCache.db-shm");
        deleteDatabase("webviewCache.db-wal");

        // Using the current time as the cutoff deletes practically every file already in these
        // directories.
        deleteFilesOlderThan(getFilesDir(), System.currentTimeMillis());
        deleteFilesOlderThan(getCacheDir(), System.currentTimeMillis());
        // getExternalCacheDir exists from API 8 (Froyo); it can also return null, which
        // deleteFilesOlderThan skips.
        if (isFroyoOrAbove()) {
            deleteFilesOlderThan(getExternalCacheDir(), System.currentTimeMillis());
        }

        Properties properties = ConfigStore.getInstance(this).load();
        String key;
        for (Object k : properties.keySet()) {
            key = k.toString();
            // Removes only settings whose keys start with "temp"; user, share and mode settings
            // are kept.
            if (key.startsWith("temp")) {
                removeSettings(new String[] { key });
            }
        }

        deleteFilesOlderThan(new File(cacheImagesDir), System.currentTimeMillis());
    }

    /**
     * Recurses into a subdirectory before trying to delete it, so the directory is empty by the
     * time its own delete runs; a directory that still holds files fails to delete and is not
     * counted. The count includes deleted files and directories. An exception, such as listFiles
     * returning null for an unreadable directory, ends that level's loop and returns the count
     * gathered so far.
     */
    private int deleteFilesOlderThan(final File dir, final long date) {
        int deletes = 0;
        try {
            if ((dir != null) && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (file.isDirectory()) {
                        deletes += deleteFilesOlderThan(file, date);
                    }
                    if (file.lastModified() < date) {
                        if (file.delete()) {
                            deletes++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletes;
    }

    public static void clearGifCache() {
        long date = System.currentTimeMillis();
        File dir = new File(gifCacheDir);
        try {
            if (dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    // Only files untouched for over 100,000 ms (100 seconds) are removed, and only
                    // .gif files, "_tmp.mp4" files or files under 10,240 bytes. For example, a 5
                    // KB .mp4 from three minutes ago is deleted, while a 2 MB one is kept.
                    // Subdirectories are not searched.
                    if ((file.lastModified() < (date - 100000L))
                            && (file.getName().endsWith(".gif") || file.getName().endsWith("_tmp.mp4") || file.length() < 10240L)) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final AccountList login(final AccountBinding binding) throws NetworkException {
        try {
            // Any NetworkException reaches the caller unchanged; this method does not store the
            // login itself (saveLogin does).
            return ApiClient.login(this, binding);
        } catch (final NetworkException e) {
            throw e;
        }
    }

    /**
     * A uid that is missing or not positive counts as logged out and clears the stored uid, name,
     * avatar and sign.
     */
    public final void loadUser() {
        User user = new User();
        // Only the uid decides the login state; the name and avatar are read but not kept, since
        // the User object is discarded.
        user.setUserId(DateTextUtils.parseInt(getSetting("user.uid")));
        user.setNickname(getSetting("user.name"));
        user.setAvatar(getSetting("user.avatar"));

        if (user.getUserId() > 0) {
            uid = user.getUserId();
            loggedIn = true;

        } else {
            clearLogin();
        }
    }

    public final void saveLogin(final int userId, final String nickName, final String avatar, final String token) {
        // All three must hold (non-blank token and name, positive id); otherwise neither the
        // fields nor the stored settings change.
        if (!DateTextUtils.isBlank(token) && (userId > 0) && !DateTextUtils.isBlank(nickName)) {
            uid = userId;
            loggedIn = true;

            putSetting("user.avatar", avatar);
            putSetting("user.uid", String.valueOf(uid));
            putSetting("user.name", nickName);
            putSetting("user.avatar", avatar);
            // The token is stored as "user.sign", which getUserSign returns.
            putSetting("user.sign", token);
        }
    }

    public final String getUserSign() {
        String sign = getSetting("user.sign");
        // Returns an empty string rather than null, so callers can append it to requests directly.
        return DateTextUtils.isBlank(sign) ? "" : sign;
    }

    public final String getUidText() {
        // Raw stored text, or null when no login has been saved.
        return getSetting("user.uid");
    }

    public final String getUserName() {
        return getSetting("user.name");
    }

    public final String getUserAvatar() {
        return getSetting("user.avatar");
    }

    public final ArticleList getDuanziPage(final int typeId, final int pageId, final boolean isUpdate) throws NetworkException {
        ArticleList list = null;
        DuanziDao duanziDao = DuanziDao.getInstance();
        // Offline, the page comes only from the local table.
        if (!isNetworkConnected()) {
            list = DuanziDao.queryDuanziPage(typeId, pageId);
        } else {
            try {
                // Type 153 is served from local ids: an optional full refresh inserts items not
                // yet stored, then the page's ids are chosen locally and their current data
                // fetched by id.
                if (typeId == 153) {
                    if (isUpdate) {
                        try {
                            ArticleList all_list = ApiClient.getAllDuanzi(this);
                            int size = all_list.getArticles().size();
                            if (size > 0) {
                                DuanziDao.getInstance().insertDuanzisIgnoreExisting(all_list);
                            }
                        } catch (NetworkException e) {
                            // Rethrown into the outer catch, which falls back to the local page.
                            throw e;
                        }
                    }
                    int count = 10;
                    // Ten items per page: pageId 3 gives offset 20 and "LIMIT 20,10". Rows need at
                    // least zanLimit zans and are ordered by status, then by newest did.
                    int offset = (pageId - 1) * count;
                    // The threshold cached by cacheZanSums, or 5 when none is stored.
                    int zanLimit = getInstance().getZanSums();
                    List<Integer> did_list = new ArrayList<Integer>();
                    String sql = "SELECT did FROM duanzi WHERE zan >= " + zanLimit + " ORDER BY status DESC, did DESC LIMIT " + offset + "," + count;
                    SQLiteDatabase mdb = DuanziDbHelper.getDatabase();
                    Cursor cursor = mdb.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        int did = cursor.getInt(cursor.getColumnIndex("did"));
                        did_list.add(did);
                    }
                    cursor.close();
                    list = ApiClient.getDuanziByIds(getInstance(), did_list);
                } else {
                    list = ApiClient.getTopicList(this, typeId, pageId);
                }
                if (list != null) {
                    // Keeps the local copy current, so offline reads and fillStats see these
                    // counts.
                    duanziDao.updateDuanzis(list);
                }
            } catch (NetworkException e) {
                e.printStackTrace();
                // The exception reaches the caller only when no local page exists either.
                list = DuanziDao.queryDuanziPage(typeId, pageId);
                if (list == null) {
                    throw e;
                }
            }
        }
        if (list == null) {
            // An empty list instead of null lets fillZanStatus and callers iterate without checks.
            list = new ArticleList();
        }
        fillZanStatus(list.getArticles());
        return list;
    }

    /**
     * Unlike getDuanziPage, going offline yields an empty list with no local fallback; online
     * results are still stored locally.
     */
    public final ArticleList getTagDuanzis(final String keyword, final int pageIndex) throws NetworkException {
        ArticleList list = null;
        DuanziDao duanziDao = DuanziDao.getInstance();
        if (!isNetworkConnected()) {
            list = new ArticleList();
        } else {
            try {
                list = ApiClient.getTagDuanziList(this, keyword, pageIndex);
                if (list != null) {
                    duanziDao.updateDuanzis(list);
                }
            } catch (NetworkException e) {
                if (list == null) {
                    throw e;
                }
            }
        }

        if (list == null) {
            list = new ArticleList();
        }
        fillZanStatus(list.getArticles());
        return list;
    }

    /**
     * There is no connectivity check here; a failed server call reaches the caller.
     */
    public final ArticleList getNoticeArticles(final int userId, final int pageIndex) throws NetworkException {
        ArticleList list = null;
        DuanziDao duanziDao = DuanziDao.getInstance();

        try {
            list = ApiClient.getNoticeList(this, userId, pageIndex);
            if (list != null) {
                duanziDao.updateDuanzis(list);
            }
        } catch (NetworkException e) {
            if (list == null) {
                throw e;
            }
        }

        if (list == null) {
            list = new ArticleList();
        }
        fillZanStatus(list.getArticles());
        return list;
    }

    public final ArticleList getPublishedArticles(final int userId, final int pageIndex) throws NetworkException {
        ArticleList ret = null;
        DuanziDao articleDao = DuanziDao.getInstance();
        try {
            ret = ApiClient.getUserPublishList(this, userId, pageIndex);
            if (ret != null) {
                articleDao.updateDuanzis(ret);
            }
        } catch (NetworkException e) {
            if (ret == null) {
                throw e;
            }
        }
        if (ret == null) {
            ret = new ArticleList();
        }
        fillZanStatus(ret.getArticles());
        return ret;
    }

    /**
     * Replies are neither stored locally nor given zan status; a null server result becomes an
     * empty list.
     */
    public final CommentList getUserReplyComments(final int userId, final int pageIndex) throws NetworkException {
        CommentList ret = null;
        try {
            ret = ApiClient.getUserReplyList(this, userId, pageIndex);
        } catch (NetworkException e) {
            throw e;
        }

        if (ret == null) {
            ret = new CommentList();
        }
        return ret;
    }

    public final ArticleList getFavoriteArticles(final int userId, final int pageIndex) throws NetworkException {
        ArticleList ret = null;
        // A foreign user's favorites, or any request with userId <= 0, come straight from the
        // server without a zan overlay and may be null. For example, with uid 42, userId 42 takes
        // the local branch and userId 7 the server branch.
        if (userId != uid || userId <= 0) {
            try {
                ret = ApiClient.getUserFavorList(this, userId, pageIndex);
            } catch (NetworkException e) {
                throw e;
            }
        } else {
            DuanziDao duanziDao = DuanziDao.getInstance();
            // The current user's favorite ids for this page come from the local favorite table;
            // with none, ret stays null and becomes an empty list.
            List<Integer> did_list = DuanziDao.getFavoriteIds(uid, pageIndex);
            if (did_list.size() > 0) {
                if (!isNetworkConnected()) {
                    ret = DuanziDao.queryDuanzisByIds(did_list);
                    // Local rows are re-sorted to the order of the id list, which the id query
                    // itself does not guarantee.
                    Collections.sort(ret.getArticles(), new ListOrderComparator(this, did_list));
                } else {
                    try {
                        ret = ApiClient.getDuanziByIdList(did_list);
                        if (ret != null) {
                            // The server result is returned at once, while PriorityTaskThread
                            // writes it to the local table in the background.
                            PriorityTaskThread syncThread = new PriorityTaskThread(this, duanziDao, ret);
                            syncThread.start();
                        }
                    } catch (NetworkException e) {
                        ret = DuanziDao.queryDuanzisByIds(did_list);
                        if (ret == null) {
                            throw e;
                        }
                    }
                }
            }
            if (ret == null) {
                ret = new ArticleList();
            }
            fillZanStatus(ret.getArticles());
        }
        return ret;
    }

    public static Article getLocalArticle(final int articleId, final boolean detailed) {
        Article article = null;
        boolean found = false;
        // Ids of 0 or less skip the query and go straight to the blank fallback.
        if (articleId > 0) {
            SQLiteDatabase mdb = DuanziDbHelper.getDatabase();
            String sql = "SELECT * FROM duanzi WHERE did = " + articleId + " LIMIT 1";
            Cursor cursor = mdb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                // detailed chooses readOfflineDuanzi over readDuanzi to read the row.
                if (!detailed) {
                    article = DuanziDao.readDuanzi(cursor);
                } else {
                    article = DuanziDao.readOfflineDuanzi(cursor);
                }
                found = true;
            }
            cursor.close();
        }
        if (!found) {
            // A missing row still yields an Article that carries only the id, so callers always
            // get a non-null object.
            article = new Article();
            article.setArticleId(articleId);
        }
        if (article != null) {
            loadZanState(article);
        }
        return article;
    }

    public final static CommentPage getCommentPage(final AppContext ac, final int articleId, final int pageId, final int replyId) throws NetworkException {
        CommentPage page = null;
        try {
            page = ApiClient.getComments(ac, articleId, pageId, replyId);
        } catch (NetworkException e) {
            throw e;
        }
        if (page == null) {
            page = new CommentPage();
        }
        // Only the first page carries the topic worth storing; it is written to the duanzi table
        // and given its local zan status.
        if (pageId == 1 && page.getTopic() != null) {
            DuanziDao.getInstance().updateDuanzi(page.getTopic());
            loadZanState(page.getTopic());
        }

        List<Comment> comments = page.getComments();

        int size = comments.size();
        Integer[] ids = new Integer[size];
        for (int i = 0; i < size; i++) {
            ids[i] = comments.get(i).getCommentId();
        }

        List<Integer> viewed_cids = new ArrayList<Integer>();
        // Joins the ids into an IN list, e.g. comments 11, 12 and 13 give "cid IN (11,12,13)".
        String cids = TextUtils.join(",", ids);
        SQLiteDatabase mdb = DuanziDbHelper.getDatabase();
        String sql = "SELECT * FROM zan_comment WHERE cid IN (" + cids + ")";
        Cursor cursor = mdb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            viewed_cids.add(cursor.getInt(cursor.getColumnIndex("cid")));
        }
        cursor.close();
        int vsize = viewed_cids.size();
        // Marks each comment whose id has a row in zan_comment; if only 12 has a row, only comment
        // 12 is marked viewed.
        for (int i = 0; i < vsize; i++) {
            for (int j = 0; j < size; j++) {
                if (viewed_cids.get(i).intValue() == comments.get(j).getCommentId()) {
                    comments.get(j).markViewed();
                }
            }
        }

        return page;
    }

    /**
     * Each returned row holds the item id and its saved zan status; matching
     * articles get that status as their zan status. Articles with no row keep their current
     * value.
     */
    public static void fillZanStatus(final List<Article> articles) {
        int size = articles.size();
        Integer[] ids = new Integer[size];
        for (int i = 0; i < size; i++) {
            ids[i] = articles.get(i).getArticleId();
        }

        // Article ids 5 and 9 give "did IN (5,9)".
        String did_str = TextUtils.join(",", ids);
        List<ZanDuanzi> list = new ArrayList<ZanDuanzi>();

        SQLiteDatabase mdb = DuanziDbHelper.getDatabase();
        String sql = "SELECT * FROM zan_duanzi WHERE did IN (" + did_str + ")";
        Cursor cursor = mdb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ZanDuanzi m = new ZanDuanzi();
            m.setArticleId(cursor.getInt(cursor.getColumnIndex("did")));
            m.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            list.add(m);
        }
        cursor.close();
        int vsize = list.size();
        for (int i = 0; i < vsize; i++) {
            for (int j = 0; j < size; j++) {
                // Every article with a matching id gets the status, so the same item listed twice
                // is updated both times.
                if (list.get(i).getArticleId() == articles.get(j).getArticleId()) {
                    int status = list.get(i).getStatus();
                    articles.get(j).setZanStatus(status);
                }
            }
        }

    }

    private static void loadZanState(final Article article) {
        ZanDuanzi zan = ZanDuanziDao.queryZanDuanzi(article.getArticleId());
        article.setZanStatus(zan.getStatus());
    }

    /**
     * The ding, cai and comment counts come from the duanzi table, the zan status from
     * zan_duanzi.
     */
    public static void fillStats(final Article article) {
        int aid = article.getArticleId();
        Stats stats = DuanziDao.queryDuanziCounts(aid);
        ZanDuanzi zan = ZanDuanziDao.queryZanDuanzi(aid);
        stats.setZanStatus(zan.getStatus());
        article.setDingCount(stats.getDingCount());
        article.setCaiCount(stats.getCaiCount());
        article.setZanStatus(stats.getZanStatus());
        article.setCommentCount(stats.getCommentCount());
    }

    /**
     * Same as fillStats except that the comment count is left as it was.
     */
    public static void fillCounts(final Article article) {
        int aid = article.getArticleId();
        Stats stats = DuanziDao.queryDuanziCounts(aid);
        ZanDuanzi zan = ZanDuanziDao.queryZanDuanzi(aid);
        stats.setZanStatus(zan.getStatus());
        article.setDingCount(stats.getDingCount());
        article.setCaiCount(stats.getCaiCount());
        article.setZanStatus(stats.getZanStatus());
    }

    /**
     * Reloads the counts of each listed item from the local table, as fillStats does, and tells
     * whether any of them changed since the list was shown (a vote or a comment elsewhere).
     */
    public static boolean needsRefresh(final List<Article> articles) {
        boolean changed = false;
        for (Article article : articles) {
            // The old values are saved before fillStats overwrites them.
            int ding = article.getDingCount(), cai = article.getCaiCount();
            int comments = article.getCommentCount(), zan = article.getZanStatus();
            fillStats(article);
            // Uses |= rather than a return, so every article is still refreshed after the first
            // change is found.
            changed |= ding != article.getDingCount() || cai != article.getCaiCount()
                    || comments != article.getCommentCount() || zan != article.getZanStatus();
        }
        return changed;
    }

    public final Counter getNewCount(final long time) throws NetworkException {
        Counter counter = null;
        try {
            // A null result from ApiClient is passed on as null.
            counter = ApiClient.getNewCount(this, time);
        } catch (NetworkException e) {
            throw e;
        }

        return counter;
    }

    public final View.OnClickListener createZanClickListener(final Context context, final Article article, final TextView tvDing, final TextView tvCai, final ImageView ivDing, final ImageView ivCai, final View zanView, final View caiView, final int type) {
        return createZanClickListener(context, article, tvDing, tvCai, ivDing, ivCai, zanView, caiView, type, false);
    }

    /**
     * The shorter overload passes false for dark.
     */
    public final View.OnClickListener createZanClickListener(final Context context, final Article article, final TextView tvDing, final TextView tvCai, final ImageView ivDing, final ImageView ivCai, final View zanView, final View caiView, final int type, final boolean dark) {
        return new ZanClickListener(this, article, zanView, caiView, type, context, ivDing, dark, ivCai, tvDing, tvCai, getInstance());
    }

    /**
     * Package-private, so only code in this package can raise the local count, which
     * DuanziDao.increaseZan stores.
     */
    static void increaseDingCount(final int articleId) {
        DuanziDao.getInstance().increaseZan(articleId);
    }

    static void increaseCaiCount(final int articleId) {
        DuanziDao.getInstance().increaseCai(articleId);
    }

    public static void increaseCommentCount(final int articleId) {
        DuanziDao.getInstance().increaseComment(articleId);
    }

    /**
     * Writes the row that fillZanStatus, loadZanState and fillStats read back.
     */
    static void saveZanStatus(final Article article, final int status) {
        ZanDuanzi zan = new ZanDuanzi();
        zan.setArticleId(article.getArticleId());
        zan.setStatus(status);
        ZanDuanziDao.getInstance().saveZanDuanzi(zan);
    }

    public final ErrorResponse unbindAccount(final int stype) throws NetworkException {
        ErrorResponse errorResponse = null;
        try {
            errorResponse = ApiClient.unbindAccount(this, stype);
        } catch (NetworkException e) {
            throw e;
        }

        return errorResponse;
    }

    public static boolean isFavorite(int uid, int did) {
        boolean ret = false;
        // A zero uid or did returns false without querying; only rows with status=1 count as
        // favorites.
        if (uid != 0 && did != 0) {
            SQLiteDatabase mdb = DuanziDbHelper.getDatabase();
            String sql = "SELECT did FROM favorite WHERE uid=" + uid + " AND did=" + did + " AND status=1";
            Cursor cursor = mdb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                ret = true;
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * isFavor is the current state: true cancels the favorite and false adds it. The local table
     * changes and the toast shows before RequestThread reports the change to the server in the
     * background. The user id comes from the uid field, so loadUser or saveLogin must already have
     * set it.
     */
    public final void setFavor(final Context context, final int articleId, final boolean isFavor) {
        int userId = this.uid;
        DuanziDao duanziDao = DuanziDao.getInstance();
        if (isFavor) {
            duanziDao.cancelFavorite(userId, articleId);
        } else {
            duanziDao.addFavorite(userId, articleId);
        }
        // Picks the unfavorite or the favorite confirmation text to match the action taken.
        String toast_txt = (isFavor ? "取消收藏成功" : "收藏成功");
        UiHelper.showToast(context, toast_txt);
        RequestThread requestThread = new RequestThread(this, articleId, isFavor);
        requestThread.start();
    }

    public final List<Label> getLabels(final int pageIndex) throws NetworkException {
        try {
            return ApiClient.getLabelList(this, pageIndex);
        } catch (final NetworkException e) {
            throw e;
        }
    }

    public final void cacheZanSums() {
        // Makes a server call on the calling thread.
        int[] r = ApiClient.getZanSums(this);
        // All three thresholds are stored only when the first two are positive; the third is saved
        // even when 0, so {8, 5, 0} stores "8", "5" and "0".
        if (r[0] > 0 && r[1] > 0) {
            putSetting("zanSums", String.valueOf(r[0]));
            putSetting("picZanSums", String.valueOf(r[1]));
            putSetting("gifZanSums", String.valueOf(r[2]));
        }
    }

    public final int getZanSums() {
        // Default 5; stored text that is not an integer makes parseInt throw.
        return getSetting("zanSums") == null ? 5 : Integer.parseInt(getSetting("zanSums"));
    }
    /**
     * The platforms a comment posted in CommentPub is shared to, one bit each (1 QZone, 2 Tencent
     * Weibo, 4 Sina Weibo), as its toggles saved them; sharing is on while any is chosen.
     */
    public final boolean isShareEnabled() {
        return getShareFlags() != 0;
    }

    public final boolean isShareChecked(final int flag) {
        return (getShareFlags() & flag) != 0;
    }

    public final void setShareChecked(final int flag, final boolean checked) {
        // With flags 5 (QZone and Sina Weibo), setShareChecked(4, false) stores 5 & ~4 = 1, and
        // setShareChecked(2, true) stores 5 | 2 = 7.
        putSetting("share_flags", String.valueOf(checked ? getShareFlags() | flag : getShareFlags() & ~flag));
    }

    private int getShareFlags() {
        String flags = getSetting("share_flags");
        return DateTextUtils.isBlank(flags) ? 0 : Integer.parseInt(flags);
    }

    public final boolean isNoImageMode() {
        String setting = getSetting("noimagemode");
        // A blank setting counts as off.
        return DateTextUtils.isBlank(setting) ? false : DateTextUtils.parseBoolean(setting);
    }

    public final void setNoImageMode(final boolean val) {
        putSetting("noimagemode", String.valueOf(val));
    }


    public static int getDefaultQuality() {
        return 3;
    }
    
    public final void setLowerFlow() {
        // Stores "2", the value checkLowerFlow looks for.
        putSetting("lowerflow", String.valueOf(2));
    }

    public static boolean isDuowanPushBound(final Context context) {
        // Kept in the default SharedPreferences rather than ConfigStore; commit writes it
        // synchronously.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("bind_duowan_push", false);
    }

    public static void setDuowanPushBound(final Context context, final boolean isBound) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("bind_duowan_push", isBound);
        editor.commit();
    }

    public final User getUserInfo(final int userId) throws NetworkException {
        User ret = null;
        try {
            ret = ApiClient.getUserInfo(this, userId);
        } catch (NetworkException e) {
            throw e;
        }
        return ret;
    }

    public final FileInfo getPackageNameInfo() throws NetworkException {
        FileInfo fileInfo = null;
        try {
            fileInfo = ApiClient.getPackageNameInfo(this);
        } catch (final NetworkException e) {
            throw e;
        }
        return fileInfo;
    }

    /**
     * Synchronized on this object, so concurrent calls run one at a time.
     */
    public final synchronized AdInfo getAds() throws NetworkException {
        AdInfo ad = null;
        try {
            ad = ApiClient.getAds(this);
        } catch (final NetworkException e) {
            throw e;
        }
        return ad;
    }

    public static void logEvent(final Context context, final String eventId) {
        // Each event goes to Umeng's MobclickAgent and then to the second call below.
        MobclickAgent.onEvent(context, eventId);
        com.d.a.a.a_2.a().a(eventId);
    }

    public static boolean hasIceCreamSandwich() {
        // Ice Cream Sandwich is API 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Set when DuanziDetail opens. */
    public static long detailOpenTime;
    /** The last page OfflineRead loaded. */
    public static List<Article> duanziList;
    /** Lower-flow (data-saving) mode: items show no pictures while it is on. */
    private static boolean lowerFlowFlag;
    /** Video downloads (item id to URL) waiting for the list to come to rest. */
    private static final Map<Integer, String> pendingDownloads = new java.util.LinkedHashMap<Integer, String>();

    /**
     * Reads the stored login, so getUserId is set for the requests made before any screen asks
     * isLoggedIn.
     */
    public final void onAppStart() {
        loadUser();
    }

    /**
     * The preload (cacheZanSums) needs the server.
     */
    public final boolean shouldPreload() {
        return isNetworkConnected();
    }

    /**
     * Drops the cached ad, so the next start fetches a fresh one; an ad whose APK is still
     * downloading is kept.
     */
    public static void releaseOnExit() {
        if (adInfo != null && !adInfo.isFlagged()) {
            adInfo = null;
        }
    }

    public static void setDuanziList(final List<Article> list) {
        // Stores the caller's list reference, so later changes to that list show through
        // duanziList.
        duanziList = list;
    }

    /**
     * Lower flow stays off once the user turned it off (setLowerFlow stores "2"); nothing here turns
     * it on.
     */
    public static void checkLowerFlow() {
        if ("2".equals(getInstance().getSetting("lowerflow"))) {
            lowerFlowFlag = false;
        }
    }

    public final boolean isLowerFlowFlag() {
        // The flag is static, so every AppContext reads and writes the same value.
        return lowerFlowFlag;
    }

    public final void setLowerFlowFlag(final boolean flag) {
        lowerFlowFlag = flag;
    }

    public final void turnOffLowerFlow() {
        // Persists "2" as well as clearing the flag, so checkLowerFlow keeps lower flow off in
        // later calls.
        setLowerFlow();
        lowerFlowFlag = false;
    }

    /**
     * Rows show the "view image" button instead of pictures in no-image mode and in lower-flow
     * mode.
     */
    public final boolean isSingleImageMode() {
        return isNoImageMode() || lowerFlowFlag;
    }

    public final boolean hasPendingDownloads() {
        // Locks the map itself, as startPendingDownloads does, so checks and draining do not
        // interleave.
        synchronized (pendingDownloads) {
            return !pendingDownloads.isEmpty();
        }
    }

    public final void startPendingDownloads() {
        Map<Integer, String> downloads;
        // Copies and clears under the lock, then starts downloads outside it, so VideoDownloader
        // work never holds the lock. The LinkedHashMap copy keeps queue order, and entries added
        // during the loop wait for the next call.
        synchronized (pendingDownloads) {
            downloads = new java.util.LinkedHashMap<Integer, String>(pendingDownloads);
            pendingDownloads.clear();
        }
        for (Map.Entry<Integer, String> e : downloads.entrySet()) {
            com.duowan.duanzishou.common.VideoDownloader.getInstance().download(e.getKey(), e.getValue());
        }
    }
}
