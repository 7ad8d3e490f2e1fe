/*
 * Fetches one page of favourites on its own thread and reports to the handler with a single
 * Message that carries either the ArticleList or the NetworkException.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ArticleList;

final class FavoriteLoadThread extends Thread {
	
	FavoriteLoadThread(FavoriteListFragment fragment, int page, int arg,Handler handler) {
		this.fragment = fragment;
		this.page = page;
		this.arg = arg;
		this.handler = handler;
	}

	final FavoriteListFragment fragment;
	private final int page;
	private final int arg;
	private final Handler handler;

	/**
	 * what is the article count, or -1 on network failure with the exception in obj. arg1 passes
	 * back the mode; arg2 stays 0.
	 */
	public final void run() {
		Message msg = new Message();
		try {
			ArticleList articleList = fragment.appContext.getFavoriteArticles(fragment.userId, page);
			// An empty page gives what 0, which the receiver can tell apart from -1 for a failure.
			msg.what = articleList.getArticles().size();
			msg.obj = articleList;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// Set after the try, so the mode reaches the handler on both success and failure.
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
}
