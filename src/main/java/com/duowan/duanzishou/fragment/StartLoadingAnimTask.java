/*
 * Runs UiHelper.toggleAnimation on TagListFragment's loading animation, posted from its
 * onCreateView.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.common.UiHelper;

final class StartLoadingAnimTask implements Runnable {
	
	StartLoadingAnimTask(TagListFragment fragment) {
		this.fragment = fragment;
	}

	final TagListFragment fragment;

	public final void run() {
		UiHelper.toggleAnimation(fragment.loadingAnimation);
	}
}
