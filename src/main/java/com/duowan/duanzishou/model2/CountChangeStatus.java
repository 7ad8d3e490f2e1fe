/*
 * Status event carrying one article id, fixed at construction and read through getArticleId.
 */
package com.duowan.duanzishou.model2;

public final class CountChangeStatus extends Status {
    private int articleId;

    public CountChangeStatus(int articleId) {
        this.articleId = articleId;
    }

    public final int getArticleId() {
        return articleId;
    }
}
