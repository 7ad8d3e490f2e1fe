/*
 * Resets TagList's error state before reloading. The loading view and animation come back so
 * TagRefreshHandler has something to stop and hide when page 1 arrives in mode 1.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.R;

/** The error page's refresh: shows the loading view again and repeats the first load. */
final class TagRetryClickListener implements View.OnClickListener {
	final TagList list;

	TagRetryClickListener(TagList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.findViewById(R.id.network_error_layout).setVisibility(View.GONE);
		list.loadingLayout.setVisibility(View.VISIBLE);
		list.loadingAnimation.start();
		list.loadTags(1, list.refreshHandler, 1);
	}
}
