package com.duowan.duanzishou.activity;

import android.os.Handler;

import com.duowan.duanzishou.common.VideoDownloader;

import java.io.File;

/**
 * Downloads into the temp file on a background thread. Results go to the handler, which was
 * created in onClick on the UI thread.
 */
final class GifDownloadThread extends Thread {
    final /*synthetic*/ VideoShowSaveGifListener listener;
    private final /*synthetic*/ String url;
    private final /*synthetic*/ File file;
    private final /*synthetic*/ Handler handler;

    GifDownloadThread(VideoShowSaveGifListener videoshowsavegiflistener, String s, File file, Handler handler) {
        listener = videoshowsavegiflistener;
        url = s;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public final void run() {
        VideoDownloader.downloadWithProgress(this.url, this.file,
                this.handler);
    }
}
