/*
 * Final step of the offline download. Once the archive is unzipped, a message to this handler
 * reads the batch's duanzi.json and stores its articles through dataManager. It then reloads the
 * offline list and shows it.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.common.UiHelper;

import java.io.IOException;

import org.json.JSONException;

/**
 * Runs after unzipping. It reads duanzi.json under dirName, imports the articles and shows the
 * offline list.
 */
final class OfflineImportHandler extends Handler {
	private final String dirName;
	final OfflineRead offlineRead;
	OfflineImportHandler(OfflineRead offlineRead, String dirName){
		this.offlineRead = offlineRead;
		this.dirName = dirName;
	}
	
	/**
	 * The message's contents are never read, so any message sent here starts the import, and the
	 * file is read on this handler's thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		// dirName is used as a plain prefix, so it must end with a path separator.
		String path = dirName + "duanzi.json";
		try {
			String text = OfflineRead.readFile(path);
			// Empty text shows an error toast instead of importing. The progress view is hidden in
			// both cases.
			if (TextUtils.isEmpty(text)) {
				UiHelper.showToast(offlineRead, "下载离线数据出错，请重试！");
			} else {
				ArticleList ds = ArticleList.parseArray(text);
				// Rows are stored with offlineRead.dirName, the field set by OfflineInfoHandler,
				// while the path uses the dirName given to this handler.
				offlineRead.dataManager.replaceDuanzis(ds, offlineRead.dirName);
				offlineRead.loadData(1, 2);
				OfflineRead.showOfflineContent(offlineRead);
			}
			offlineRead.progressView.setVisibility(View.GONE);
		} catch (IOException | NetworkException | JSONException e) {
			// A missing, unreadable or malformed file ends like an empty one.
			e.printStackTrace();
			UiHelper.showToast(offlineRead, "下载离线数据出错，请重试！");
			offlineRead.progressView.setVisibility(View.GONE);
		}
	}
}
