/*
 * Image loading listener that can carry a list position and keeps the view whose image load last
 * started; loading-complete events are ignored.
 */
package com.duowan.duanzishou.common;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoadListener extends SimpleImageLoadingListener {

    private View loadingView;
    /**
     * Public so that code holding the listener can read which item it was made for.
     */
    public int position;

    public ImageLoadListener() {
    }

    public ImageLoadListener(int position) {
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        loadingView = view;
    }
}
