/*
 * Handles MediaPlayer errors for a TextureVideoView. It logs the codes, shows a short toast and
 * moves the view to error state -1, then lets the view try to recover before it calls notifyError.
 */
package com.duowan.duanzishou.widget;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final TextureVideoView view;

    ErrorListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d("TextureVideoView", "Error: " + framework_err + "," + impl_err);
        Toast.makeText(view.getContext(), "视频文件出现未知错误", Toast.LENGTH_SHORT).show();

        // Because of this state check, a second error in a row only logs and toasts; recovery and
        // notification run once.
        if (view.currentState != -1) {
            view.currentState = -1;
            view.targetState = -1;

            if (!TextureVideoView.handleRecoverableError(view, framework_err)) {
                TextureVideoView.notifyError(view, framework_err, impl_err);
            }
        }
        // True marks the error as handled, so the player does not go on to fire its completion
        // callback.
        return true;
    }

}
