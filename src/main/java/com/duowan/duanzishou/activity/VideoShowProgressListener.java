package com.duowan.duanzishou.activity;

final class VideoShowProgressListener implements com.b.a.b.a.e {
    final /*synthetic*/ VideoShow videoShow;

    VideoShowProgressListener(VideoShow videoshow) {
        videoShow = videoshow;
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void a(int i, int j) {
    }
}
