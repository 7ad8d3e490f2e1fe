/*
 * Thread wrapper started by the picture list for each load; the request and the reply Message come
 * from DuanziLoadThread.load.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;

/** Loads one page of the picture list (sort 2) off the main thread. */
final class PicLoadThread extends Thread {
	final TuList list;
	private final int type;
	private final int loadMode;
	private final int pageIndex;
	private final Handler handler;

	PicLoadThread(TuList list, int type, int loadMode, int pageIndex, Handler handler) {
		this.list = list;
		this.type = type;
		this.loadMode = loadMode;
		this.pageIndex = pageIndex;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Sort 2 is fixed here, and a hottest load replaces it with 153.
		DuanziLoadThread.load(list.appContext, 2, type, loadMode, pageIndex, handler);
	}
}
