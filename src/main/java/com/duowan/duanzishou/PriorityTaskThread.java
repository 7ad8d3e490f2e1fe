/*
 * Runs the DAO's updateDuanzis for one article list on its own thread, after lowering that thread
 * to Android's background priority so the database work yields to the UI thread.
 */
package com.duowan.duanzishou;

import android.os.Process;

import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.model.ArticleList;

final class PriorityTaskThread extends Thread {
	final AppContext context;
	private final DuanziDao loader;
	private final ArticleList request;

	PriorityTaskThread(AppContext context, DuanziDao loader, ArticleList request) {
		super();
		this.context = context;
		this.loader = loader;
		this.request = request;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		loader.updateDuanzis(request);
	}
}
