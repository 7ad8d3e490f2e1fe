package com.duowan.duanzishou.activity;

import android.media.MediaPlayer;

final class VideoShowCompletionListener implements MediaPlayer.OnCompletionListener {
    final /* synthetic */ VideoShow videoShow;

    VideoShowCompletionListener(VideoShow videoshow) {
        videoShow = videoshow;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Restarting on completion loops the clip with no end.
        videoShow.videoView.start();
    }
}
