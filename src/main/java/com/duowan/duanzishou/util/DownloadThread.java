/*
 * Performs the HTTP GET for ApkDownloader on its own thread and streams the body into the
 * temporary file apkPath. After each chunk it sends the downloader's handler a message 1 with the
 * bytes so far and the total. If anything throws, it sends message 0. The shared adInfo flag is
 * set at the start and checked after every chunk, so clearing it elsewhere stops the loop.
 */
package com.duowan.duanzishou.util;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
    final ApkDownloader downloader;
    private final File targetFile;
    private final String url;

    DownloadThread(ApkDownloader downloader, File targetFile, String url) {
        this.downloader = downloader;
        this.targetFile = targetFile;
        this.url = url;
    }

    @Override
    public final void run() {
        // An empty file under the final name is removed so it cannot be taken for a finished
        // download.
        if (targetFile.exists() && targetFile.length() == 0) {
            targetFile.delete();
        }
        AppContext.adInfo.setFlagged(true);
        final String filePath = ApkDownloader.apkPath;
        final Handler _handler = downloader.handler;
        URL myURL = null;
        File apkFile = new File(filePath);
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        int totalSize = 0;
        int downloadSize = 0;
        try { // get File

            myURL = new URL(url);
            conn = (HttpURLConnection) myURL.openConnection();
            conn.setConnectTimeout(8000);
            conn.setRequestMethod("GET");
            // Any other status sends no message at all.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the server sends no length.
                totalSize = conn.getContentLength();
                fos = new FileOutputStream(apkFile);
                is = conn.getInputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    downloadSize += len;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = downloadSize;
                    msg.arg2 = totalSize;
                    _handler.sendMessage(msg);
                    if (!AppContext.adInfo.isFlagged()) {
                        break;
                    }
                }
                fos.close();
                // Without a length the total is known once the whole body has arrived.
                if (len == -1 && totalSize < 0) {
                    totalSize = downloadSize;
                    _handler.sendMessage(_handler.obtainMessage(1, downloadSize, totalSize));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            _handler.sendEmptyMessage(0);
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
                if (conn != null) {
                    conn.disconnect();
                }
                // A file shorter than the announced length is deleted here.
                if (downloadSize < totalSize) {
                    apkFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
