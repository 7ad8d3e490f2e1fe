/*
 * Connects XListView's pull and load-more gestures to TagList.loadTags. Both deliver to the same
 * refreshHandler and differ only in mode and page.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.widget.XListView;

final class TagRefreshListener implements XListView.RefreshListener {
	final TagList list;

	TagRefreshListener(TagList list) {
		this.list = list;
	}

	/** Pull-to-refresh reloads page 1 in mode 2, which replaces the list. */
	@Override
	public final void onRefresh() {
		list.loadTags(2, list.refreshHandler, 1);
	}

	/** pageIndex is the last page shown, so mode 3 appends the one after it. */
	@Override
	public final void onLoadMore() {
		list.loadTags(3, list.refreshHandler, list.pageIndex + 1);
	}
}
