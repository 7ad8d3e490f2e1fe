/*
 * Loads one page of keyword articles off the main thread and posts exactly one message to the
 * handler. On success, what is the article count and obj is the ArticleList; on failure, what is
 * -1 and obj is the NetworkException.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ArticleList;

final class KeywordLoadThread extends Thread {
	private final int page;
	private final int messageArg;
	private final Handler handler;
	final KeywordFragment fragment;

	KeywordLoadThread(KeywordFragment fragment, int page, int messageArg,
			Handler handler) {
        this.fragment = fragment;
		this.page = page;
		this.messageArg = messageArg;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message message = new Message();
		try {
			ArticleList articleList = this.fragment.appContext.getTagDuanzis(
                    this.fragment.keyword, this.page);
			// An empty page yields what=0, which is distinct from the -1 error code.
			message.what = articleList.getArticles().size();
			message.obj = articleList;
		} catch (NetworkException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// arg1 carries messageArg back on both the success and the failure path.
		message.arg1 = this.messageArg;
		this.handler.sendMessage(message);
	}
}
