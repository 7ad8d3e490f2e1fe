/*
 * Posted by GifFeedFragment 1000 ms after a count is shown. It reads the app name through
 * owner.context when run, so that context must still be set then.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.R;

/**
 * Puts the app name back in the parent's title after the new-item count has been shown.
 */
final class GifFeedTitleTask implements Runnable {
	
	private final IndexFragment parent;
	final GifFeedFragment owner;
	GifFeedTitleTask(GifFeedFragment owner, IndexFragment parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.setTitle(owner.context.getResources().getString(R.string.app_name));
	}
}
