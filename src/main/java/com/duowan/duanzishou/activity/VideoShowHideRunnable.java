/*
 * Hides the cover image when run, setting it GONE so it also gives up its layout space.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class VideoShowHideRunnable implements Runnable {
    final VideoShow videoShow;

    VideoShowHideRunnable(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final void run() {
        videoShow.coverImage.setVisibility(View.GONE);
    }
}
