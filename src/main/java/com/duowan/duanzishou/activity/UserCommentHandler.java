/*
 * Applies one loaded page of a user's comments on the UI thread. UserCommentLoadThread sends a
 * Message whose what is the number of comments fetched, or -1 on a network error, whose arg1 is
 * the load mode and whose obj is the CommentList. The handler resets the loading views and then
 * does one of four things: shows the empty state, replaces the list, appends only unseen comments,
 * or reports failure. The activity's page field is shared with UserCommentRefreshListener, which
 * turns it into the next page number.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.CommentList;
import com.duowan.duanzishou.model.UserComment;

final class UserCommentHandler extends Handler {
	final UserCommentListActivity activity;

	UserCommentHandler(UserCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The loading views are reset for every message, whether the load succeeded or failed.
		this.activity.listView.finishRefresh();
		this.activity.listView.setVisibility(View.VISIBLE);
		UiHelper.toggleAnimation(this.activity.loadingAnimation);
		this.activity.loadingLayout.setVisibility(View.GONE);
		if (this.activity.noDataView != null) {
			this.activity.noDataView.setVisibility(View.GONE);
		}
		// Zero comments while page is still 0 means the user has no comments at all.
		if (msg.what == 0
				&& this.activity.page == 0) {
			UserCommentListActivity.showNoData(this.activity);
			this.activity.listView.setFooterState(-1);
		} else if (msg.what >= 0) {
			// When the list is empty, a refresh or load-more is handled as mode 1, which is a full
			// replace.
			if (this.activity.commentList.size() == 0) {
				msg.arg1 = 1;
			}
			// A batch of fewer than 10, such as 7, shows the all-loaded footer; a full batch of 10
			// does not.
			if (msg.what < 10
					|| (msg.what == 0 && this.activity.page > 0)) {
				this.activity.listView.showFooterMessage("评论已全部加载");
			}
			CommentList commentListResult = (CommentList) msg.obj;
			if (commentListResult.getResponse() != null
					&& "error".equals(commentListResult.getResponse()
							.getErrorCode())) {
				UiHelper.showToast(this.activity.context,
						commentListResult.getResponse()
								.getMessage());
			} else {
				boolean existed;
				switch (msg.arg1) {
				case 1:
				case 2:
					// Here page counts the loaded comments. After a refresh of 10, the next
					// load-more asks for page 10 / 10 + 1 = 2.
					this.activity.page = msg.what;
					if (this.activity.commentList.size() > 0) {
						for (UserComment comment : commentListResult.getComments()) {
							existed = false;
							for (UserComment com : this.activity.commentList) {
								if (comment.getCommentId() == com
										.getCommentId()) {
									existed = true;
									break;
								}
							}
							if (!existed) {
							}
						}
					}
					// The list is then replaced wholesale by the new batch.
					this.activity.commentList.clear();
					this.activity.commentList
							.addAll(commentListResult.getComments());
					this.activity.adapter
							.notifyDataSetChanged();
					// A refresh without network keeps the new data. It shows a toast if comments
					// exist; otherwise it calls onLoadFailed and returns before the adapter
					// update.
					if (msg.arg1 == 2
							&& !this.activity.appContext
									.isNetworkConnected()) {
						if (this.activity.commentList
								.size() > 0) {
							UiHelper.showToast(
									this.activity.context,
									"刷新失败，请连接网络");
						} else {
							UserCommentListActivity.onLoadFailed(
									this.activity,
									msg.arg1);
							return;
						}
					}
					break;
					case 3:
						// Load-more adds the batch size to page. For example, 10 + 7 = 17, so the
						// next request is 17 / 10 + 1 = 2, again.
						this.activity.page = this.activity.page
								+ msg.what;
						if (this.activity.commentList.size() > 0) {
							for (UserComment comment : commentListResult.getComments()) {
								existed = false;
								for (UserComment com : this.activity.commentList) {
									if (comment.getCommentId() == com
											.getCommentId()) {
										existed = true;
										break;
									}
								}
								// Only comments whose commentId is not already listed are
								// appended, so overlapping rows from a repeated page are skipped.
								if (!existed) {
									this.activity.commentList.add(comment);
								}
							}
						} else {
							this.activity.commentList
									.addAll(commentListResult.getComments());
						}
						break;
				}
				this.activity.adapter
						.notifyDataSetChanged();
			}
		} else if (msg.what == -1) {
			UserCommentListActivity.onLoadFailed(this.activity,
					msg.arg1);
		}
	}
}
