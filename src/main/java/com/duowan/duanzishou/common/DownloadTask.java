/*
 * Downloads the update package on a worker thread, or reuses one already saved, and reports to the
 * UI through updater.progressHandler. It picks save paths on external storage, streams the HTTP
 * body into a temp file, and writes progress into shared AppUpdater fields before each message.
 * Message 1 means progress, 2 means the finished file is ready, and 0 means failure. Setting
 * updater.cancelled stops the loop after the current chunk.
 */
package com.duowan.duanzishou.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

final class DownloadTask implements Runnable {
    final AppUpdater updater;

    DownloadTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // Both names use the channel name, so each update version gets its own apk and temp
            // file.
            String apkFileName = "DuanZiShouApp_" + updater.channelUpdate.getChannelName() + ".apk";
            String tmpFileName = "DuanZiShouApp_" + updater.channelUpdate.getChannelName() + ".tmp";
            // Paths are set only when external storage is mounted; otherwise apkPath keeps its
            // earlier value and may still be null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                updater.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/DuanZiShou/Update/";
                File dir = new File(updater.saveDir);
                if (!dir.exists())
                    dir.mkdirs();

                updater.apkPath = updater.saveDir + apkFileName;
                updater.tmpPath = updater.saveDir + tmpFileName;
            }

            if (updater.apkPath != null && updater.apkPath != "") {
                File apkFile = new File(updater.apkPath);
                // A non-empty apk left by an earlier run is installed straight away, with no
                // network access.
                if (apkFile.exists() && apkFile.length() > 0) {
                    updater.progressDialog.dismiss();
                    updater.installApk();
                } else {
                    File tmpFile = new File(updater.tmpPath);
                    fos = new FileOutputStream(tmpFile);
                    URL url = new URL(updater.downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    DecimalFormat df = new DecimalFormat("0.00");
                    // Size in megabytes with two decimals, for example 3145728 bytes gives
                    // "3.00MB".
                    updater.totalSize = df.format((float) length / 1024 / 1024) + "MB";

                    int count = 0;
                    byte[] buf = new byte[1024];

                    // Download into the temp file; it is renamed to the apk only once complete.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        updater.downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
                        // Percentage for the progress bar, for example 524288 of 2097152 bytes
                        // gives 25.
                        updater.progress = (int) (((float) count / length) * 100);
                        updater.progressHandler.sendEmptyMessage(1);

                        // A read returning zero or less ends the stream; message 2 is sent only if
                        // the rename succeeds.
                        if (numread <= 0) {
                            if (tmpFile.renameTo(apkFile)) {
                                updater.progressHandler.sendEmptyMessage(2);
                            }
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!updater.cancelled);
                    fos.close();
                    is.close();
                }
            } else {
                // Without a usable apk path, the UI is told the download failed.
                updater.progressHandler.sendEmptyMessage(0);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Any URL or I/O failure, including one partway through, is reported with message 0 so
            // the progress dialog closes.
            updater.progressHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
            updater.progressHandler.sendEmptyMessage(0);
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
