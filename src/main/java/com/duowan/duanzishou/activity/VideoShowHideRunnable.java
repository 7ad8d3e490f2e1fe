package com.duowan.duanzishou.activity;

import android.view.View;

final class VideoShowHideRunnable implements Runnable {
    final /*synthetic*/ VideoShow videoShow;

    VideoShowHideRunnable(VideoShow videoshow) {
        videoShow = videoshow;
    }

    @Override
    public final void run() {
        // GONE rather than INVISIBLE, so the cover also stops taking layout space.
        videoShow.coverImage.setVisibility(View.GONE);
    }
}
