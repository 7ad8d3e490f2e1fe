/*
 * Forwards each MediaPlayer info event to the TextureVideoView's own info listener when one is
 * set.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;

final class ForwardInfoListener implements MediaPlayer.OnInfoListener {
    final TextureVideoView view;

    ForwardInfoListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (view.infoListener != null) {
            view.infoListener.onInfo(mp, what, extra);
        }
        // True is returned even when no listener is set, so every info event counts as handled.
        return true;
    }
}
