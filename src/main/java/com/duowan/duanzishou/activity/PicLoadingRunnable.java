/*
 * Deferred start of the picture list's loading animation, run once from the message queue rather
 * than inside onCreate.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.common.UiHelper;

/**
 * Posted from TuList.onCreate so the loading animation starts once its image is attached.
 */
final class PicLoadingRunnable implements Runnable {
	final TuList list;

	PicLoadingRunnable(TuList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		UiHelper.toggleAnimation(list.loadingAnimation);
	}
}
