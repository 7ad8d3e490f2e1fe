/*
 * Completion listener for CustomSurfaceView that only logs the event.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class SurfaceCompletionListener implements MediaPlayer.OnCompletionListener {
    final CustomSurfaceView view;

    SurfaceCompletionListener(CustomSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Log.i("CustomSurfaceView", "mediaPlayer onCompletion");
    }
}
