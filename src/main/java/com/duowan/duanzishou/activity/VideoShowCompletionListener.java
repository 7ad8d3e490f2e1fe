/*
 * Loops playback: when the media player reports completion, the video view is started again, so
 * the clip plays repeatedly.
 */
package com.duowan.duanzishou.activity;

import android.media.MediaPlayer;

final class VideoShowCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoShow videoShow;

    VideoShowCompletionListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        videoShow.videoView.start();
    }
}
