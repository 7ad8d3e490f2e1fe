/*
 * Logs, with the texture view's string form, when its media player reaches the end of playback.
 * Nothing else happens, so playback is neither restarted nor reset here.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureCompletionListener implements MediaPlayer.OnCompletionListener {
    final CustomTextureView textureView;

    TextureCompletionListener(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnCompletionListener " + this.textureView);
    }
}
