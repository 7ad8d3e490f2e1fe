/*
 * Pairs an article id with a stored vote. setStatus stores any int without checking it against 1
 * or -1.
 */
package com.duowan.duanzishou.model;

/**
 * A row of zan_duanzi: the vote saved for an item, 1 for zan and -1 for cai.
 */
public final class ZanDuanzi extends BaseModel {
	private int articleId;
	private int status;

	public final int getArticleId() {
		return articleId;
	}

	public final void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

}
