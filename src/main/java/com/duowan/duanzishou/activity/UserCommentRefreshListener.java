/*
 * Maps list gestures to loads: pull-to-refresh asks for page 1 in mode 2, and load-more asks for
 * page / 10 + 1 in mode 3.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.widget.XListView;

final class UserCommentRefreshListener implements XListView.RefreshListener {
	final UserCommentListActivity activity;

	UserCommentRefreshListener(UserCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		this.activity.loadComments(1, this.activity.handler, 2);
	}

	@Override
	public final void onLoadMore() {
		// With page at 20, load-more requests page 3.
		this.activity.loadComments(this.activity.page / 10 + 1,
				this.activity.handler, 3);
	}
}
