/*
 * When playback ends, lets the screen turn off and sets both the current and target state of the
 * TextureVideoView to 5. It then passes the event on to the view's own completion listener if one
 * is set.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final TextureVideoView view;

    CompletionListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        view.setKeepScreenOn(false);
        view.currentState = 5;
        view.targetState = 5;
        if (view.completionListener != null) {
            view.completionListener.onCompletion(view.mediaPlayer);
        }
    }
}
