/*
 * Handles one image upload in PostDuanzi's upload chain: on success it maps the local path to the
 * server address in uploadedImages and calls uploadImages with the next index. Failure or a code
 * other than ok closes submitDialog and shows a toast, and no further upload is started here.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.model.ImageSource;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.api.BaseTask;
import com.duowan.duanzishou.api.CommentTask;

final class UploadCallback
		implements BaseTask.ResultListener<BaseTask.TaskResultBase> {
	/**
	 * Position of this image in the upload order; index + 1 is passed on after success.
	 */
	private final int index;
	private final String imagePath;
	final PostDuanzi postDuanzi;
	UploadCallback(PostDuanzi postDuanzi, String imagePath, int i){
		this.postDuanzi = postDuanzi;
		this.imagePath = imagePath;
		this.index = i;
	}

	@Override
	public void onFailure(BaseTask.TaskResultBase result) {
		UiHelper.dismissDialogSafely(postDuanzi.submitDialog, postDuanzi.context);
		UiHelper.showToast(postDuanzi.context, "上传图片失败，请检查网络或再次提交");
	}

	@Override
	public void onSuccess(BaseTask.TaskResultBase result) {
		CommentTask.CommentTaskResult tr = (CommentTask.CommentTaskResult) result;
		ImageSource source = (ImageSource) tr.data;
		// A reply whose code is not ok counts as failure and shows the server's own message.
		if (source.getResponse().getErrorCode().equals("ok")) {
			// 替换本地地址为服务端返回地址，并投下一张图
			postDuanzi.uploadedImages.put(imagePath, source.getSrc());
			postDuanzi.uploadImages(index + 1);
		} else {
			UiHelper.dismissDialogSafely(postDuanzi.submitDialog, postDuanzi.context);
			UiHelper.showToast(postDuanzi.context, source.getResponse().getMessage());
		}
	}
}
