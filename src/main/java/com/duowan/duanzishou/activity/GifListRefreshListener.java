/*
 * Connects the GIF list's pull-to-refresh and load-more gestures to loadDuanzi. Both are answered
 * by refreshHandler, which applies the result and advances pageIndex.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.widget.XListView;

final class GifListRefreshListener implements XListView.RefreshListener {
	final GifList list;

	GifListRefreshListener(GifList list) {
		this.list = list;
	}

	/** Pull-to-refresh reloads page 1 in mode 2, which replaces the list. */
	@Override
	public final void onRefresh() {
		list.loadDuanzi(2, list.refreshHandler, 1, list.listType);
	}

	/** pageIndex is the last page shown, so mode 3 appends the one after it. */
	@Override
	public final void onLoadMore() {
		list.loadDuanzi(3, list.refreshHandler, list.pageIndex + 1, list.listType);
	}
}
