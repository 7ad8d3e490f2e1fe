/*
 * List fragment whose pages are the articles for one keyword. It passes 151 to the base
 * constructor and loads each page on a KeywordLoadThread that replies to the given handler.
 */
package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

@SuppressLint("ValidFragment")
public final class KeywordFragment extends DuanziListFragment {
	String keyword;

	public KeywordFragment(String keyword) {
		super(151);
		this.keyword = keyword;
	}

	@Override
	public final void loadPage(int page, Handler handler,
			int messageArg, int extraArg) {
		new KeywordLoadThread(this, page, messageArg, handler)
				.start();
	}

}
