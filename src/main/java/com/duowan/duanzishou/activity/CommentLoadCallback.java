/*
 * Applies the result of loading one page of comments to the DuanziDetail screen, writing its
 * fields directly. On success the first page may replace the shown topic, the comments replace or
 * extend the screen's shared list, the screen's page counter advances, and the list footer shows
 * the empty or end state. On failure the load-more state is ended.
 */
package com.duowan.duanzishou.activity;

import de.greenrobot.event.EventBus;

import java.util.List;

import com.duowan.duanzishou.api.BaseTask;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Comment;
import com.duowan.duanzishou.model.CommentPage;
import com.duowan.duanzishou.model2.CountChangeStatus;
import com.duowan.duanzishou.widget.XListViewFooter;

final class CommentLoadCallback implements BaseTask.ResultListener<BaseTask.TaskResultBase> {
    final DuanziDetail duanziDetail;
    /**
     * The page this request asked for; when it is 1 the list is cleared before adding, while the
     * topic check below uses the screen's own page counter instead.
     */
    private final int page;

    CommentLoadCallback(DuanziDetail duanziDetail, int page) {
        this.duanziDetail = duanziDetail;
        this.page = page;
    }

    @Override
    public final void onFailure(BaseTask.TaskResultBase baseResult) {
        // The error toast and footer appear only when the topic is known and reports comments;
        // otherwise the failure just ends the load-more state.
        if (this.duanziDetail.duanzi != null && this.duanziDetail.duanzi.getCommentCount() > 0) {
            UiHelper.showToast(this.duanziDetail.context, "评论加载失败");
            this.duanziDetail.commentListView.setFooterState(-1);
        }
        this.duanziDetail.commentListView.finishLoadMore(-1);
    }

    @Override
    public final void onSuccess(BaseTask.TaskResultBase baseResult) {
        CommentPage commentPage = (CommentPage) ((CommentTask.CommentTaskResult) baseResult).data;
        // Refresh ends before the null check, so a result without data still stops the indicator.
        this.duanziDetail.commentListView.finishRefresh();
        if (commentPage != null) {
            // the topic is refreshed only together with the first page
            if (!(commentPage.getTopic() == null || this.duanziDetail.page != 1)) {
                this.duanziDetail.duanzi = commentPage.getTopic();
                // If the up, down or reply count differs from the stored value, a CountChangeStatus
                // for duanziId is posted.
                if (!(this.duanziDetail.duanzi.getCaiCount() == this.duanziDetail.downCount && this.duanziDetail.duanzi.getDingCount() == this.duanziDetail.upCount && this.duanziDetail.duanzi.getCommentCount() == this.duanziDetail.replyCount)) {
                    EventBus.getDefault().post(new CountChangeStatus(this.duanziDetail.duanziId));
                }
                this.duanziDetail.bindDuanzi();
            }
            if (commentPage.getComments().size() > 0) {
                List<Comment> comments = commentPage.getComments();
                if (this.page == 1) {
                    this.duanziDetail.comments.clear();
                }
                this.duanziDetail.comments.addAll(comments);
                this.duanziDetail.commentAdapter.setPendingItems(this.duanziDetail.comments);
                this.duanziDetail.commentAdapter.notifyDataSetChanged();
                // The counter advances only when the page had comments: after page 1 brings 20
                // comments it becomes 2, while an empty page leaves it unchanged.
                this.duanziDetail.page = this.duanziDetail.page + 1;
            } else {
                this.duanziDetail.commentListView.setFooterState(-1);
            }
            if (!commentPage.hasNext()) {
                DuanziDetail.markEndReached(this.duanziDetail);
                this.duanziDetail.commentListView.setLoadEnabled(false);
                // Both lists empty means the topic has no comments at all, so the no-more footer
                // is shown instead of the all-loaded message.
                if (this.duanziDetail.comments.size() == 0 && commentPage.getComments().size() == 0) {
                    this.duanziDetail.commentListView.setFooterState(XListViewFooter.STATE_NO_MORE);
                    return;
                }
                this.duanziDetail.commentListView.setFooterState(XListViewFooter.STATE_MESSAGE);
                this.duanziDetail.commentListView.showFooterMessage("评论已全部加载");
            }
        }
    }
}
