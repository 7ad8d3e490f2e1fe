/*
 * Click handler on the image screen that opens MoreActivity with the context and duanzi ImageShow
 * holds.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class ImageShowClickListener implements View.OnClickListener {
    final ImageShow imageShow;

    ImageShowClickListener(ImageShow imageShow) {
        this.imageShow = imageShow;
    }

    @Override
    public final void onClick(View view) {
        MoreActivity.start(this.imageShow.context, this.imageShow.duanzi);
    }
}
