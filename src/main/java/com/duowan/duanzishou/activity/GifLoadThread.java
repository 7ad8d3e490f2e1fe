/*
 * Thread wrapper that the GIF list starts for each load; the request and the reply Message are
 * those of DuanziLoadThread.load.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;

/** Loads one page of the GIF list (sort 3) off the main thread. */
final class GifLoadThread extends Thread {
	final GifList list;
	private final int type;
	private final int loadMode;
	private final int pageIndex;
	private final Handler handler;

	GifLoadThread(GifList list, int type, int loadMode, int pageIndex, Handler handler) {
		this.list = list;
		this.type = type;
		this.loadMode = loadMode;
		this.pageIndex = pageIndex;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Sort 3 is fixed here, and a hottest load swaps it for 153.
		DuanziLoadThread.load(list.appContext, 3, type, loadMode, pageIndex, handler);
	}
}
