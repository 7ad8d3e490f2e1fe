/*
 * Tap handler on the picture list's header that starts the list view's refresh through
 * startRefresh.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

/** A click on the header refreshes the list, as the main screen's refresh button does. */
final class PicHeaderClickListener implements View.OnClickListener {
	final TuList list;

	PicHeaderClickListener(TuList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.listView.startRefresh();
	}
}
