/*
 * Starts the download of the APK named by AppContext.adInfo, or opens the installer at once when
 * that file is already on disk. startDownload posts an ongoing notification with id 1 and starts
 * DownloadThread. That thread fills the shared temporary file apkPath and reports to handler, and
 * DownloadHandler then updates the same notification and renames the finished file. setContext
 * must run before startDownload, since context and notificationManager both come from it.
 */
package com.duowan.duanzishou.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;

import java.io.File;

public final class ApkDownloader {
    private static ApkDownloader instance;

    final static String apkPath = AppContext.downloadDir + "ad_tmp.apk";
    Context context;
    NotificationManager notificationManager;
    Notification notification;
    RemoteViews remoteViews;
    String downloadPath;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * singleton, so download messages are handled on that thread.
     */
    Handler handler = new DownloadHandler(this);
    String appName;

    private ApkDownloader() {}

    public static synchronized ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 检测已下载好的安装包，不存在则开始下载
     */
    public void startDownload() {
        if (AppContext.adInfo == null) {
            return;
        }
        String strURL = AppContext.adInfo.getPackageName();
        // DownloadThread sets this flag while a download runs, so a second call in the meantime
        // does nothing.
        if (strURL == null || strURL.length() == 0 || AppContext.adInfo.isFlagged()) {
            return;
        }
        String fileName = null;
        String[] str = strURL.split("/");
        // The last URL path segment names the local file, e.g. a URL ending in /x.apk is stored as
        // downloadDir + x.apk.
        fileName = str[str.length - 1];
        if (fileName == null) {    // 获取下载APK的名称
            fileName = "ad.apk";
        }
        downloadPath = AppContext.downloadDir + fileName;
        File strFile = new File(downloadPath);
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // The shown download code renames a file to this name only after reaching 100 percent, so
        // a non-empty file here is sent straight to the installer.
        if (strFile.exists() && strFile.length() > 0) {
            context.startActivity(createInstallIntent(strFile));
        } else {
            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
            long when = System.currentTimeMillis();
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
            appName = AppContext.adInfo.getTitle();
            remoteViews.setTextViewText(R.id.fileName, appName + "正在下载");
            notification = new Notification(R.drawable.stat_sys_download, appName + "开始下载", when);
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentView = remoteViews;
            Intent intent = new Intent("android.duowan.duanzishou.STOPDOWNLOAD");
            notification.deleteIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationManager.notify(1, notification);
            // DownloadThread opens apkPath inside this directory, so the directory must exist
            // first.
            new File(AppContext.downloadDir).mkdirs();
            new DownloadThread(this, strFile, strURL).start();
        }
    }

    /**
     * Also used by DownloadHandler; FLAG_ACTIVITY_NEW_TASK is needed because the context need not
     * be an Activity.
     */
    static Intent createInstallIntent(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
