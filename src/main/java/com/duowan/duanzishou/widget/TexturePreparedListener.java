/*
 * Once the texture view's media player is prepared, logs it, keeps the screen on during playback
 * and starts playback through the view.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TexturePreparedListener implements MediaPlayer.OnPreparedListener {
    final CustomTextureView textureView;

    TexturePreparedListener(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
	public final void onPrepared(MediaPlayer mp) {
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnPreparedListener " + this.textureView);
        this.textureView.mediaPlayer.setScreenOnWhilePlaying(true);
        // Playback begins only here, after preparation, because starting a MediaPlayer that is not
        // yet prepared is an illegal state.
        this.textureView.startPlayback();
    }
}
