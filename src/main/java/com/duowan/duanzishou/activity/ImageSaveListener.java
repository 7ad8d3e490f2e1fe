/*
 * Save-button handler for ImageShow. It takes the URL at currentIndex and has the shared
 * ImageLoader fetch it, and ImageSaveCallback then writes the bitmap.
 */
package com.duowan.duanzishou.activity;

import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;

import java.io.File;

/**
 * Saves the image currently shown in ImageShow into cameraDir.
 */
final class ImageSaveListener implements View.OnClickListener {
	final ImageShow imageShow;

	ImageSaveListener(ImageShow imageShow) {
		this.imageShow = imageShow;
	}

	@Override
	public final void onClick(View v) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String basePath = AppContext.cameraDir;
			File baseDir = new File(basePath);
			if (!baseDir.exists()) {
				baseDir.mkdirs();
			}
		}
		// currentIndex must be a valid index into imageUrls, or get throws.
		String imgUrl = imageShow.imageUrls.get(imageShow.currentIndex);
		ImageLoader.getInstance()
				.loadImage(imgUrl, imageShow.appContext.defaultOptions, new ImageSaveCallback(this, imgUrl));
	}
}
