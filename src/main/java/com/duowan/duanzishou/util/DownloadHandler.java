/*
 * Receives DownloadThread's messages on the handler's Looper thread and shows them in
 * ApkDownloader's notification with id 1. Message 0 means failure: the notification is cancelled
 * and the download flag cleared. Message 1 carries the bytes received in arg1 and the total in
 * arg2, and the percentage drives the progress bar. Reaching 100 moves the temporary file to its
 * final name and turns the notification into a tap-to-install entry.
 */
package com.duowan.duanzishou.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;

import java.io.File;

final class DownloadHandler extends Handler {
    final ApkDownloader downloader;
    /**
     * Last percentage shown; notify is called only when the value changes, so per-chunk messages
     * do not repost the notification every time.
     */
    private int lastProgress = 0;
    DownloadHandler(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                downloader.notificationManager.cancel(1);
                // Clearing the flag lets startDownload run again, and a DownloadThread loop that
                // is still running stops at its next check.
                AppContext.adInfo.setFlagged(false);
                Toast.makeText(downloader.context, "下载失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // arg2 is -1 while the length is unknown; the last message then brings the total.
                if (msg.arg2 > 0) {
                    // Truncated percentage, e.g. 512000 of 2048000 bytes gives 25.
                    int progress = (int) (((float) msg.arg1 / msg.arg2) * 100);
                    if (progress < 100) {
                        if (progress != lastProgress) {
                            downloader.remoteViews.setProgressBar(R.id.progress, 100, progress, false);
                        }
                    } else {
                        File bakFile = new File(downloader.downloadPath);
                        File apkFile = new File(ApkDownloader.apkPath);
                        if (apkFile.exists()) {
                            // Only after this rename does the file carry the name that
                            // startDownload checks for a finished download.
                            apkFile.renameTo(bakFile);
                        }
                        AppContext.adInfo.setFlagged(false);
                        // Clearing every flag drops FLAG_ONGOING_EVENT, so with FLAG_AUTO_CANCEL
                        // the finished notification can be swiped away and disappears when tapped.
                        downloader.notification.flags &= 0;
                        downloader.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        downloader.notification.icon = R.drawable.stat_sys_download_anim0;
                        Intent intent = ApkDownloader.createInstallIntent(bakFile);
                        PendingIntent contentIntent =
                                PendingIntent.getActivity(downloader.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        downloader.remoteViews.setTextViewText(R.id.fileName, downloader.appName);
                        downloader.remoteViews.setInt(R.id.progress, "setVisibility", View.GONE);
                        downloader.remoteViews.setInt(R.id.install_tips, "setVisibility", View.VISIBLE);
                        downloader.remoteViews.setTextViewText(R.id.install_tips, "下载完成，点击安装");
                        downloader.notification.contentIntent = contentIntent;
                    }
                    if (progress != lastProgress) {
                        downloader.notificationManager.notify(1, downloader.notification);
                        lastProgress = progress;
                    }
                }
                break;
        }
    }
}
