/*
 * Handles the reply from OfflineInfoThread. From the FileInfo it sets sourcePath and dirName on
 * OfflineRead and looks for duanzi rows tagged with that batch. It then either reports the data as
 * current or starts a SegmentDownloader that reports to offlineRead.handler. Every path that stops
 * also stops the animation and hides the progress view.
 */
package com.duowan.duanzishou.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.FileInfo;
import com.duowan.duanzishou.model.LoadInfo;
import com.duowan.duanzishou.common.SegmentDownloader;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.db.DuanziDbHelper;

final class OfflineInfoHandler extends Handler {
	final OfflineRead offlineRead;
	OfflineInfoHandler(OfflineRead offlineRead){
		this.offlineRead = offlineRead;
	}
	
	/**
	 * 根据下载结果来处理界面显示
	 */
	@Override
	public void handleMessage(final Message msg) {
		// what 1 carries a FileInfo. Any other message with an object carries a NetworkException,
		// as OfflineInfoThread sends.
		if (msg.what == 1 && msg.obj != null) {
			FileInfo fileInfo = (FileInfo) msg.obj;
			// Error code "error" stops here and shows the server's message.
			if (fileInfo.getResponse().getErrorCode().equals("error")) {
				UiHelper.showToast(offlineRead.activity, fileInfo.getResponse().getMessage());
				offlineRead.stopAnimation();
				offlineRead.progressView.setVisibility(View.GONE);
			} else {
				String url = fileInfo.getUrl();
				int allLength = fileInfo.getSize();
				// offlineDir is a plain prefix, so the archive path is offlineDir followed by the
				// file name.
				offlineRead.sourcePath = offlineRead.offlineDir + fileInfo.getFileName();
				// dirName is both the tag looked up below and the value that OfflineImportHandler
				// later passes to replaceDuanzis.
				offlineRead.dirName = fileInfo.getBaseName();
				// 查询该批离线数据是否已导入
				Cursor cursor = DuanziDbHelper.getDatabase().rawQuery("SELECT did FROM duanzi WHERE tag=? LIMIT 1",
						new String[]{offlineRead.dirName});
				// A single row tagged with this batch's base name means the batch was already
				// imported, so nothing is downloaded.
				boolean isExested = cursor.moveToNext();
				// The cursor is closed before branching, so neither path leaves it open.
				cursor.close();
				if (isExested) {
					offlineRead.stopAnimation();
					offlineRead.progressView.setVisibility(View.GONE);
					UiHelper.showToast(offlineRead.activity, "已经是最新的离线数据");
				} else {
					offlineRead.downloadTask = new SegmentDownloader(url, allLength, offlineRead.sourcePath,
							offlineRead.handler);
					// Download info is prepared and the download started only when the task is not
					// already running.
					if (!offlineRead.downloadTask.isRunning()) {
						LoadInfo data = offlineRead.downloadTask.prepareDownload();
						// The progress view shows the prepared LoadInfo before start is called.
						OfflineRead.updateProgress(offlineRead, data);
						offlineRead.downloadTask.start();
					}
				}
			}
		} else if (msg.obj != null) {
			// The -1 message is handled here, and the cast requires msg.obj to be a
			// NetworkException; a message without an object is ignored.
			offlineRead.progressView.setVisibility(View.GONE);
			offlineRead.stopAnimation();
			((NetworkException) msg.obj).showMessage(offlineRead);
		}
	}
}
