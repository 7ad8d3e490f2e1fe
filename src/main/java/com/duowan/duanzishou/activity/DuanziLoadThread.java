/*
 * Worker thread for the text list (sort 1). It also holds the shared page loader that
 * GifLoadThread and PicLoadThread call, which returns its result as a Message to the given
 * handler.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ArticleList;

final class DuanziLoadThread extends Thread {
	final DuanZiList list;
	private final int type;
	private final int loadMode;
	private final int pageIndex;
	private final Handler handler;

	DuanziLoadThread(DuanZiList list, int type, int loadMode, int pageIndex, Handler handler) {
		this.list = list;
		this.type = type;
		this.loadMode = loadMode;
		this.pageIndex = pageIndex;
		this.handler = handler;
	}

	@Override
	public final void run() {
		load(list.appContext, 1, type, loadMode, pageIndex, handler);
	}

	/**
	 * Loads one page for the older lists off the main thread. Newest (type 1) is the feed of the
	 * list's own sort (1 text, 2 pictures, 3 GIFs); hottest (type 2) is the app's hot feed, 153,
	 * fetched anew on every load that is not an append. what is the item count or -1, arg1 the
	 * mode and arg2 the type.
	 */
	static void load(AppContext appContext, int sort, int type, int loadMode, int pageIndex, Handler handler) {
		Message msg = new Message();
		try {
			// For example, sort 2 with type 1, mode 3 and page 4 asks for sort 2, page 4 with
			// false, while type 2 in mode 2 asks for 153 with true.
			ArticleList articleList = appContext.getDuanziPage(type == 2 ? 153 : sort, pageIndex, type == 2 && loadMode != 3);
			// An empty page gives what 0, which the handlers treat as a success and not as an
			// error.
			msg.what = articleList.getArticles().size();
			msg.obj = articleList;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		msg.arg1 = loadMode;
		msg.arg2 = type;
		handler.sendMessage(msg);
	}
}
