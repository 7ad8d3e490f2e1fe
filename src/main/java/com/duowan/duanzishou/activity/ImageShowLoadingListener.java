/*
 * Passes load events on to ImageLoadListener and, once a bitmap arrives, puts it into the
 * ZoomImageView given at construction. A null bitmap leaves the view unchanged.
 */
package com.duowan.duanzishou.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.duowan.duanzishou.common.ImageLoadListener;
import com.duowan.duanzishou.widget.ZoomImageView;

final class ImageShowLoadingListener extends ImageLoadListener {
	final ImageShow imageShow;
	private final ZoomImageView imageView;

	ImageShowLoadingListener(ImageShow imageShow, ZoomImageView zoomImageView) {
		this.imageShow = imageShow;
		imageView = zoomImageView;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (loadedImage != null) {
			imageView.setBitmap(loadedImage);
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		// Adds nothing beyond the base-class behaviour.
		super.onLoadingStarted(imageUri, view);
	}

}
