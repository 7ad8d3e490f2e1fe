/*
 * Main-thread handler for OfflineRead's download progress: each message with what 1 adds arg1 to
 * the progress bar and updates the percent text, and a full bar moves on to the import step.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

final class OfflineReadHandler extends Handler {
	final OfflineRead offlineRead;
	OfflineReadHandler(OfflineRead offlineRead) {
		this.offlineRead = offlineRead;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String path = (String) msg.obj;
			int completed = msg.arg1;
			// 设置进度条
			offlineRead.progressBar.incrementProgressBy(completed);

			// Example: progress 30 of max 120 gives 0.25, shown as 25%; the cast truncates toward
			// zero.
			int progress = (int) (((float) offlineRead.progressBar.getProgress()
					/ (float) offlineRead.progressBar.getMax()) * 100);
			offlineRead.progressText.setText("正在下载：" + progress + "%");
			// Once the bar is full, the task is resumed and the progress record for path deleted,
			// then the animation stops and startDownload runs the import.
			if (offlineRead.progressBar.getProgress() == offlineRead.progressBar.getMax()) {
				offlineRead.downloadTask.resume();
				offlineRead.downloadTask.deleteProgress(path);
				offlineRead.stopAnimation();
				offlineRead.progressText.setText("正在导入离线数据，请稍等...");
				offlineRead.startDownload();
			}
		}
	}
}
