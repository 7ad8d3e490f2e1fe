/*
 * Opens the detail screen for a tapped article row. The Article comes from the tag of a
 * DuanziItemLayout row, and the article's sort value chooses between a web-view screen and the
 * native detail screen.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.DuanziDetailWebView;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.DuanziItemLayout;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	ListItemClickListener(DuanziListFragment fragment) {
		this.fragment = fragment;
	}

	final DuanziListFragment fragment;

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Article article = null;
		if (view instanceof DuanziItemLayout)
			article = (Article) view.getTag();
		// Views that are not DuanziItemLayout, and rows without an Article tag, are ignored.
		if (article != null) {
			View toolbar = view.findViewById(R.id.toolbar);
			// A row whose toolbar exists but is GONE does not respond to taps.
			if (toolbar != null && toolbar.getVisibility() == View.GONE)
				return;
			if (article.getSort() == 4 || article.getSort() == 5) {
				DuanziDetailWebView.start(fragment.context, article.getArticleId(), article.getDetailUrl());
			} else {
				int[] tmp = new int[2];
				// tmp[1] is the row's y position on screen, passed along with the row height to
				// the native detail screen.
				view.getLocationOnScreen(tmp);
				DuanziDetail.launchFromList(fragment.context, article.getArticleId(), fragment.type, view.getHeight(), tmp[1]);
			}
		}
	}
}
