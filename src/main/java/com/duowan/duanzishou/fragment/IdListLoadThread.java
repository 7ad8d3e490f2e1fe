/*
 * Fetches the favourite article ids for the owning MyFragment's user off the UI thread. The list
 * is handed to the given Handler in a message whose what is 1 and whose obj is the list.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.api.ApiClient;

import java.util.List;

final class IdListLoadThread extends Thread {
	final MyFragment owner;

	IdListLoadThread(MyFragment owner, Handler handler) {
		this.owner = owner;
		this.replyHandler = handler;
	}

	private final Handler replyHandler;

	@Override
	public final void run() {
		Message msg = new Message();
		List<Integer> response = ApiClient.getFavorIds(owner.appContext,
				owner.userId);
		msg.what = 1;
		msg.obj = response;
		replyHandler.sendMessage(msg);
	}
}
