/*
 * Connects the picture list's pull-to-refresh and load-more gestures to loadPics. Both are
 * answered by refreshHandler, which applies the result and advances pageIndex.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.widget.XListView;

final class PicRefreshListener implements XListView.RefreshListener {
	final TuList list;

	PicRefreshListener(TuList list) {
		this.list = list;
	}

	/** Pull-to-refresh reloads page 1 in mode 2, which replaces the list. */
	@Override
	public final void onRefresh() {
		list.loadPics(2, list.refreshHandler, 1, list.listType);
	}

	/** pageIndex is the last page shown, so mode 3 appends the one after it. */
	@Override
	public final void onLoadMore() {
		list.loadPics(3, list.refreshHandler, list.pageIndex + 1, list.listType);
	}
}
