/*
 * Status event carrying an article id and a comment id, both fixed at construction and read
 * through getters.
 */
package com.duowan.duanzishou.model2;

public final class CommentZanStatus extends Status {
    private int articleId;
    private int commentId;

    public CommentZanStatus(int articleId, int commentId) {
        this.articleId = articleId;
        this.commentId = commentId;
    }

    public final int getArticleId() {
        return articleId;
    }

    public final int getCommentId() {
        return commentId;
    }
}
