/*
 * Runs when the TextureVideoView's MediaPlayer finishes preparing. It sets current state 2, sets
 * up controls, progress and buffering, and notifies the view's prepared listener. It then records
 * the video size, applies any pending seek, and starts or resumes playback.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final TextureVideoView view;

    PreparedListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Log.w("TextureVideoView", "in MediaPlayer onPrepared " + view);

        //切换状态
        view.currentState = 2;

        TextureVideoView.initControls(view);
        TextureVideoView.updateProgress(view);
        TextureVideoView.resetBuffering(view);
        if (view.preparedListener != null) {
            view.preparedListener.onPrepared(view.mediaPlayer);
        }

        view.measurer.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        int seekToPosition = view.seekWhenPrepared;
        // A seek requested before preparation is held in seekWhenPrepared and applied now; a value
        // of 0 skips it.
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }

        // Target state 3 starts playback; any other target passes the seek position to
        // resumePlayback.
        if (view.targetState == 3) {
            view.start();
        } else {
            TextureVideoView.resumePlayback(view, seekToPosition);
        }
    }
}
