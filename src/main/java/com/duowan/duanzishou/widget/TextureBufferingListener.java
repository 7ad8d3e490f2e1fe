package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final CustomTextureView textureView;

    TextureBufferingListener(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Called repeatedly while buffering progresses; the percentage is ignored and
        // each call only logs.
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnBufferingUpdateListener " + this.textureView);
    }
}
