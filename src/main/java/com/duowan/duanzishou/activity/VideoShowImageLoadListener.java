/*
 * Handles the cover image load for the video screen. Once the bitmap arrives, it scales the cover
 * to the screen width and shows it, registers the screen with EventBus, and asks VideoDownloader
 * to fetch this item's video.
 */
package com.duowan.duanzishou.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import de.greenrobot.event.EventBus;

import com.duowan.duanzishou.common.ImageLoadListener;
import com.duowan.duanzishou.common.VideoDownloader;

final class VideoShowImageLoadListener extends ImageLoadListener {
    final VideoShow videoShow;

    VideoShowImageLoadListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            int imageWidth = loadedImage.getWidth();
            int imageHeight = loadedImage.getHeight();
            // The height keeps the aspect ratio at full width: a 400 x 300 image on a 1080 px
            // screen gets 300 * 1080 / 400 = 810 px. Multiplying before dividing keeps integer
            // precision.
            int screenWidth = this.videoShow.getWindowManager().getDefaultDisplay().getWidth();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, imageHeight * screenWidth / imageWidth);
            lp.gravity = Gravity.CENTER;
            this.videoShow.coverImage.setLayoutParams(lp);
            this.videoShow.coverImage
                    .setImageBitmap(loadedImage);
            // EventBus rejects a second registration of the same subscriber, so the check guards
            // against a repeated load.
            if (!EventBus.getDefault().isRegistered(this.videoShow)) {
                EventBus.getDefault().register(this.videoShow);
            }
            VideoDownloader.getInstance().download(
                    this.videoShow.duanziId,
                    this.videoShow.videoUrl);
        }
    }
}
