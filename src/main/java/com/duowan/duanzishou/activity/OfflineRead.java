/*
 * Shows articles saved for offline reading and drives their download. Pages of ten rows come
 * straight from the local duanzi table into duanziList, which the adapter displays: loadType 1 or
 * 2 replaces the list, 3 appends. The header or body button starts a download. It checks that
 * external storage is mounted, creates the offline root, shows the progress view and the
 * animation, and runs an OfflineInfoThread with an OfflineInfoHandler as its finish callback.
 * startDownload unzips sourcePath into offlineDir plus dirName on its own thread. Cancelling stops
 * the animation, re-enables the body button and pauses downloadTask, and onDestroy always cancels.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.DuanziListAdapter;
import com.duowan.duanzishou.common.SegmentDownloader;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.db.DuanziDbHelper;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model.LoadInfo;
import com.duowan.duanzishou.widget.XListView;
import com.duowan.duanzishou.widget.XListViewFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineRead extends BaseActivity implements View.OnClickListener
{
    Handler handler = new OfflineReadHandler(this);

    private UMSocialService shareService;

    private DuanziListAdapter adapter;

    /**
     * Number of rows currently listed. A replacing load resets it to the page size and an
     * appending load adds to it, so pages 1 and 2 of ten rows each give 20. A non-zero value also
     * lets loadData treat an empty page as the end of the list.
     */
    int loadedCount;

    private List<Article> duanziList = new ArrayList<Article>();

    private XListView listView;

    AnimationDrawable downloadAnimation;

    /**
     * 下载的源文件路径
     */
    String sourcePath;

    /**
     * 下载文件保存的目录名
     */
    String dirName;

    /**
     * 离线文件保存的根目录
     */
    final String offlineDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuanZiShou/Offline/";

    /**
     * Download that onClick checks with isRunning to choose between cancelling and starting, and
     * that cancelDownload pauses. A null value means there is nothing to pause.
     */
    SegmentDownloader downloadTask;

    private Map<String, SegmentDownloader> downloadTasks = new HashMap<String, SegmentDownloader>();

    private Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();

    OfflineRead activity;

    private ProgressDialog progressDialog;

    private ImageButton headerDownloadButton;
    private ImageButton bodyDownloadButton;

    FrameLayout progressView;

    LinearLayout emptyView;

    FrameLayout mainContent;

    ProgressBar progressBar;
    TextView progressText;

    private int savedIndex;

    DuanziDao dataManager;

    /**
     * Binds views and click handlers and attaches the adapter, then loads page 1 as a full replace
     * so the offline list shows as soon as the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_read);
        activity = this;
        dataManager = DuanziDao.getInstance();
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        progressDialog = new ProgressDialog(this);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        mainContent = (FrameLayout) findViewById(R.id.main_content);

        progressView = (FrameLayout) findViewById(R.id.dl_progress_view);
        progressBar = (ProgressBar) findViewById(R.id.dl_progressbar);
        progressText = (TextView) findViewById(R.id.dl_progress_text);
        headerDownloadButton = (ImageButton) findViewById(R.id.header_dl);
        headerDownloadButton.setOnClickListener(this);

        findViewById(R.id.header_back).setOnClickListener(this);

        bodyDownloadButton = (ImageButton) findViewById(R.id.body_dl_btn);
        bodyDownloadButton.setOnClickListener(this);

        findViewById(R.id.dl_progress_cancel_btn).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.listview_offlineduanzi);
        // 显示刷新头部
        listView.showHeader();
        listView.resetLoading();
        listView.setRefreshListener(new ListLoadListener(this));
        // The adapter is given duanziList itself, so loadData's in-place clear and add calls
        // followed by notifyDataSetChanged are what update the screen.
        adapter = new DuanziListAdapter(this, duanziList, 7);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        savedIndex = appContext.getFontSize();

        loadData(1, 1);
    }

    /**
     * 获取离线数据
     * 
     * @param page
     * @param loadType
     */
    final void loadData(int page, int loadType)
    {

        ArticleList duanzis = new ArticleList();
        duanzis.markLoaded();
        SQLiteDatabase db = DuanziDbHelper.getDatabase();
        // Page p skips (p - 1) * 10 rows and takes ten, newest pubtime first with did breaking
        // ties. For example, page 3 builds LIMIT 20,10. Rows whose tag is empty are left out.
        Cursor cursor = db.rawQuery("SELECT * FROM duanzi WHERE tag != '' ORDER BY pubtime DESC, did DESC LIMIT "
                + (page - 1) * 10 + ",10", null);
        while (cursor.moveToNext()) {
            Article d = DuanziDao.readOfflineDuanzi(cursor);
            duanzis.getArticles().add(d);
        }
        // The cursor is closed as soon as every row is read, before the page is used.
        cursor.close();

        // AppContext receives only this page, even when the page is being appended to the list.
        AppContext.setDuanziList(duanzis.getArticles());

        int dataSize = duanzis.getArticles().size();

        this.listView.finishRefresh();
        this.listView.setVisibility(View.VISIBLE);

        // Fewer than ten rows, or an empty page after loaded ones, means the last page has been
        // reached, so the footer reports that everything is loaded.
        if (dataSize > 0 && dataSize < 10 || dataSize == 0 && loadedCount > 0)
        {
            this.listView.showFooterMessage("段子已全部加载");
        }

        // An empty result leaves the list, the main content and the empty view exactly as they
        // were.
        if (dataSize > 0) {
            this.mainContent.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);

            // Types 1 and 2 replace the list with this page, and type 3 appends to it. Any other
            // type only triggers the notify below.
            switch (loadType) {
            case 1:
            case 2:
                loadedCount = dataSize;
                if (loadedCount == 0) {
                    if (loadType == 3) {
                        listView.setFooterState(XListViewFooter.STATE_CLICK_MORE);
                    }
                    return;
                }
                duanziList.clear();
                duanziList.addAll(duanzis.getArticles());
                adapter.notifyDataSetChanged();
                break;
            case 3:
                loadedCount += dataSize;
                duanziList.addAll(duanzis.getArticles());
                break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示列表并重新加载第一页离线数据
     */
    static void showOfflineContent(OfflineRead read)
    {
        // The list container is shown before reloading because loadData changes visibility only
        // when rows come back.
        read.mainContent.setVisibility(View.VISIBLE);
        read.emptyView.setVisibility(View.GONE);
        read.loadData(1, 1);
    }

    /**
     * 读取文本文件的全部内容
     */
    static String readFile(String path) throws IOException
    {
        // try-with-resources closes the reader even when readLine throws, and the IOException
        // still reaches the caller. Each line is followed by the platform separator, so the result
        // always ends with one.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            StringBuilder builder = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append(lineSeparator);
            }
            return builder.toString();
        }
    }

    /**
     * 删除离线根目录下除指定目录以外的所有文件和目录
     */
    static void deleteOtherFiles(OfflineRead read, String keepDirName)
    {
        for (File file : new File(read.offlineDir).listFiles()) {
            // Every plain file is removed, and every directory except keepDirName. The name
            // comparison ignores case, so keeping "abc" also spares a folder named "ABC".
            if (file.isDirectory() && !file.getName().equalsIgnoreCase(keepDirName) || !file.isDirectory()) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Deletes a file, or deletes a directory's contents depth first and then the directory, since
     * File.delete fails on a non-empty directory. The results of delete are ignored, and a path
     * that is neither a file nor a directory is left alone.
     */
    static void deleteRecursively(File file)
    {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            // listFiles returns null for an unreadable directory; in that case deletion of the
            // directory is simply attempted.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            file.delete();
        }
    }

    static void updateProgress(OfflineRead read, LoadInfo progress)
    {
        // The bar's maximum is the file size, so the completed amount reads as a fraction of
        // fileSize.
        read.progressBar.setMax(progress.fileSize);
        read.progressBar.setProgress(progress.getComplete());
    }

    /**
     * 启动下载任务
     */
    public final void startDownload()
    {

        File sourceFile = new File(sourcePath);

        // The target is offlineDir + dirName + "/", created when absent. sourcePath and dirName
        // must be set before this runs, or new File throws on a null path.
        String targetDir = offlineDir + dirName + "/";
        createDirectory(targetDir);

        // 完成回调
        OfflineImportHandler listener = new OfflineImportHandler(this, targetDir);

        // Unzipping runs off the UI thread, and the OfflineImportHandler built with targetDir is
        // passed as its completion listener.
        new UnzipThread(this, sourceFile, targetDir, listener).start();
    }

    /**
     * 开始离线下载
     */
    private void startOfflineDownload()
    {
        MobclickAgent.setDebugMode(false);
        AppContext.logEvent(activity, "duowandzs_offline_dlclick");

        // offlineDir lives on external storage, so without a mounted card only a toast is shown
        // and no state changes.
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!hasSDCard) {
            UiHelper.showToast(this, "无法保存数据，请检查SD卡是否挂载");
            return;
        }

        // 数据保存目录
        createDirectory(offlineDir);

        // 设置进度
        progressBar.setProgress(0);
        progressView.setVisibility(View.VISIBLE);
        // The body button stays unclickable until cancelDownload re-enables it, which prevents a
        // second start.
        bodyDownloadButton.setClickable(false);

        headerDownloadButton.setImageResource(R.anim.offline_dl);
        // The animation drawable is kept so stopAnimation can stop it later. AnimationStarter is
        // posted to the button's queue rather than run inline.
        downloadAnimation = (AnimationDrawable) headerDownloadButton.getDrawable();
        headerDownloadButton.post(new AnimationStarter(this));

        // 下载完成后动作
        OfflineInfoHandler finishCallback = new OfflineInfoHandler(OfflineRead.this);

        // 开始下载任务
        new OfflineInfoThread(OfflineRead.this, finishCallback).start();
    }

    /**
     * 取消下载任务
     */
    private void cancelDownload()
    {
        // Works even when no download has started: stopAnimation and the null check skip anything
        // never set up. onDestroy relies on this because it calls this method unconditionally.
        stopAnimation();
        bodyDownloadButton.setClickable(true);
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    final void stopAnimation()
    {
        // The static icon is restored only if an animation drawable was ever created.
        if (downloadAnimation != null) {
            downloadAnimation.stop();
            headerDownloadButton.setImageResource(R.drawable.offline_dl);
        }
    }

    private static void createDirectory(String path)
    {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent directories, and its result is ignored.
            dir.mkdirs();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.header_back:
            this.finish();
            break;
        // While downloadTask is running, the header button cancels. Otherwise control falls
        // through to the body button case and starts a download.
        case R.id.header_dl:
            if (downloadTask != null && downloadTask.isRunning()) {
                cancelDownload();
                break;
            }

        case R.id.body_dl_btn:
            startOfflineDownload();
            break;
        case R.id.dl_progress_cancel_btn:
            cancelDownload();
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Any progress dialog still showing is dismissed when the screen comes back.
        UiHelper.dismissDialogSafely(progressDialog, activity);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelDownload();
    }
}
