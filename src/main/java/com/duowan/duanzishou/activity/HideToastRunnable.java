/*
 * Delayed task that DuanziRefreshHandler.show posts on the toast view itself, 1000 ms after
 * showing it.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

/**
 * Hides an older list's "已更新N条" toast once its second is up.
 */
final class HideToastRunnable implements Runnable {
	final View newDataToast;

	HideToastRunnable(View newDataToast) {
		this.newDataToast = newDataToast;
	}

	@Override
	public final void run() {
		newDataToast.setVisibility(View.GONE);
	}
}
