/*
 * Copies the two counts captured when the task was built into owner's article model and its two
 * TextViews, so the model and the display show the same numbers.
 */
package com.duowan.duanzishou.common;

/**
 * Sets the zan and cai counts on the article and its views. It touches views, so it has to run on
 * the UI thread.
 */
final class VoteCountUpdater implements Runnable {
	private final int zanCount;
	private final int caiCount;
	final JavaScriptInterface owner;

	VoteCountUpdater(JavaScriptInterface owner, int zanCount,
			int caiCount) {
		this.owner = owner;
		this.zanCount = zanCount;
		this.caiCount = caiCount;
	}

	@Override
	public final void run() {
		this.owner.article.setDingCount(this.zanCount);
		this.owner.article.setCaiCount(this.caiCount);
		// String.valueOf is needed, because setText with an int would be read as a resource id.
		this.owner.zanView.setText(String.valueOf(this.zanCount));
		this.owner.caiView.setText(String.valueOf(this.caiCount));
	}
}
