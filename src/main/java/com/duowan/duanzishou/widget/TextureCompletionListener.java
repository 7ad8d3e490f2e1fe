package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureCompletionListener implements MediaPlayer.OnCompletionListener {
    final CustomTextureView textureView;

    TextureCompletionListener(CustomTextureView paramCustomTextureView) {
        this.textureView = paramCustomTextureView;
    }

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        // Only logs; nothing is reset or restarted when playback reaches the end.
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnCompletionListener " + this.textureView);
    }
}
