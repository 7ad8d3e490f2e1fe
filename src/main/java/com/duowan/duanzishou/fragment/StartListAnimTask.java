/*
 * Starts the fragment's loading animation through UiHelper, posted from onCreateView so it runs
 * later.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.common.UiHelper;

final class StartListAnimTask implements Runnable {
	
	StartListAnimTask(DuanziListFragment fragment) {
		this.fragment = fragment;
	}

	final DuanziListFragment fragment;

	public final void run() {
		UiHelper.toggleAnimation(fragment.loadingAnimation);
	}
}
