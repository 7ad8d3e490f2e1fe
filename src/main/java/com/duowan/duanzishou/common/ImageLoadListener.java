package com.duowan.duanzishou.common;

import android.graphics.Bitmap;
import android.view.View;

public class ImageLoadListener implements com.b.a.b.a.d {

    private View loadingView;
    public int position;

    public ImageLoadListener() {
    }

    public ImageLoadListener(int position) {
        this.position = position;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view) {
        loadingView = view;
    }
}
