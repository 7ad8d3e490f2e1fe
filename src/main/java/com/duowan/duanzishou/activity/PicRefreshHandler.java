/*
 * Receives PicLoadThread's result. It resets or advances the picture list's pageIndex, stamps
 * TuList.lastRefreshTime on replaces, and passes the page to DuanziRefreshHandler.show.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies a finished load on the main thread, as DuanziRefreshHandler does for the text list.
 */
final class PicRefreshHandler extends Handler {
	final TuList list;

	PicRefreshHandler(TuList list) {
		this.list = list;
	}

	@Override
	public final void handleMessage(Message msg) {
		list.loadingAnimation.stop();
		list.loadingLayout.setVisibility(View.GONE);
		if (msg.what < 0) {
			list.listView.finishRefresh();
			// pageIndex is left unchanged on failure, so the next load more asks for the same page
			// again.
			TuList.showLoadError(list, msg.arg1);
			return;
		}
		if (msg.arg1 != 3) {
			list.pageIndex = 0;
			TuList.lastRefreshTime = System.currentTimeMillis();
		}
		list.pageIndex++;
		DuanziRefreshHandler.show(msg, list.listView, list.picList, msg.arg2 == 2 ? list.secondIdList : list.firstIdList,
				list.picAdapter, list.newDataToast, list.updateNumText);
	}
}
