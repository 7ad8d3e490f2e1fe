/*
 * Sends a comment's ding to the server on its own thread, reaching appContext through the
 * listener's adapter; it catches no exceptions itself.
 */
package com.duowan.duanzishou.adapter;

import com.duowan.duanzishou.api.ApiClient;
import com.duowan.duanzishou.model.Comment;

final class CommentZanThread extends Thread {
	final CommentZanClickListener owner;
	private final Comment comment;

	CommentZanThread(CommentZanClickListener owner, Comment comment) {
		super();
		this.owner = owner;
		this.comment = comment;
	}

	@Override
	public final void run() {
		ApiClient.dingComment(owner.adapter.appContext, comment.getCommentId());
	}
}
