/*
 * Runs when TagLoadThread's result arrives. It ends the refresh state and hides the loading view
 * before anything else, so they also close on an error.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.duowan.duanzishou.model.Label;

import java.util.List;

/**
 * Applies a finished label load: modes 1 and 2 replace the list, 3 appends the labels not shown
 * yet. A page of fewer than 20 labels is the last one.
 */
final class TagRefreshHandler extends Handler {
	final TagList list;

	TagRefreshHandler(TagList list) {
		this.list = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		list.tagListView.finishRefresh();
		list.loadingAnimation.stop();
		list.loadingLayout.setVisibility(View.GONE);
		if (msg.what < 0) {
			TagList.showLoadError(list, msg.arg1);
			return;
		}
		// Modes other than 3 reset pageIndex to 0, so the increment makes it 1. In mode 3 a load
		// of page 3 moves pageIndex from 2 to 3.
		if (msg.arg1 != 3) {
			list.tagList.clear();
			list.pageIndex = 0;
		}
		list.pageIndex++;
		// Labels are matched by content text, which also drops repeats within one page.
		for (Label tag : (List<Label>) msg.obj) {
			boolean shown = false;
			for (Label label : list.tagList) {
				if (label.getLabelContent().equals(tag.getLabelContent())) {
					shown = true;
					break;
				}
			}
			if (!shown) {
				list.tagList.add(tag);
			}
		}
		// what is the page size before duplicates are dropped, so a page of 19 shows the end
		// footer.
		if (msg.what < 20) {
			list.tagListView.showFooterMessage("标签已全部加载");
		}
		list.tagAdapter.notifyDataSetChanged();
	}
}
