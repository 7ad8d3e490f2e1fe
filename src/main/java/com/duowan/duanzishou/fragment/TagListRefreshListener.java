package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.widget.XListView;

final class TagListRefreshListener implements XListView.RefreshListener {
	
	TagListRefreshListener(TagListFragment fragment) {
		this.fragment = fragment;
	}

	final TagListFragment fragment;

	public final void onRefresh() {
		this.fragment.loadPage(1, fragment.handler, 2);
	}

	/**
	 * page counts loaded tags and a page holds 20, so 20 loaded tags request page 2.
	 */
	public final void onLoadMore() {
		int nextPage = this.fragment.page / 20 + 1;
		this.fragment.loadPage(nextPage, fragment.handler, 3);
	}
}
