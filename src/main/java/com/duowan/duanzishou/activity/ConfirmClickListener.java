/*
 * Confirm handler for two screens: with a CommentPub it checks and sends the typed comment through
 * a CommentTask, otherwise it submits PostDuanzi's post or, for a guest, opens login instead. The
 * comment path shows progressDialog before running the task and leaves the outcome to
 * CommentPubCallback.
 */
package com.duowan.duanzishou.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;

final class ConfirmClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	final CommentPub commentPub;
	ConfirmClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
		this.commentPub = null;
	}
	ConfirmClickListener(CommentPub commentPub){
		this.postDuanzi = null;
		this.commentPub = commentPub;
	}
	
	@Override
	public void onClick(View v) {
		if (commentPub != null) {
			postComment();
			return;
		}
		// A guest is sent to login and nothing is submitted on this click.
		if (!postDuanzi.appContext.isLoggedIn()) {
			MyActivity.startForLogin(postDuanzi.context);
		} else {
			postDuanzi.submitDuanzi();
		}
	}

	/**
	 * Posts CommentPub's comment as the detail screen does; CommentPubCallback takes the result.
	 */
	private void postComment() {
		String content = commentPub.commentEdit.getText().toString();
		// Empty text stops here before the login check, so no task starts and no dialog shows.
		if (TextUtils.isEmpty(content)) {
			UiHelper.showToast(commentPub, "请输入评论内容");
			return;
		}
		if (!commentPub.appContext.isLoggedIn()) {
			UiHelper.showToast(commentPub, "请先登录再发表评论");
			MyActivity.startForLogin(commentPub);
			return;
		}
		commentPub.progressDialog.setMessage("评论发表中，请稍等……");
		commentPub.progressDialog.show();
		CommentTask task = new CommentTask(commentPub);
		task.setListener(new CommentPubCallback(commentPub, content));
		// Task arguments are the action name, the article id as text and the comment body, in that
		// order.
		task.execute(new String[]{"commit_comment", String.valueOf(commentPub.duanzi.getArticleId()), content});
	}
}
