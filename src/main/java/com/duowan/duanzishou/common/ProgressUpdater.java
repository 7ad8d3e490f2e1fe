package com.duowan.duanzishou.common;

/**
 * The field names do not match the use: progress becomes the zan count and total the cai count. It
 * touches views, so it has to run on the UI thread.
 */
final class ProgressUpdater implements Runnable {
	private final int progress;
	private final int total;
	final JavaScriptInterface owner;

	ProgressUpdater(JavaScriptInterface owner, int progress,
			int total) {
		this.owner = owner;
		this.progress = progress;
		this.total = total;
	}

	@Override
	public final void run() {
		this.owner.zanCaiController.setDingCount(this.progress);
		this.owner.zanCaiController.setCaiCount(this.total);
		this.owner.zanView.setText(new StringBuilder(String.valueOf(this.progress))
				.toString());
		this.owner.caiView.setText(new StringBuilder(String.valueOf(this.total))
				.toString());
	}
}
