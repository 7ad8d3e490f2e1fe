/*
 * Worker thread behind OfflineInfoHandler. It makes the getPackageNameInfo request off the main
 * thread and posts the outcome in a single Message.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.FileInfo;

/**
 * Fetches the offline file info on a worker thread. Sends what 1 with the FileInfo, or -1 with the
 * NetworkException.
 */
final class OfflineInfoThread extends Thread {
	private final Handler handler;
	final OfflineRead offlineRead;
	OfflineInfoThread(OfflineRead offlineRead, Handler handler){
		this.offlineRead = offlineRead;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		try {
			FileInfo fileInfo = offlineRead.appContext.getPackageNameInfo();
			msg.what = 1;
			msg.obj = fileInfo;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// One message is sent on either outcome, and only a NetworkException is caught.
		handler.sendMessage(msg);
	}
}
