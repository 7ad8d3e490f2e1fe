/*
 * Runs the update flow as one process-wide object whose package-private fields carry state between
 * stages. checkUpdate stores the context and the installed versionCode, optionally shows a
 * cancelable loading dialog and starts UpdateFetchThread with an UpdateCheckHandler. Later stages
 * such as startDownload, the DownloadTask thread, UpdateProgressHandler and installApk read and
 * write the same fields. Every checkUpdate replaces context, so toasts, dialogs and the install
 * intent use the most recent caller's context.
 */
package com.duowan.duanzishou.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.model.ChannelUpdate;

import java.io.File;

/**
 * Checks the channel (API channel/androidcheck) for a newer version, offers it, downloads the APK
 * to /sdcard/DuanZiShou/Update/ and opens the package installer. Only a check that shows its
 * progress reports "already latest" or a failure.
 */
public class AppUpdater {

    /**
     * Created lazily by the synchronized getInstance and never reset, so it lives as long as the
     * process.
     */
    private static AppUpdater instance;

    Context context;
    int currentVersion;
    ChannelUpdate channelUpdate;
    String downloadUrl;
    String updateLog;
    String saveDir;
    String apkPath;
    String tmpPath;
    String downloadedSize;
    String totalSize;
    /**
     * startDownload sets the bar's maximum to 100, so a progress of 50 fills half the bar.
     */
    int progress;
    /**
     * startDownload resets it to false, and onUpdateCancelled sets it to true.
     */
    boolean cancelled;
    Dialog loadingDialog;
    Dialog progressDialog;
    ProgressBar progressBar;
    TextView progressText;
    Handler progressHandler;

    private AppUpdater() {
    }

    public static synchronized AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }

    public void checkUpdate(Context context, boolean showProgress) {
        this.context = context;
        currentVersion = ((AppContext) context.getApplicationContext()).getPackageInfo().versionCode;
        if (showProgress) {
            // A check already under way is not started twice.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            // Both flags are true, so the dialog spins without a value and back can cancel it.
            loadingDialog = ProgressDialog.show(context, null, "正在检测新版本...", true, true);
        }
        new UpdateFetchThread(this, new UpdateCheckHandler(this, showProgress, context)).start();
    }

    /**
     * Dropping the reference lets the isShowing guard in checkUpdate pass, so the next visible
     * check opens a fresh dialog.
     */
    final void onLoadingDismissed() {
        loadingDialog = null;
    }

    /** 0: already the latest version, 1: the check failed. */
    final void showResult(int type) {
        UiHelper.showToast(context, type == 0 ? "已经是最新版本" : "无法获取版本更新信息");
    }

    /** Shows the download progress and downloads on a DownloadTask thread. */
    final void startDownload() {
        // Cleared first so that a cancel left over from an earlier download does not stop this one
        // straight away.
        cancelled = false;
        progressHandler = new UpdateProgressHandler(this);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 20, 30, 20);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressText = new TextView(context);
        layout.addView(progressBar);
        layout.addView(progressText);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载新版本");
        builder.setView(layout);
        builder.setNegativeButton("取消", new OnClickDismissListener(this));
        builder.setOnCancelListener(new OnCancelDismissListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        new Thread(new DownloadTask(this)).start();
    }

    /** Stops the download loop; the partial .tmp file stays. */
    final void onUpdateCancelled() {
        cancelled = true;
    }

    final void installApk() {
        File apkFile = new File(apkPath);
        // A missing file ends the call silently, with no toast or dialog.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
