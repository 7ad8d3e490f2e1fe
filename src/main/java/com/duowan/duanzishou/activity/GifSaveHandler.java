/*
 * Finishes a GIF save on the handler's thread from the download's messages. When the download
 * completes, it copies the temporary file to the target path and tells VideoShow the GIF was
 * saved. On a failed copy or download, it shows a toast, deletes the temporary file and makes the
 * save button clickable again.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.common.VideoDownloader;

import java.io.File;

final class GifSaveHandler extends Handler {
    final VideoShowSaveGifListener listener;
    private final File tmpFile;
    private final File targetFile;

    GifSaveHandler(VideoShowSaveGifListener listener, File tmpFile,
            File targetFile) {
        this.listener = listener;
        this.tmpFile = tmpFile;
        this.targetFile = targetFile;
    }

    @Override
    public final void handleMessage(Message msg) {
        // For example, arg1 4096 with arg2 8192 is ignored, and 8192 with 8192 triggers the copy.
        if (msg.what == 1) {
            // A what 1 message copies the file only once arg1 equals arg2; earlier progress
            // messages do nothing. A failed copy is reported and the button enabled again.
            if (msg.arg1 == msg.arg2
                    && VideoDownloader.copyFile(tmpFile, targetFile)) {
                this.listener.videoShow.onGifSaved();
                // The temporary file is deleted only after copyFile has read it and succeeded.
                this.tmpFile.delete();
            } else if (msg.arg1 == msg.arg2) {
                UiHelper.showToast(this.listener.videoShow.context, "GIF保存失败");
                this.tmpFile.delete();
                this.listener.videoShow.saveButton.setClickable(true);
            }
        } else if (msg.what == -1) {
            UiHelper.showToast(this.listener.videoShow.context,
                    "GIF保存失败，请检查网络设置");
            this.tmpFile.delete();
            this.listener.videoShow.saveButton
                    .setClickable(true);
        }
    }
}
