/*
 * Handles the comment submit button. It logs the click and rejects empty text. For a logged-in
 * user it shows a progress dialog and runs a CommentTask whose CommentSubmitCallback later
 * dismisses that dialog; other users get a prompt and the login screen.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;

final class CommentSubmitClickListener implements View.OnClickListener {
    final DuanziDetail duanziDetail;

    CommentSubmitClickListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onClick(View view) {
        AppContext.logEvent(this.duanziDetail.context, "duowandzs_addcomment");
        String content = this.duanziDetail.postEditText.getText().toString();
        // Only zero-length text is rejected; whitespace-only text is sent.
        if (TextUtils.isEmpty(content)) {
            UiHelper.showToast(this.duanziDetail.context, "请输入评论内容");
            return;
        }
        if (this.duanziDetail.appContext.isLoggedIn()) {
            ProgressDialog progressDialog = new ProgressDialog(this.duanziDetail.context);
            progressDialog.setMessage("评论发表中，请稍等……");
            progressDialog.show();
            CommentTask commentTask = new CommentTask(this.duanziDetail);
            commentTask.setListener(new CommentSubmitCallback(this, progressDialog));
            // Sends the action name, the article id as a decimal string and the raw text, in that
            // order.
            commentTask.execute(new String[]{"commit_comment", String.valueOf(this.duanziDetail.duanzi.getArticleId()), content});
            return;
        }
        UiHelper.showToast(this.duanziDetail, "请先登录再发表评论");
        MyActivity.startForLogin(this.duanziDetail.context);
    }
}
