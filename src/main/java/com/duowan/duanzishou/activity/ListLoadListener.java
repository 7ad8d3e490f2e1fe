/*
 * Passes XListView pull-to-refresh and load-more to OfflineRead.loadData, with page 1 and mode 2
 * for refresh.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.widget.XListView;

final class ListLoadListener implements XListView.RefreshListener {
	final OfflineRead offlineRead;
	ListLoadListener(OfflineRead offlineRead){
		this.offlineRead = offlineRead;
	}
	
	@Override
	public void onRefresh() {
		offlineRead.loadData(1, 2);
	}

	@Override
	public void onLoadMore() {
		// Pages hold ten items: with 25 loaded, 25 / 10 + 1 gives page 3 by integer division.
		int page = (offlineRead.loadedCount / 10) + 1;
		offlineRead.loadData(page, 3);
	}
	
}
