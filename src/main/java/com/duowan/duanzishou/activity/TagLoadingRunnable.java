/*
 * Toggles TagList's loadingAnimation through UiHelper when run, reading the animation from the
 * TagList it holds.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.common.UiHelper;

/**
 * Posted from TagList.onCreate so the loading animation starts once its image is attached.
 */
final class TagLoadingRunnable implements Runnable {
	final TagList list;

	TagLoadingRunnable(TagList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		UiHelper.toggleAnimation(list.loadingAnimation);
	}
}
