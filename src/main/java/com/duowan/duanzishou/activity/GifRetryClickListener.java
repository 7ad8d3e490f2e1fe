/*
 * Retry button on the GIF list's error page. It restores the loading state that the refresh
 * handler clears when the result arrives.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

/** The error page's refresh: shows the loading view again and repeats the first load. */
final class GifRetryClickListener implements View.OnClickListener {
	final GifList list;

	GifRetryClickListener(GifList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.errorLayout.setVisibility(View.GONE);
		list.loadingLayout.setVisibility(View.VISIBLE);
		list.loadingAnimation.start();
		list.loadDuanzi(1, list.refreshHandler, 1, list.listType);
	}
}
