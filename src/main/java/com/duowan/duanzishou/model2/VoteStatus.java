/*
 * Status event carrying one article id, set once in the constructor.
 */
package com.duowan.duanzishou.model2;

public final class VoteStatus extends Status{
    private int articleId;

    public VoteStatus(int articleId) {
        this.articleId = articleId;
    }

    public final int getArticleId() {
        return articleId;
    }
}
