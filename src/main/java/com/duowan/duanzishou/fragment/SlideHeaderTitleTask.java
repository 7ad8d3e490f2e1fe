/*
 * Keeps the SlideHeaderFragment for its context and the IndexFragment whose title it resets. The
 * app name is looked up only when the task runs, through owner.context, which must still be set
 * then.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.R;

/**
 * Puts the app name back as the parent's title after the "updated N" message has been shown.
 */
final class SlideHeaderTitleTask implements Runnable {
    final SlideHeaderFragment owner;
	private final IndexFragment fragment;

	SlideHeaderTitleTask(SlideHeaderFragment slideHeaderFragment, IndexFragment fragment) {
		this.owner = slideHeaderFragment;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
        this.fragment.setTitle(this.owner.context.getResources().getString(R.string.app_name));
	}
}
