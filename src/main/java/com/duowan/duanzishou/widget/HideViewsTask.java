/*
 * Runnable that hides the TextureVideoView's controls view and loading view, skipping either one
 * that is null.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

final class HideViewsTask implements Runnable {
    final TextureVideoView view;

    HideViewsTask(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.controlsView != null) {
            view.controlsView.setVisibility(View.GONE);
        }
        if (view.loadingView != null) {
            view.loadingView.setVisibility(View.GONE);
        }
    }
}
