/*
 * Forwards image download progress from the loader to the CircleProgressBar bound at construction.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.widget.CircleProgressBar;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class ImageShowProgressListener implements ImageLoadingProgressListener {
	final ImageShow imageShow;
	private final CircleProgressBar progressBar;

	ImageShowProgressListener(ImageShow imageShow, CircleProgressBar circleProgressBar) {
		this.imageShow = imageShow;
		progressBar = circleProgressBar;
	}

	@Override
	public final void onProgressUpdate(String imageUri, View view, int progress, int max) {
		// The raw current and total values are passed on unscaled, so the bar works out the
		// fraction itself.
		progressBar.setProgress(progress, max);
	}
}
