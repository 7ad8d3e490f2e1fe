package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final CustomTextureView textureView;

    TextureSizeChangedListener(CustomTextureView paramCustomTextureView) {
        this.textureView = paramCustomTextureView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        // Only logs; the view is not resized here, so new video dimensions leave its layout
        // unchanged.
        Log.w("CustomTextureView", "CustomTextureView in MediaPlayer.OnVideoSizeChangedListener onVideoSizeChanged " + this.textureView);
    }
}
