/*
 * Deferred start of the GIF list's loading animation, run once from the message queue rather than
 * inside onCreate.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.common.UiHelper;

/**
 * Posted from GifList.onCreate so the loading animation starts once its image is attached.
 */
final class GifLoadingRunnable implements Runnable {
	final GifList list;

	GifLoadingRunnable(GifList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		UiHelper.toggleAnimation(list.loadingAnimation);
	}
}
