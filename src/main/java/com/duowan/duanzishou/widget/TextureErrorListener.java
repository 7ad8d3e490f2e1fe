/*
 * On a media player error for the texture view, logs it and shows a short toast with a fixed
 * message, using the view's context.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

final class TextureErrorListener implements MediaPlayer.OnErrorListener {
    final CustomTextureView textureView;

    TextureErrorListener(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("CustomTextureView", "CustomTextureView in mMediaPlayer setOnErrorListener " + this.textureView);
        Toast.makeText(this.textureView.getContext(), "视频文件出现未知错误", Toast.LENGTH_SHORT).show();
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }
}
