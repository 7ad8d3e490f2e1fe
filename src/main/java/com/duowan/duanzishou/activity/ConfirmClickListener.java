package com.duowan.duanzishou.activity;

import a.a.a.c;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.api.BaseTask;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model2.ErrorStatus;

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
		// Logged-out users are sent to login. Submission happens only when logged in.
		if (!postDuanzi.appContext.isLoggedIn()) {
			MyActivity.startForLogin(postDuanzi.context);
		} else {
			postDuanzi.submitDuanzi();
		}
	}

	/**
	 * Posts CommentPub's comment as the detail screen does. Once it is in, the comment and the
	 * item's text go to each checked platform that is authorized (codes 3 QZone, 1 Sina, 2 Tencent
	 * Weibo), and the screen closes.
	 */
	private void postComment() {
		final String content = commentPub.commentEdit.getText().toString();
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
		task.setListener(new BaseTask.ResultListener<BaseTask.TaskResultBase>() {
			@Override
			public void onSuccess(BaseTask.TaskResultBase result) {
				UiHelper.dismissDialogSafely(commentPub.progressDialog, commentPub);
				UiHelper.showToast(commentPub, "评论成功");
				int id = commentPub.duanzi.getArticleId();
				AppContext.increaseCommentCount(id);
				c.a().d(new ErrorStatus(id));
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
			public void onFailure(BaseTask.TaskResultBase result) {
				UiHelper.dismissDialogSafely(commentPub.progressDialog, commentPub);
				UiHelper.showToast(commentPub, ((CommentTask.CommentTaskResult) result).message);
			}
		});
		task.execute(new String[]{"commit_comment", String.valueOf(commentPub.duanzi.getArticleId()), content});
	}
}
