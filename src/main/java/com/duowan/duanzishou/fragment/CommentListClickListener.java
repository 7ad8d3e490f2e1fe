/*
 * Click handler for the comment row. Each click opens UserCommentListActivity for the owner's
 * userId, which is read at click time.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

import com.duowan.duanzishou.activity.UserCommentListActivity;

final class CommentListClickListener implements View.OnClickListener {
    final MyFragment owner;

	CommentListClickListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
			UserCommentListActivity.start(this.owner.context, owner.userId);
	}
}
