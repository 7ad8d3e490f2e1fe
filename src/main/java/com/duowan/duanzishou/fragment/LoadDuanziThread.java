/*
 * Loads one page of articles off the UI thread and posts the result to the handler as a Message.
 * what is the article count, or -1 on a network error; obj holds the ArticleList or the exception;
 * arg1 is the load mode and arg2 the list type.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ArticleList;

final class LoadDuanziThread extends Thread {
	
	LoadDuanziThread(DuanziListFragment fragment, int type, int page, int arg, Handler handler) {
		this.fragment = fragment;
		this.type = type;
		this.page = page;
		this.arg = arg;
		this.handler = handler;
	}

	final DuanziListFragment fragment;
	private final int type;
	private final int page;
	private final int arg;
	private final Handler handler;

	public final void run() {
		Message msg = new Message();
		// A forced refresh is asked for only for type 153 and only when more than 600000 ms (ten
		// minutes) have passed since lastRefreshTime.
		boolean refresh = System.currentTimeMillis() - fragment.lastRefreshTime > 600000
				&& type == 153;
		try {
			ArticleList articleList = fragment.appContext.getDuanziPage(type, page, refresh);
			msg.what = articleList.getArticles().size();
			msg.obj = articleList;
			msg.arg1 = refresh ? 1 : 0;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// arg1 carries the caller's load mode to the handler and arg2 the list type.
		msg.arg1 = arg;
		msg.arg2 = type;
		handler.sendMessage(msg);
	}
}
