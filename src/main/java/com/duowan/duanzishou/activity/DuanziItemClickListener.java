/*
 * Handles item taps on the text list. open is the shared routine that GifItemClickListener and
 * PicItemClickListener also call with their own list and type.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.DuanziItemLayout;

final class DuanziItemClickListener implements AdapterView.OnItemClickListener {
	final DuanZiList list;

	DuanziItemClickListener(DuanZiList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position and id are ignored, because the row's view carries its Article in its tag.
		open(list, view, list.listType);
	}

	/**
	 * Opens a tapped item row of the older lists; header and footer rows do nothing. Sorts 4 and 5
	 * open in the web view, others in the detail screen with the row's height and on-screen top.
	 */
	static void open(Activity activity, View view, int listType) {
		if (!(view instanceof DuanziItemLayout)) {
			return;
		}
		Article duanzi = (Article) view.getTag();
		if (duanzi.getSort() == 4 || duanzi.getSort() == 5) {
			DuanziDetailWebView.start(activity, duanzi.getArticleId(), duanzi.getDetailUrl());
		} else {
			int[] location = new int[2];
			// location[1] is the row's top in screen pixels, so a row 300 px tall whose top is at
			// 500 launches with 300 and 500.
			view.getLocationOnScreen(location);
			DuanziDetail.launchFromList(activity, duanzi.getArticleId(), listType, view.getHeight(), location[1]);
		}
	}
}
