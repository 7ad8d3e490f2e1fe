/*
 * Reads handler.fragment only when run, so whichever fragment the handler holds at that moment
 * starts its downloads.
 */
package com.duowan.duanzishou.fragment;

/**
 * Runs the fragment's startPendingDownloads when the task posted by ListLoadHandler comes due.
 */
final class DelayedDownloadTask implements Runnable {

	final ListLoadHandler handler;

	DelayedDownloadTask(ListLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.fragment.startPendingDownloads();
	}

}
