/*
 * Fetches one page of a user's reply comments off the UI thread and posts the result to the given
 * handler. what is the comment count or -1, obj is the CommentList or the NetworkException, and
 * arg1 carries the mode unchanged.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.CommentList;

final class UserCommentLoadThread extends Thread {
	final UserCommentListActivity activity;
	private final int page;
	private final int mode;
	private final Handler handler;

	UserCommentLoadThread(UserCommentListActivity activity, int page, int mode,
			Handler handler) {
		this.activity = activity;
		this.page = page;
		this.mode = mode;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			CommentList comments = this.activity.appContext
					.getUserReplyComments(this.activity.userId,
							this.page);
			msg.what = comments.getComments()
					.size();
			msg.obj = comments;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// The mode is set on success and failure alike, so the handler can tell a refresh from a
		// load-more.
		msg.arg1 = this.mode;
		this.handler.sendMessage(msg);
	}
}
