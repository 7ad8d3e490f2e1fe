/*
 * Plain holder for a comment id and its article id. Both are filled through setters and stay 0
 * until set.
 */
package com.duowan.duanzishou.model;

/**
 * A row of zan_comment: a comment the user has given a zan, with its item.
 */
public final class ZanComment extends BaseModel {
	private int commentId;
	private int articleId;

	public final int getCommentId() {
		return commentId;
	}

	public final void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public final int getArticleId() {
		return articleId;
	}

	public final void setArticleId(int articleId) {
		this.articleId = articleId;
	}

}
