/*
 * Turns XListView's refresh and load-more callbacks into fragment loads. A refresh logs an
 * analytics event picked by list type and reloads page 1 in mode 2, while load-more requests the
 * next page in mode 3.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.widget.XListView;

final class ListRefreshListener implements XListView.RefreshListener {
	
	ListRefreshListener(DuanziListFragment fragment) {
		this.fragment = fragment;
	}

	final DuanziListFragment fragment;

	public final void onRefresh() {
		// A type without a matching branch still reloads but logs no event.
		if (fragment.type == 152) {
			AppContext.logEvent(fragment.context, "duowandzs_new_refreshbydrag");
		} else if (fragment.type == 153){
			AppContext.logEvent(fragment.context, "duowandzs_hot_refreshbydrag");
		} else if(fragment.type == 1){
			AppContext.logEvent(fragment.context, "duowandzs_refreshbydrag");
		}else if(fragment.type == 2){
			AppContext.logEvent(fragment.context, "duowandzs_pic_refreshbydrag");
		}else if(fragment.type == 3){
			AppContext.logEvent(fragment.context, "duowandzs_gif_refreshbydrag");
		}
		this.fragment.loadPage(1, fragment.handler, 2,fragment.type);
	}

	public final void onLoadMore() {
		// Integer division: page 0 gives page 1, page 9 gives 1, and page 20 gives 20/10+1 = 3.
		int nextPage = this.fragment.page / 10 + 1;
		this.fragment.loadPage(nextPage, fragment.handler, 3,fragment.type);
	}
}
