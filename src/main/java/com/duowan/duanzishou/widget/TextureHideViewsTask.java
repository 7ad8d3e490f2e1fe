/*
 * Hides the texture view's cover and overlay views by setting each to GONE. Either view may be
 * null, and a null one is skipped.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

final class TextureHideViewsTask implements Runnable {
    final CustomTextureView textureView;

    TextureHideViewsTask(CustomTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public final void run() {
        if (this.textureView.coverView != null){
        	this.textureView.coverView.setVisibility(View.GONE);
        }
        if (this.textureView.overlayView != null){
        	this.textureView.overlayView.setVisibility(View.GONE);
        }
    }
}
