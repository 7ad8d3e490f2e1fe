/*
 * Click handler for the article row. Each click opens UserArticleList for the owner's userId,
 * which is read at click time.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

import com.duowan.duanzishou.activity.UserArticleList;

final class ArticleListClickListener implements View.OnClickListener {
    final MyFragment owner;

	ArticleListClickListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
			UserArticleList.start(this.owner.context, owner.userId);
	}
}
