/*
 * Runs the blocking unbindAccount request for type away from the main thread and posts the outcome
 * to handler, both on success and on NetworkException.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ErrorResponse;

/**
 * Calls unbindAccount for type on a worker thread. Sends what 1 with the response, or -1 with the
 * NetworkException.
 */
final class UnbindThread extends Thread {
	private final Handler handler;
	private final int type;
	final AccountManage activity;
	UnbindThread(AccountManage activity, int type, Handler handler){
		this.activity = activity;
		this.type = type;
		this.handler = handler;
	}
	
	@Override
    public void run() {
		Message msg = new Message();
		try {
			ErrorResponse data = activity.appContext.unbindAccount(type);
			// what 1 means only that the request completed. Whether the server agreed is left in
			// the ErrorResponse for the receiver.
			msg.what = 1;
			msg.obj = data;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		handler.sendMessage(msg);
    }
}
