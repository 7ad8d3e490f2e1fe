/*
 * Fetches page pageIndex of labels through appContext.getLabels on its own thread and posts one
 * message to handler, which handles it on its own looper. loadMode rides along in arg1 so the
 * receiver can tell replacing from appending.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.Label;

import java.util.List;

/**
 * Loads one page of labels off the main thread: what is the label count or -1, arg1 the mode.
 */
final class TagLoadThread extends Thread {
	final TagList list;
	private final int loadMode;
	private final int pageIndex;
	private final Handler handler;

	TagLoadThread(TagList list, int loadMode, int pageIndex, Handler handler) {
		this.list = list;
		this.loadMode = loadMode;
		this.pageIndex = pageIndex;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			List<Label> labels = list.appContext.getLabels(pageIndex);
			// An empty page still succeeds with what 0, because only negative values mark a
			// failure.
			msg.what = labels.size();
			msg.obj = labels;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		msg.arg1 = loadMode;
		handler.sendMessage(msg);
	}
}
