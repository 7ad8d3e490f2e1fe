package com.duowan.duanzishou.model;

/**
 * A plain holder filled only through setters. articleId can be set but not read back, and each
 * count defaults to 0.
 */
public final class Stats extends BaseModel {
    private int articleId;
    private int dingCount;
    private int caiCount;
    private int commentCount;
    private int zanStatus;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getDingCount() {
        return dingCount;
    }

    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }

    public int getCaiCount() {
        return caiCount;
    }

    public void setCaiCount(int caiCount) {
        this.caiCount = caiCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(int zanStatus) {
        this.zanStatus = zanStatus;
    }
}
