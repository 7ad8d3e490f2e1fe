/*
 * Connects a TextureView's surface lifecycle to a TextureVideoView. The surface is stored and the
 * video opened when it becomes available. A size change restarts playback when play is wanted and
 * the surface matches the video size. Destruction clears the stored surface and releases the
 * view's surface.
 */
package com.duowan.duanzishou.widget;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

final class SurfaceListener implements TextureView.SurfaceTextureListener {
    final TextureVideoView view;

    SurfaceListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        // 当我们的SurfaceTexture创建成功并且准备要显示到屏幕上之前回调,这个surfaceTexture可直接设置或存起来,后面再设置surfaceTexture
        Log.w("TextureVideoView", "in onSurfaceTextureAvailable " + view);
        view.surfaceTexture = st;
        // The surface is stored before openVideo runs so that the opening code can find it.
        TextureVideoView.openVideo(view);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.w("TextureVideoView", "in onSurfaceTextureSizeChanged " + view);

        boolean isValidState = (view.targetState == 3);
        // The new surface size is compared with the video size held by the measurer; for example,
        // 1280 x 720 matches only a 1280 x 720 video.
        boolean hasValidSize = view.measurer.isSameSize(width, height);
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            // A pending seek position is applied before playback starts.
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.w("TextureVideoView", "in onSurfaceTextureDestroyed " + view);
        // 当这个surfaceTexture将要销毁的时候回调
        view.surfaceTexture = null;

        TextureVideoView.releaseSurface(view);
        // False tells TextureView not to release the SurfaceTexture itself after this callback.
        return false;
    }

    /**
     * Each new frame refreshes the stored texture reference.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // 当任何时候这个surfaceTexture有新的frame更新的时候回调
        view.surfaceTexture = surface;
    }
}
