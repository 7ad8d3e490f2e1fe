/*
 * Deferred start of the text list's loading animation, run once from the message queue rather than
 * inside onCreate.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.common.UiHelper;

/**
 * Posted from DuanZiList.onCreate so the loading animation starts once its image is attached.
 */
final class ListLoadRunnable implements Runnable {
	final DuanZiList list;

	ListLoadRunnable(DuanZiList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		UiHelper.toggleAnimation(list.loadingAnimation);
	}
}
