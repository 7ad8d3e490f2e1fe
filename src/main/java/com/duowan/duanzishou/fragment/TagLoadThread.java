/*
 * Fetches one page of tag labels off the UI thread and sends the handler a Message: what is the
 * tag count, or -1 after a NetworkException; obj is the list or the exception; arg1 is the load
 * mode.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.Label;

import java.util.List;

final class TagLoadThread extends Thread {
	
	TagLoadThread(TagListFragment fragment, int page, int arg,Handler handler) {
		this.fragment = fragment;
		this.page = page;
		this.arg = arg;
		this.handler = handler;
	}

	final TagListFragment fragment;
	private final int page;
	private final int arg;
	private final Handler handler;

	public final void run() {
		List<Label> tags = null;
		Message msg = new Message();
		try {
			tags = fragment.appContext.getLabels(this.page);
			msg.what = tags.size();
			msg.obj = tags;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// arg1 is set on both paths so the handler can tell a failed load-more from other
		// failures.
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
}
