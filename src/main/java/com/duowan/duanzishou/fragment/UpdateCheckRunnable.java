/*
 * Runnable posted by SlideHeaderFragment that calls AppUpdater's checkUpdate with the owner's
 * context and false.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.common.AppUpdater;

final class UpdateCheckRunnable implements Runnable {
    final SlideHeaderFragment owner;

	UpdateCheckRunnable(SlideHeaderFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		AppUpdater.getInstance().checkUpdate(this.owner.context,
				false);
	}
}
