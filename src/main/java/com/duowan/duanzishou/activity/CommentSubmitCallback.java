/*
 * Receives the outcome of the CommentTask started by CommentSubmitClickListener, together with the
 * progress dialog that listener showed. Both paths dismiss that dialog first. Failure shows the
 * result's message as a toast. Success bumps the stored comment count, reloads comments, clears
 * the input, hides the keyboard and announces the new comment on the EventBus.
 */
package com.duowan.duanzishou.activity;

import de.greenrobot.event.EventBus;

import android.app.ProgressDialog;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.api.BaseTask;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model2.CommentAddStatus;

final class CommentSubmitCallback implements BaseTask.ResultListener<BaseTask.TaskResultBase> {
    final CommentSubmitClickListener commentClickListener;
    private final ProgressDialog dialog;

    CommentSubmitCallback(CommentSubmitClickListener commentClickListener, ProgressDialog progressDialog) {
        this.commentClickListener = commentClickListener;
        this.dialog = progressDialog;
    }

    @Override
    public final void onFailure(BaseTask.TaskResultBase baseResult) {
        // The cast assumes the task reports failures as a CommentTaskResult, whose message text
        // becomes the toast.
        CommentTask.CommentTaskResult commentTaskResult = (CommentTask.CommentTaskResult) baseResult;
        UiHelper.dismissDialogSafely(this.dialog, this.commentClickListener.duanziDetail.context);
        UiHelper.showToast(this.commentClickListener.duanziDetail, commentTaskResult.message);
    }

    @Override
    public final void onSuccess(BaseTask.TaskResultBase baseResult) {
        UiHelper.dismissDialogSafely(this.dialog, this.commentClickListener.duanziDetail.context);
        UiHelper.showToast(this.commentClickListener.duanziDetail, "评论成功");
        int id = this.commentClickListener.duanziDetail.duanzi.getArticleId();
        // The same id goes to increaseCommentCount and into the CommentAddStatus posted on the EventBus. Comments
        // are reloaded, then the field is cleared and the keyboard hidden.
        AppContext.increaseCommentCount(id);
        this.commentClickListener.duanziDetail.reloadComments();
        this.commentClickListener.duanziDetail.postEditText.setText("");
        this.commentClickListener.duanziDetail.inputMethodManager.hideSoftInputFromWindow(this.commentClickListener.duanziDetail.postEditText.getWindowToken(), 0);
        // The event is posted only after the local list reload, input clearing and keyboard hiding
        // above have run.
        EventBus.getDefault().post(new CommentAddStatus(id));
    }
}
