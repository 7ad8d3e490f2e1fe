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

        // Marks the view prepared before playVideo, which runs right after in the same callback.
        CustomSurfaceView.markPrepared(view);
        CustomSurfaceView.playVideo(view);
    }
}
