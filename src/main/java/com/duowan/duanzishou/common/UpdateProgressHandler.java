/*
 * Applies the download messages from DownloadTask on the main thread, reading the progress fields
 * that the task wrote on AppUpdater before each send.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateProgressHandler extends Handler {
    final AppUpdater updater;

    UpdateProgressHandler(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Progress update: bar percentage plus text such as "1.25MB/3.00MB".
            case 1:
                updater.progressBar.setProgress(updater.progress);
                updater.progressText.setText(updater.downloadedSize + "/" + updater.totalSize);
                break;
            // The file was renamed into place, so the progress dialog closes and installation
            // starts.
            case 2:
                updater.progressDialog.dismiss();
                updater.installApk();
                break;
            // Failure from any step: the dialog closes and a long toast is shown.
            case 0:
                updater.progressDialog.dismiss();
                Toast.makeText(updater.context,
                        "\u65e0\u6cd5\u4e0b\u8f7d\u5b89\u88c5\u6587\u4ef6\uff0c\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u6302\u8f7d",
                        Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
}
