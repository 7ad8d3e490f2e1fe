/*
 * Sends one ding for an article to the server on its own thread, after the zan click has already
 * changed the local state; a NetworkException is only printed.
 */
package com.duowan.duanzishou;

import com.duowan.duanzishou.api.ApiClient;
import com.duowan.duanzishou.model.Article;

final class ZanUploadThread extends Thread {
	final ZanClickListener owner;
	private final AppContext appContext;
	private final Article item;

	ZanUploadThread(ZanClickListener owner, AppContext appContext, Article item) {
		super();
		this.owner = owner;
		this.appContext = appContext;
		this.item = item;
	}

	@Override
	public final void run() {
		try {
			ApiClient.ding(appContext, item.getArticleId());
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}
}
