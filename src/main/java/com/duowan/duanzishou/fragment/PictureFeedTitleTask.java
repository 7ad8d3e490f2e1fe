/*
 * Posted by PictureFeedFragment 1000 ms after a count is shown. It reads the app name through
 * fragment.context when run, so that context must still be set.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.R;

/**
 * Puts the parent's title back to the app name after the update count was shown.
 */
final class PictureFeedTitleTask implements Runnable {

	PictureFeedTitleTask(PictureFeedFragment fragment, IndexFragment parent) {
		this.fragment = fragment;
		this.parent = parent;
	}

	final PictureFeedFragment fragment;
	private final IndexFragment parent;

	public final void run() {
		parent.setTitle(fragment.context.getResources().getString(R.string.app_name));
	}
}
