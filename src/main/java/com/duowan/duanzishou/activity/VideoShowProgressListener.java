/*
 * Implements Universal Image Loader's progress callback for the video screen with an empty body,
 * so progress reports are received and ignored.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class VideoShowProgressListener implements ImageLoadingProgressListener {
    final VideoShow videoShow;

    VideoShowProgressListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
