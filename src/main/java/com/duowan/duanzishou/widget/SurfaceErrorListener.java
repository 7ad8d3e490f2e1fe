/*
 * Logs media player errors for a CustomSurfaceView and returns false. Under MediaPlayer's
 * contract, false means the error was not handled, so the completion listener is called next.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class SurfaceErrorListener implements MediaPlayer.OnErrorListener {
    final CustomSurfaceView surfaceView;

    SurfaceErrorListener(CustomSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("CustomSurfaceView", "mediaPlayer onError");
        return false;
    }
}
