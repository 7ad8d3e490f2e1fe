/*
 * Runs a quiet update check with DuanZiList's context. false tells AppUpdater not to show its
 * loading dialog.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.common.AppUpdater;

/**
 * Posted 3000 ms after DuanZiList opens: the quiet update check, as the main screen's list does.
 */
final class UpdateCheckRunnable implements Runnable {
	final DuanZiList list;

	UpdateCheckRunnable(DuanZiList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		AppUpdater.getInstance().checkUpdate(list.context, false);
	}
}
