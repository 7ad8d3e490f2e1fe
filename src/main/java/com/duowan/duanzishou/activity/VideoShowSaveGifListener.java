/*
 * Saves the current GIF to the camera directory. On click it disables the save button, checks that
 * external storage is mounted, and derives the large image URL and the file names. If the file
 * already exists it is reported as saved at once; otherwise GifDownloadThread downloads into a
 * temporary file that GifSaveHandler later copies into place.
 */
package com.duowan.duanzishou.activity;

import android.os.Environment;
import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.UiHelper;

import java.io.File;

final class VideoShowSaveGifListener implements View.OnClickListener {
    final VideoShow videoShow;

    VideoShowSaveGifListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final void onClick(View v) {
        // Disabled during the save; GifSaveHandler re-enables it when the download fails, and it is
        // enabled again at once without mounted storage.
        videoShow.saveButton.setClickable(false);
        UiHelper.showToast(videoShow.context, "正在保存中..");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String parentDir = AppContext.cameraDir;
            File cacheDir = new File(parentDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The large variant is saved: a URL ending in middle_abc.gif becomes large_abc.gif,
            // which is also the file name.
            String imageCacheUrl = videoShow.imageUrl.replace("middle_", "large_");
            String fileName = imageCacheUrl.substring(imageCacheUrl.lastIndexOf("/") + 1);
            // parentDir is joined without a separator, so cameraDir must end with one.
            String targetPath = parentDir + fileName;
            File target = new File(targetPath);
            // The download goes to a temporary name such as large_abc_tmp.gif, and any leftover
            // file with that name is deleted first.
            String loadFileName = fileName.replace(".gif", "_tmp.gif");
            String loadPath = parentDir + loadFileName;
            File loadTarget = new File(loadPath);
            if (loadTarget.exists()) {
                loadTarget.delete();
            }
            // An existing target is reported as saved without downloading it again.
            if (target.exists()) {
                videoShow.onGifSaved();
                return;
            } else {
                new GifDownloadThread(this, imageCacheUrl, loadTarget,
                        new GifSaveHandler(this, loadTarget, target)).start();
                return;
            }
        }
        videoShow.saveButton.setClickable(true);
        UiHelper.showToast(videoShow.context, "您尚未挂载SD卡，无法显示GIF图片");
    }
}
