package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.widget.CircleProgressBar;

/**
 * Forwards every load progress report, as (progress, max), to the circle progress bar.
 */
final class ImageShowProgressListener implements com.b.a.b.a.e {
	final ImageShow imageShow;
	private final CircleProgressBar progressBar;

	ImageShowProgressListener(ImageShow imageShow, CircleProgressBar circleProgressBar) {
		this.imageShow = imageShow;
		progressBar = circleProgressBar;
	}

	@Override
	public final void a(int progress, int max) {
		progressBar.setProgress(progress, max);
	}
}
