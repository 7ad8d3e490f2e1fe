/*
 * Receives the result of PostDuanzi's submission task and closes submitDialog on either path;
 * failure shows a fixed toast asking to check the network and resubmit.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;

import com.duowan.duanzishou.model.ErrorResponse;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model2.PublishStatus;
import com.duowan.duanzishou.api.BaseTask;
import com.duowan.duanzishou.api.CommentTask;
import de.greenrobot.event.EventBus;

final class SubmitCallback implements BaseTask.ResultListener<BaseTask.TaskResultBase> {
	final PostDuanzi postDuanzi;
	SubmitCallback(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onFailure(BaseTask.TaskResultBase result) {
		UiHelper.dismissDialogSafely(postDuanzi.submitDialog, postDuanzi.context);
		UiHelper.showToast(postDuanzi.context, "投稿失败，请检查网络或再次提交");
	}

	@Override
	public void onSuccess(BaseTask.TaskResultBase result) {
		// The result must be a CommentTaskResult whose data is an ErrorResponse; any other type
		// ends in a ClassCastException.
		CommentTask.CommentTaskResult tr = (CommentTask.CommentTaskResult) result;
		UiHelper.dismissDialogSafely(postDuanzi.submitDialog, postDuanzi.context);
		ErrorResponse data = (ErrorResponse) tr.data;
		// The server message is shown in every case. Only error code "ok" posts PublishStatus and
		// finishes the page, so context must be an Activity.
		UiHelper.showToast(postDuanzi.context, data.getMessage());
		if (data.getErrorCode().equals("ok")) {
			// Subscribers on the default EventBus hear of the new post before this page is
			// finished.
			EventBus.getDefault().post(new PublishStatus());
			((Activity) postDuanzi.context).finish();
		}
	}
}
