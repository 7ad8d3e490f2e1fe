/*
 * Keeps the TextureVideoView's video size in step with the player and asks for a new layout when
 * that size changes.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final TextureVideoView view;

    VideoSizeListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.measurer.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        // Layout is requested only when both dimensions are positive; the size is read from the
        // player, not from the callback arguments.
        if (view.measurer.hasVideoSize()) {
            view.requestLayout();
        }
    }
}
