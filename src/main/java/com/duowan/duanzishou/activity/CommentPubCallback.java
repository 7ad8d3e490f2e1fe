/*
 * Finishes CommentPub's comment flow once the comment task reports back. The task calls onSuccess
 * or onFailure, and this listener then updates the screen, the shared comment count and the share
 * text.
 */
package com.duowan.duanzishou.activity;

import de.greenrobot.event.EventBus;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.api.BaseTask;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model2.CommentAddStatus;

/**
 * Result of CommentPub's comment. Once it is in, the comment and the item's text go to each checked
 * platform that is authorized (codes 3 QZone, 1 Sina, 2 Tencent Weibo), and the screen closes; a
 * failure shows the task's message. Both close the progress dialog first.
 */
final class CommentPubCallback implements BaseTask.ResultListener<BaseTask.TaskResultBase> {
	final CommentPub commentPub;
	private final String content;

	CommentPubCallback(CommentPub commentPub, String content) {
		this.commentPub = commentPub;
		this.content = content;
	}

	@Override
	public final void onSuccess(BaseTask.TaskResultBase result) {
		UiHelper.dismissDialogSafely(commentPub.progressDialog, commentPub);
		UiHelper.showToast(commentPub, "评论成功");
		int id = commentPub.duanzi.getArticleId();
		// The count is raised locally, and the item's id is then posted as a CommentAddStatus
		// event to any subscriber.
		AppContext.increaseCommentCount(id);
		EventBus.getDefault().post(new CommentAddStatus(id));
		// The comment is put in front of the existing text with //, so a comment "哈哈" on the text
		// "原文" is shared as "哈哈//原文".
		commentPub.shareContent.setContent(content + "//" + commentPub.shareContent.getContent());
		if (commentPub.qzoneToggle.isChecked() && commentPub.shareAuthHelper.isQZoneAuthorized()) {
			commentPub.shareAuthHelper.share(3);
		}
		if (commentPub.sinaToggle.isChecked() && commentPub.shareAuthHelper.isSinaAuthorized()) {
			commentPub.shareAuthHelper.share(1);
		}
		if (commentPub.tencentToggle.isChecked() && commentPub.shareAuthHelper.isTencentAuthorized()) {
			commentPub.shareAuthHelper.share(2);
		}
		commentPub.finish();
	}

	@Override
	public final void onFailure(BaseTask.TaskResultBase result) {
		UiHelper.dismissDialogSafely(commentPub.progressDialog, commentPub);
		// The cast requires the task to report a CommentTask.CommentTaskResult. The screen is not
		// finished here, so the comment can be sent again.
		UiHelper.showToast(commentPub, ((CommentTask.CommentTaskResult) result).message);
	}
}
