/*
 * Shows a short toast for any player error and returns true. Returning true tells MediaPlayer the
 * error was handled, so no completion callback follows.
 */
package com.duowan.duanzishou.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

final class VideoShowErrorListener implements MediaPlayer.OnErrorListener {
    final VideoShow videoShow;

    VideoShowErrorListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(this.videoShow.context, "动图无法播放，出现未知错误", Toast.LENGTH_SHORT).show();
        return true;
    }
}
