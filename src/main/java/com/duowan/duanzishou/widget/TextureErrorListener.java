package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

final class TextureErrorListener implements MediaPlayer.OnErrorListener {
    final CustomTextureView textureView;

    TextureErrorListener(CustomTextureView paramCustomTextureView) {
        this.textureView = paramCustomTextureView;
    }

    @Override
    public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnErrorListener " + this.textureView);
        Toast.makeText(this.textureView.getContext(), "视频文件出现未知错误", Toast.LENGTH_SHORT).show();
        // Returning false leaves the error unhandled, so MediaPlayer then calls the completion
        // listener.
        return false;
    }
}
