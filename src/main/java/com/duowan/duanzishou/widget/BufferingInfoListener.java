/*
 * Receives MediaPlayer info events for a TextureVideoView and looks only at buffering start and
 * end, skipping them while the view reports its status as ignored.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;

final class BufferingInfoListener implements MediaPlayer.OnInfoListener {
    final TextureVideoView view;

    BufferingInfoListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (!TextureVideoView.isStatusIgnored(view)) {
            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                VideoControl control = view.videoControl;
            }
            if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                VideoControl control = view.videoControl;
            }
        }
        // False reports the event as not handled.
        return false;
    }
}
