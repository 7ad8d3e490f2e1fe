/*
 * Click handler for the favorites row. Each click opens UserFavorite for the owner's userId, which
 * is read at click time.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

import com.duowan.duanzishou.activity.UserFavorite;

final class FavoriteClickListener implements View.OnClickListener {
    final MyFragment owner;

	FavoriteClickListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
        UserFavorite.start(this.owner.context, this.owner.userId);
	}
}
