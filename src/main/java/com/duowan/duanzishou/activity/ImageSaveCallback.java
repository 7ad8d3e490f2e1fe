/*
 * Handles the bitmap fetched for ImageSaveListener. The URL given at construction, not the
 * loader's imgUri, names the saved file. The storage check sets the target directory, and the null
 * and blank checks then pick one of four toasts, all shown on the ImageShow screen reached through
 * saveListener.
 */
package com.duowan.duanzishou.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.util.BitmapUtils;
import com.duowan.duanzishou.util.DateTextUtils;

import java.io.File;
import java.io.IOException;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Writes the loaded bitmap to cameraDir under its URL file name and reports the outcome by
 * toast.
 */
final class ImageSaveCallback extends SimpleImageLoadingListener {
	final ImageSaveListener saveListener;
	private final String imageUrl;

	ImageSaveCallback(ImageSaveListener saveListener, String imageUrl) {
		this.saveListener = saveListener;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
		// Stays empty when storage is not mounted, so the blank check below turns that case into
		// the SD-card toast instead of a write.
		String targetDirStr = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			targetDirStr = AppContext.cameraDir;
			File targetDir = new File(targetDirStr);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
		}
		if (imageUrl != null && loadedImage != null) {
			String imgName = imageUrl;
			if (!DateTextUtils.isBlank(imgName)) {
				imgName = imgName.substring(imgName.lastIndexOf(File.separator) + 1);
			} else {
				imgName = "";
			}
			if (!DateTextUtils.isBlank(targetDirStr)) {
				// This is plain concatenation, so cameraDir must end with a separator for the file
				// to land inside that directory.
				String targetFileStr = targetDirStr + imgName;
				try {
					// Quality 100. An IOException is printed and reported by toast.
					BitmapUtils.saveBitmap(targetFileStr, loadedImage, 100);
					UiHelper.showToast(saveListener.imageShow, "保存成功,目录为：SD/DuanZiShou/Camera/");
				} catch (IOException e) {
					e.printStackTrace();
					UiHelper.showToast(saveListener.imageShow, "无法保存照片，写入失败");
				}

			} else {

				UiHelper.showToast(saveListener.imageShow, "无法保存照片，请检查SD卡是否挂载");
			}
		} else {
			UiHelper.showToast(saveListener.imageShow, "无法保存照片，未知错误");
		}
	}
}
