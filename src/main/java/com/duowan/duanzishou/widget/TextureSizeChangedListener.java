/*
 * Logs when the texture view's video size becomes known or changes. The width and height are not
 * applied, so the view is not resized here.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class TextureSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final CustomTextureView textureView;

    TextureSizeChangedListener(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.w("CustomTextureView", "CustomTextureView in MediaPlayer.OnVideoSizeChangedListener onVideoSizeChanged " + this.textureView);
    }
}
