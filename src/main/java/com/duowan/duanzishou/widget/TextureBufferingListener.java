package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final CustomTextureView textureView;

    TextureBufferingListener(CustomTextureView paramCustomTextureView) {
        this.textureView = paramCustomTextureView;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
        // Called repeatedly while buffering progresses; the percentage in paramInt is ignored and
        // each call only logs.
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnBufferingUpdateListener " + this.textureView);
    }
}
