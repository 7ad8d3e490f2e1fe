/*
 * Starts the fragment's pending downloads whenever list scrolling comes to rest; the fling and
 * touch-scroll states, and onScroll, do nothing.
 */
package com.duowan.duanzishou.fragment;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	
	ListScrollListener(DuanziListFragment fragment) {
		this.fragment = fragment;
	}

	final DuanziListFragment fragment;

	public final void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        	// Downloads wait until scrolling stops rather than starting during a fling.
        	fragment.startPendingDownloads();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        }
	}
}
