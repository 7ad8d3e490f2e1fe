/*
 * Runs a GIF download off the UI thread. run hands the URL, the destination file and the handler
 * to VideoDownloader.downloadWithProgress, and results reach the UI side through that handler, a
 * GifSaveHandler.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;

import com.duowan.duanzishou.common.VideoDownloader;

import java.io.File;

final class GifDownloadThread extends Thread {
    final VideoShowSaveGifListener listener;
    private final String url;
    private final File file;
    private final Handler handler;

    GifDownloadThread(VideoShowSaveGifListener listener, String url, File file, Handler handler) {
        this.listener = listener;
        this.url = url;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public final void run() {
        VideoDownloader.downloadWithProgress(this.url, this.file,
                this.handler);
    }
}
