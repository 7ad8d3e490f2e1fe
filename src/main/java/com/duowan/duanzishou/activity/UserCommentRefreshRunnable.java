/*
 * Toggles the comment screen's loading animation through UiHelper when run, which is the same call
 * the handler makes after a load.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.common.UiHelper;

final class UserCommentRefreshRunnable implements Runnable {
	final UserCommentListActivity activity;

	UserCommentRefreshRunnable(UserCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UiHelper.toggleAnimation(this.activity.loadingAnimation);
	}
}
