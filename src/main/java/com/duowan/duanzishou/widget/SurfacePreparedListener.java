package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class SurfacePreparedListener implements MediaPlayer.OnPreparedListener {
    final CustomSurfaceView view;

    SurfacePreparedListener(CustomSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Log.i("CustomSurfaceView", "mediaPlayer onPrepared");

        // Sizes the view to the video before starting it, both in the same callback.
        CustomSurfaceView.fitVideoSize(view);
        CustomSurfaceView.startVideo(view);
    }
}
