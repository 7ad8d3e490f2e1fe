/*
 * Logs each info event from the texture view's media player while ignoring the what and extra
 * codes. It returns false to report the event as not handled.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureInfoListener implements MediaPlayer.OnInfoListener {
    final CustomTextureView textureView;

    TextureInfoListener(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnInfoListener " + this.textureView);
        return false;
    }
}
