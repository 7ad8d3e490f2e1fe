/*
 * Asks the app context how many items are new since IndexFragment.lastRefreshTime, off the UI
 * thread, and always posts one reply to the handler.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.model.Counter;

final class UpdateCountThread extends Thread {
	final IndexFragment owner;
	UpdateCountThread(IndexFragment owner,Handler handler) {
		this.owner=owner;
		this.replyHandler = handler;
	}

	private final Handler replyHandler;

	@Override
	public final void run() {
		Message msg = new Message();
		// Any exception is caught, so a failure still sends a message, with what -1 and the
		// exception as obj.
		try {
			Counter response = owner.appContext.getNewCount(IndexFragment.lastRefreshTime);
			msg.what = 1;
			msg.obj = response;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}

		replyHandler.sendMessage(msg);
	}

}
