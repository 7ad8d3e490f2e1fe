package com.duowan.duanzishou.fragment;

/**
 * Runs the fragment's tryRefresh when a reload posted by ListLoadHandler comes due.
 */
final class DelayedReloadTask implements Runnable {

	final ListLoadHandler handler;

	DelayedReloadTask(ListLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.fragment.tryRefresh();
	}

}
