/*
 * Copies each buffering percentage that the MediaPlayer reports into the TextureVideoView's
 * bufferPercent field.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final TextureVideoView view;

    BufferingListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercent = percent;
    }
}
