/*
 * Status subclass that only stores the article id passed in.
 */
package com.duowan.duanzishou.model2;

public final class CommentAddStatus extends Status {
    private int articleId;

    public CommentAddStatus(int articleId) {
        this.articleId = articleId;
    }
}
