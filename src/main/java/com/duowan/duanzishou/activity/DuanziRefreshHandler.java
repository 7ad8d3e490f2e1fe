/*
 * Main-thread half of the text list's loading. handleMessage takes DuanziLoadThread's Message and
 * updates pageIndex and the shared refresh time. show then merges the page into the shown list and
 * the id list of its type, and the GIF and picture handlers reuse show.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.widget.XListView;

import java.util.List;

/**
 * Applies a finished load on the main thread: what is the item count or -1, arg1 the mode (1
 * first load, 2 refresh, 3 more), arg2 the list type (1 newest, 2 hottest).
 */
final class DuanziRefreshHandler extends Handler {
	final DuanZiList list;

	DuanziRefreshHandler(DuanZiList list) {
		this.list = list;
	}

	@Override
	public final void handleMessage(Message msg) {
		list.loadingAnimation.stop();
		list.loadingLayout.setVisibility(View.GONE);
		if (msg.what < 0) {
			list.listView.finishRefresh();
			DuanZiList.showLoadError(list, msg.arg1);
			return;
		}
		// pageIndex is the last page shown; a replace starts again at page 1.
		if (msg.arg1 != 3) {
			list.pageIndex = 0;
			DuanZiList.lastRefreshTime = System.currentTimeMillis();
		}
		// Example: after a refresh pageIndex is 1, so load more asks for page 2 and a success
		// makes it 2. A failure returns early and leaves it unchanged, so the same page is asked
		// for again.
		list.pageIndex++;
		show(msg, list.listView, list.duanziList, msg.arg2 == 2 ? list.secondIdList : list.firstIdList,
				list.duanziAdapter, list.newDataToast, list.updateNumText);
	}

	/**
	 * Puts a loaded page into one of the older lists. Modes 1 and 2 replace the list and the ids kept
	 * for its type; a refresh that brought items those ids lacked shows "已更新N条" for 1 s. Mode 3
	 * appends the items not shown yet. A page of fewer than 10 items is the last one.
	 */
	static void show(Message msg, XListView listView, List<Article> shown, List<Integer> ids,
			BaseAdapter adapter, View newDataToast, TextView updateNumText) {
		listView.finishRefresh();
		newDataToast.setVisibility(View.GONE);
		List<Article> page = ((ArticleList) msg.obj).getArticles();
		int newCount = 0;
		if (msg.arg1 != 3) {
			for (Article duanzi : page) {
				// newCount is counted against the old ids before they are cleared, so ids {5,6,7}
				// and a refreshed page [8,5,6] give 1.
				if (!ids.contains(duanzi.getArticleId())) {
					newCount++;
				}
			}
			ids.clear();
			shown.clear();
		}
		for (Article duanzi : page) {
			// In mode 3, ids already shown are skipped, so ids {5,6,7} and page [7,9] append only
			// 9; in modes 1 and 2 this step drops repeats within the page.
			if (!ids.contains(duanzi.getArticleId())) {
				ids.add(duanzi.getArticleId());
				shown.add(duanzi);
			}
		}
		adapter.notifyDataSetChanged();
		if (page.size() < 10) {
			listView.showFooterMessage("已全部加载");
		}
		if (msg.arg1 == 2 && newCount > 0) {
			updateNumText.setText("已更新" + newCount + "条");
			newDataToast.setVisibility(View.VISIBLE);
			newDataToast.postDelayed(new HideToastRunnable(newDataToast), 1000);
		}
	}
}
